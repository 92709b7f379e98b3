package unnamed;

/**
 * Stand-in for the ads SDK's constant provider: always supplies the value it was made with.
 */
public final class ConstantProvider implements ValueProvider {
    public final Object value;

    public ConstantProvider(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return value;
    }
}
