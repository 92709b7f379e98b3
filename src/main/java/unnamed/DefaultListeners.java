package unnamed;

import android.graphics.Insets;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

/**
 * Listeners by kind: 17 and 18 consume results, 20 the page's "insets" messages, 21 insets of
 * the banner holder.
 */
public final class DefaultListeners implements View.OnApplyWindowInsetsListener {
    public final byte kind;

    public DefaultListeners(byte kind) {
        this.kind = kind;
    }

    public final void onConsumeResponse(BillingOutcome outcome, String purchaseToken) {
        Log.d("Billing", "consume " + purchaseToken + ": " + outcome.responseCode);
    }

    /**
     * Kind 21: the banner holder sits above the navigation bar.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        view.setPadding(bars.left, 0, bars.right, bars.bottom);
        return insets;
    }
}
