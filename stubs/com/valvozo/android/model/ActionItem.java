package com.valvozo.android.model;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: an ad's action button: where it sits, its colours and text, and what it does.
 */
public final class ActionItem {
    /** What the button does. */
    public enum Kind {
        LINK, MAIL, SMS, PHONE
    }

    private final String text;
    private final float x;
    private final float y;
    private final int backgroundColor;
    private final int textColor;
    private final Kind kind;

    public ActionItem(String text, float x, float y, int backgroundColor, int textColor, Kind kind) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.kind = kind;
    }

    public String getText() {
        return text;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isMail() {
        return kind == Kind.MAIL;
    }

    public boolean isSms() {
        return kind == Kind.SMS;
    }

    public boolean isPhone() {
        return kind == Kind.PHONE;
    }
}
