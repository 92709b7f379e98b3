package com.facebook;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: the logged-in profile; there is never one.
 */
public final class Profile {
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
