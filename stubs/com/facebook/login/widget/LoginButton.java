package com.facebook.login.widget;

import android.app.Fragment;
import android.content.Context;
import android.widget.Button;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: the login button; it shows, and never logs in.
 */
public class LoginButton extends Button {
    private Fragment fragment;

    public LoginButton(Context context) {
        super(context);
        setText("Log in with Facebook");
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
