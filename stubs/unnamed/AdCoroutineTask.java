package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a task on an earlier banner; it is never started.
 */
public final class AdCoroutineTask {
    public final BannerAd ad;
    public final Object continuation;
    public final byte kind;

    public AdCoroutineTask(BannerAd ad, Object continuation, byte kind) {
        this.ad = ad;
        this.continuation = continuation;
        this.kind = kind;
    }
}
