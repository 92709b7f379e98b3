package unnamed;

/**
 * Stand-in for the consent SDK's lazily built consent information.
 */
public final class LazyInstance {
    public final ConsentServices services;
    private ConsentState state;

    public LazyInstance(ConsentServices services) {
        this.services = services;
    }

    public final synchronized Object obtain() {
        if (state == null) {
            state = new ConsentState(services);
        }
        return state;
    }
}
