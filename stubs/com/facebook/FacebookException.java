package com.facebook;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: an SDK failure.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
