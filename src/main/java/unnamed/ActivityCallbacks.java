package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import com.bravimex.apps.apeappscore.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity callbacks by kind: 2 Play Games sign-in, 5 purchase updates, 7 insets of the web view
 * holder.
 */
public final class ActivityCallbacks implements View.OnApplyWindowInsetsListener {
    public final MainActivity activity;
    public final byte kind;

    public ActivityCallbacks(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Kind 2: a signed-in player's id is kept for the page.
     */
    public final void onSignInComplete(boolean signedIn, String playerId) {
        if (signedIn) {
            activity.lastFlow = playerId;
        }
    }

    /**
     * Kind 5: each updated purchase is handled with the flow the page started for its product.
     */
    public final void onPurchasesUpdated(BillingOutcome outcome, List purchases) {
        if (outcome.responseCode != BillingOutcome.OK || purchases == null) {
            return;
        }
        for (Object item : purchases) {
            PurchaseRecord purchase = (PurchaseRecord) item;
            ArrayList products = purchase.getProducts();
            Object flow = products.isEmpty() ? null : activity.cachedValues.get(products.get(products.size() - 1));
            activity.handlePurchase(purchase, (PurchaseFlow) flow);
        }
    }

    /**
     * Kind 7: the web view holder keeps clear of the system bars; at the bottom only while no
     * banner sits below it.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        int bottom = activity.adHolder != null && activity.adHolder.getVisibility() == View.VISIBLE ? 0 : bars.bottom;
        view.setPadding(bars.left, bars.top, bars.right, bottom);
        return insets;
    }
}
