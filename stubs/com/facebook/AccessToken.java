package com.facebook;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: the login token; there is never one.
 */
public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
