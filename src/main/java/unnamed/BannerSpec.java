/*
 * Holds a fixed table of twenty banner specs, built once in the static initializer and exposed
 * through registry, keyed by each spec's code. Each spec pairs a code, a width and a step with one
 * of two Identifiers values.
 */
package unnamed;

public final class BannerSpec {

    // Specs keyed by their code.
    public static final IntKeyedMap registry;

    /**
     * Codes in the table run without gaps from 0x05 to 0x18, and each one equals the registry key
     * it is stored under.
     */
    public final byte code;
    public final byte width;
    /**
     * Within each run of five specs the step goes 0x05, 0x0A, 0x0F, 0x14, 0x19, rising by five
     * each time.
     */
    public final byte step;
    public final Identifier provider;

    static {
        // Codes 0x05 to 0x0E use Identifiers.primary and 0x0F to 0x18 use Identifiers.secondary;
        // in each half the first five specs have width 0x20 and the next five width 0x18.
        BannerSpec a =
                new BannerSpec(0x05, 0x20, 0x05, Identifiers.primary);
        BannerSpec b =
                new BannerSpec(0x06, 0x20, 0x0A, Identifiers.primary);
        BannerSpec c =
                new BannerSpec(0x07, 0x20, 0x0F, Identifiers.primary);
        BannerSpec d =
                new BannerSpec(0x08, 0x20, 0x14, Identifiers.primary);
        BannerSpec e =
                new BannerSpec(0x09, 0x20, 0x19, Identifiers.primary);
        BannerSpec f =
                new BannerSpec(0x0A, 0x18, 0x05, Identifiers.primary);
        BannerSpec g =
                new BannerSpec(0x0B, 0x18, 0x0A, Identifiers.primary);
        BannerSpec h =
                new BannerSpec(0x0C, 0x18, 0x0F, Identifiers.primary);
        BannerSpec i =
                new BannerSpec(0x0D, 0x18, 0x14, Identifiers.primary);
        BannerSpec j =
                new BannerSpec(0x0E, 0x18, 0x19, Identifiers.primary);
        BannerSpec k =
                new BannerSpec(0x0F, 0x20, 0x05, Identifiers.secondary);
        BannerSpec l =
                new BannerSpec(0x10, 0x20, 0x0A, Identifiers.secondary);
        BannerSpec m =
                new BannerSpec(0x11, 0x20, 0x0F, Identifiers.secondary);
        BannerSpec n =
                new BannerSpec(0x12, 0x20, 0x14, Identifiers.secondary);
        BannerSpec o =
                new BannerSpec(0x13, 0x20, 0x19, Identifiers.secondary);
        BannerSpec p =
                new BannerSpec(0x14, 0x18, 0x05, Identifiers.secondary);
        BannerSpec q =
                new BannerSpec(0x15, 0x18, 0x0A, Identifiers.secondary);
        BannerSpec r =
                new BannerSpec(0x16, 0x18, 0x0F, Identifiers.secondary);
        BannerSpec s =
                new BannerSpec(0x17, 0x18, 0x14, Identifiers.secondary);
        BannerSpec t =
                new BannerSpec(0x18, 0x18, 0x19, Identifiers.secondary);
        // Each key is the same number as the stored spec's code, so a lookup by code returns that
        // spec; adding a spec under a different key would break that correspondence.
        registry = new IntKeyedMap();
        registry.put(0x0005, a);
        registry.put(0x0006, b);
        registry.put(0x0007, c);
        registry.put(0x0008, d);
        registry.put(0x0009, e);
        registry.put(0x000A, f);
        registry.put(0x000B, g);
        registry.put(0x000C, h);
        registry.put(0x000D, i);
        registry.put(0x000E, j);
        registry.put(0x000F, k);
        registry.put(0x0010, l);
        registry.put(0x0011, m);
        registry.put(0x0012, n);
        registry.put(0x0013, o);
        registry.put(0x0014, p);
        registry.put(0x0015, q);
        registry.put(0x0016, r);
        registry.put(0x0017, s);
        registry.put(0x0018, t);
    }

    /**
     * The int arguments are narrowed to byte, keeping only the low eight bits; every value in the
     * table is at most 0x20, so none changes, while a value above 127 such as 0x90 would be stored
     * as -112.
     */
    public BannerSpec(int code, int width, int step, Identifier provider) {
        this.code = (byte) code;
        this.width = (byte) width;
        this.step = (byte) step;
        this.provider = provider;
    }

}
