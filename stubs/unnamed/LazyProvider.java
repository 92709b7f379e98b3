package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a provider of an empty banner.
 */
public final class LazyProvider implements ValueProvider {
    @Override
    public final Object get() {
        return new BannerAd();
    }
}
