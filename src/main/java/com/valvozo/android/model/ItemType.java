package com.valvozo.android.model;

public enum ItemType {
    RECOMMENDATION_CENTER,
    DISCOVERY_CENTER,
    INTERSTITIAL,
    ENGAGEMENT,
    VIDEO,
    FEATURED;

    // find first constant matching the given ordinal, or null if not found
    public static ItemType fromOrdinal(int ordinal) {
        // Reordering constants changes the mapping; out-of-range input returns null.
        for (ItemType type : values()) {
            if (type.ordinal() == ordinal) {
                return type;
            }
        }
        return null;
    }

    public String toRemoteName() {
        // DISCOVERY_CENTER yields "discoverycenter".
        return name().toLowerCase().replaceAll("_", "");
    }
}
