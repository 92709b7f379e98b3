/*
 * Gives an ad activity an empty LinearLayout as its whole content view in onCreate, then lets the
 * subclass fill that layout through onLayout.
 */
package unnamed;

import android.widget.LinearLayout;

import com.google.android.libraries.ads.mobile.sdk.common.AdActivity;

public abstract class ActivityLayoutAdapter implements AdActivityDelegate {
    public abstract void onLayout(AdActivity activity, LinearLayout layout);

    @Override
    public final void onCreate(AdActivity activity) {
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        this.onLayout(activity, root);
    }
}
