/*
 * Passes each call to the wrapped platform transaction; the builder methods return this wrapper
 * for chaining.
 */
package android.support.v4.app;

/**
 * Replacement for the support library's FragmentTransaction, over a platform transaction.
 */
public final class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_OPEN = android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
    private final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public final FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public final FragmentTransaction setTransition(int transit) {
        transaction.setTransition(transit);
        return this;
    }

    public final int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}
