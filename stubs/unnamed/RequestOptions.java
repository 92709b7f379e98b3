package unnamed;

/**
 * Stand-in for the Play Games sign-in options.
 */
public final class RequestOptions {
    public static final RequestOptions DEFAULT = new RequestOptions();
}
