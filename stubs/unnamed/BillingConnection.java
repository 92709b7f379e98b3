package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Stand-in for Play Billing's BillingClient. Play Billing is not rebuilt: the connection always
 * succeeds, no product can be bought and nothing is owned, so every answer is unpaid.
 * ownedPurchases is empty here; only test code adds to it, to run the acknowledge and consume
 * paths.
 */
public class BillingConnection {
    public final PendingPurchasesOption pendingPurchases;
    public final Activity activity;
    public final ActivityCallbacks purchasesListener;
    public final BillingSetup setup;
    public final ArrayList<PurchaseRecord> ownedPurchases = new ArrayList<>();
    public final ArrayList<String> acknowledgedTokens = new ArrayList<>();
    public final ArrayList<String> consumedTokens = new ArrayList<>();
    public boolean readyOverride = false;
    private boolean connected = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BillingConnection(PendingPurchasesOption pendingPurchases, Activity activity, ActivityCallbacks purchasesListener, BillingSetup setup) {
        this.pendingPurchases = pendingPurchases;
        this.activity = activity;
        this.purchasesListener = purchasesListener;
        this.setup = setup;
    }

    public BillingConnection(PendingPurchasesOption pendingPurchases, Activity activity, BillingSetup setup) {
        this(pendingPurchases, activity, null, setup);
    }

    public final void startConnection(ActivityListener listener) {
        connected = true;
        listener.onBillingSetupFinished(new BillingOutcome(BillingOutcome.OK, ""));
    }

    public final boolean isReady() {
        return connected;
    }

    public final Handler uiHandler() {
        return handler;
    }

    public final ExecutorService executor() {
        return executor;
    }

    public final BillingOutcome disconnectedResult() {
        return new BillingOutcome(BillingOutcome.SERVICE_DISCONNECTED, "Service disconnected.");
    }

    public final void logResult(int reason, int operation, BillingOutcome outcome) {
        Log.w("BillingClient", "operation " + operation + " failed (" + reason + "): " + outcome.responseCode);
    }

    /** The purchases that are owned: none, unless a test added one. */
    public final List<PurchaseRecord> queryPurchases() {
        return new ArrayList<>(ownedPurchases);
    }

    public final void acknowledgePurchase(TokenParams params, FlowCallback callback) {
        acknowledgedTokens.add(params.purchaseToken);
        callback.onAcknowledgePurchaseResponse(new BillingOutcome(BillingOutcome.OK, ""));
    }

    public final void consumePurchase(TokenParams params, DefaultListeners listener) {
        consumedTokens.add(params.purchaseToken);
        listener.onConsumeResponse(new BillingOutcome(BillingOutcome.OK, ""), params.purchaseToken);
    }

    /** No product is offered, so the details list is always empty. */
    public final void queryProductDetails(ProductQuery query, ProductDetailsCallback callback) {
        callback.onProductDetailsResponse(new BillingOutcome(BillingOutcome.ITEM_UNAVAILABLE, "Billing is not available in this build."), new ArrayList());
    }

    /**
     * Runs the task on the executor and the timeout task on the handler once the timeout passes
     * with the task unfinished; null when the executor takes no more work.
     */
    public static Future executeAsync(Callable task, long timeoutMillis, Runnable onTimeout, Handler handler, ExecutorService executor) {
        try {
            Future future = executor.submit(task);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, (long) (timeoutMillis * 0.95));
            return future;
        } catch (RejectedExecutionException e) {
            return null;
        }
    }
}
