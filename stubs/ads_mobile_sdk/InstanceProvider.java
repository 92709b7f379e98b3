package ads_mobile_sdk;

import unnamed.ValueProvider;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a provider over a value; a wrapped provider is asked in turn.
 */
public final class InstanceProvider implements ValueProvider {
    public final Object value;

    public InstanceProvider(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return value instanceof ValueProvider ? ((ValueProvider) value).get() : value;
    }
}
