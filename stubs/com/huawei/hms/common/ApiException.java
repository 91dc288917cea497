package com.huawei.hms.common;

/** Stand-in for Huawei Mobile Services: a failed call, with its status code. */
public class ApiException extends Exception {
    /** The status that the stand-in gives when no Huawei account is signed in. */
    public static final int SIGN_IN_REQUIRED = 2001;
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
