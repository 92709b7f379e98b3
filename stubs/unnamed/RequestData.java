package unnamed;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: what a request asks for; priority 0 means unset.
 */
public final class RequestData {
    public final Object uri;
    public int priority;

    public RequestData(Object uri) {
        this.uri = uri;
    }
}
