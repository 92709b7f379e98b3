package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Replacement for AndroidX's ActivityResultLauncher: starts the intent under the request code that
 * its callback was registered with.
 */
public final class ResultLauncher {
    public final Activity activity;
    public final int requestCode;
    public final ResultContract contract;

    public ResultLauncher(Activity activity, int requestCode, ResultContract contract) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
    }

    public final void launch(Intent intent, Object options) {
        activity.startActivityForResult(intent, requestCode, (Bundle) options);
    }
}
