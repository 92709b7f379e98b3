package unnamed;

import ads_mobile_sdk.OptionalValue;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the absent optional.
 */
public final class OptionalValues {
    public static final OptionalValue ABSENT = new OptionalValue(null);
}
