package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the banner component; its ad provider gives an empty banner.
 */
public final class BannerComponentFactory {
    public final Object[] parts;
    public final Object adProvider = new LazyProvider();

    public BannerComponentFactory(Object... parts) {
        this.parts = parts;
    }
}
