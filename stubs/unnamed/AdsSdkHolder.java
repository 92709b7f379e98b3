package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the SDK singleton.
 */
public final class AdsSdkHolder {
    public static final AdsSdkHolder INSTANCE = new AdsSdkHolder();
}
