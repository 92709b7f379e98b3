package unnamed;

import ads_mobile_sdk.ok1;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the absent optional.
 */
public final class OptionalValues {
    public static final ok1 ABSENT = new ok1(null);
}
