package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the request-configuration store.
 */
public final class RequestConfigurationStore {
    public static final Object[] PROPERTY_NAMES = {"requestConfiguration"};
    public final Delegate delegate = new Delegate();

    /** A stored property. */
    public static final class Delegate {
        public Object value;

        public final void setValue(Object owner, Object property, Object newValue) {
            this.value = newValue;
        }
    }
}
