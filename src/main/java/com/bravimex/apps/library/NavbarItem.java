/*
 * A single navigation row: label, icon resource id, color string, tag and a divider flag. The
 * text-icon constructor resolves the id through IconSetter.GetIconResource. The int constructor
 * takes the id directly and leaves icon null.
 */
package com.bravimex.apps.library;

public class NavbarItem {
    private String color;
    private String icon;
    /**
     * Starts false; the fragment sets it each time it rebuilds its list.
     */
    private boolean isDivider = false;
    private String tag;
    private String text;

    private int drawable;

    public NavbarItem (String text, String icon, String color, String tag) {
        this.text = text;
        this.icon = icon;
        this.color = color;
        this.tag = tag;
        drawable = IconSetter.GetIconResource(icon);
    }

    public NavbarItem (String text, int iconDrawable, String color, String tag) {
        this.text = text;
        this.icon = null;
        this.color = color;
        this.tag = tag;
        drawable = iconDrawable;
    }

    public String getColor() {
        return color;
    }

    public int getDrawable() {
        return drawable;
    }

    public boolean getIsDivider() {
        return isDivider;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public void setIsDivider(boolean b) {
        isDivider = b;
    }
}
