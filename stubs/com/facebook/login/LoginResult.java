package com.facebook.login;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: the result of a login, which never succeeds here.
 */
public final class LoginResult {
}
