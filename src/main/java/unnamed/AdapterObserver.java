/*
 * Keeps a ListPopup in step with its adapter: a data change re-shows the popup only while it is
 * showing, and invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;

public final class AdapterObserver extends DataSetObserver {

    public final ListPopup dialog;
    public AdapterObserver(ListPopup d) {
        this.dialog=d;
    }

    public final void onChanged() {
        if (this.dialog.popup.isShowing()) {
            this.dialog.show();
        }

    }

    public final void onInvalidated() {
        this.dialog.dismiss();
    }
}
