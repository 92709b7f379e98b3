package ads_mobile_sdk;

import unnamed.ValueProvider;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a wrapped provider.
 */
public final class WrappedProvider implements ValueProvider {
    public final ValueProvider inner;
    public final byte kind;

    public WrappedProvider(ValueProvider inner, byte kind) {
        this.inner = inner;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        return inner.get();
    }
}
