package com.gpc.sdk.error;

/**
 * Stand-in for the maker's SDK error: a code ("" when nothing went wrong) and the underlying error
 * it wraps, which carries the same code here.
 */
public class GPCException extends Exception {
    /** Codes that the stand-in raises. */
    public static final String NOT_INITIALIZED = "100101";
    public static final String SESSION_EXPIRED = "100102";
    public static final String PASSPORT_CANCELLED = "114103";
    public static final String PASSPORT_FAILED = "114104";
    public static final String ACCOUNT_CONFLICT = "120101";
    public static final String NOT_BOUND = "120102";
    public static final String UNSUPPORTED_TYPE = "120103";

    private final String code;
    private final GPCException underlying;

    private GPCException(String code, GPCException underlying) {
        super(code);
        this.code = code;
        this.underlying = underlying;
    }

    public static GPCException noneException() {
        return new GPCException("", null);
    }

    public static GPCException exception(String code) {
        return new GPCException(code, new GPCException(code, null));
    }

    public boolean isNone() {
        return code.isEmpty();
    }

    public boolean isOccurred() {
        return !isNone();
    }

    public String getCode() {
        return code;
    }

    public String getBaseErrorCode() {
        return code;
    }

    public GPCException getUnderlyingException() {
        return underlying != null ? underlying : noneException();
    }
}
