package com.facebook;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: tells of profile changes; the profile never changes here.
 */
public abstract class ProfileTracker {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
    }
}
