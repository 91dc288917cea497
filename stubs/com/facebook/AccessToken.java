package com.facebook;

/**
 * Stand-in for the Facebook SDK: the token of the logged-in user, who it belongs to, and until
 * when it is valid.
 */
public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final String name;
    private final String email;
    private final long expiresAt;

    public AccessToken(String token, String userId, String name, String email, long expiresAt) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    /** The user's field of that Graph name ("id", "name" or "email"), or null. */
    String field(String name) {
        switch (name) {
            case "id":
                return userId;
            case "name":
                return this.name;
            case "email":
                return email;
            default:
                return null;
        }
    }
}
