package unnamed;

/**
 * Stand-in for the Play Games sign-in client: its authentication task always ends signed out.
 */
public final class GamesAuthClient {
    public final Object delegate;
    public final ValueProvider taskSupplier;

    public GamesAuthClient(GamesSdkState state) {
        this.delegate = state;
        this.taskSupplier = new ConstantProvider(new AuthTask());
    }

    public static AuthTask wrap(Object delegate, AuthTask task) {
        return task;
    }
}
