/*
 * Handles messages on the current thread's looper, or on the main looper when the thread has none.
 * For message code 1 it asks the availability checker for the services status. For the listed
 * error codes it then posts an error notification and attaches a resolution PendingIntent when one
 * exists.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class AvailabilityHandler extends BaseHandler {
    public final Context appContext;
    public final ApiAvailability availability;

    public AvailabilityHandler(ApiAvailability apiAvailability, Context context) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), (byte) 2);
        this.availability = apiAvailability;
        // Keeps the application context rather than the context passed in, and uses it for later
        // status checks and notifications.
        this.appContext = context.getApplicationContext();
    }

    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + i);
        } else {
            int errorCode = this.availability.getStatus(this.appContext, PlayServicesInfo.VERSION_CODE);
            int utilState = ErrorCodeUtil.state;
            // Only the resolvable error codes get a notification.
            if (errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9) {
                ApiAvailability availability = this.availability;
                Context context = this.appContext;
                PendingIntent pendingIntent = null;
                Intent intent = availability.getResolutionIntent(context, "n", errorCode);
                if (intent != null) {
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, 201326592);
                }

                // pendingIntent stays null when there is no resolution intent, and the
                // notification is still shown.
                availability.showErrorNotification(context, errorCode, pendingIntent);
            }

        }
    }
}
