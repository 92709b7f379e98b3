/*
 * Carries out one UI or platform request for the web bridge, picked by a byte code given at
 * construction and dispatched in run through a switch. Every branch reads the runtime state and
 * its activity from the bridge. Some branches post work to the UI thread, and others start
 * asynchronous tasks whose completion listeners call back into the activity. Codes 0 to 8 each
 * have a branch, and any other value takes the default branch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.widget.Toast;

import com.bravimex.apps.apeappscore.MainActivity;
import com.bravimex.apps.filebrowser.R;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Locale;

public final class ActivityAction implements Runnable {
    public final byte actionId;
    public final WebAppBridge webView;

    public ActivityAction(WebAppBridge webViewImpl, byte actionId) {
        this.actionId = actionId;
        this.webView = webViewImpl;
    }

    public final void run() {
        byte actionIdx = this.actionId;
        AppRuntime s = this.webView.state;
        // Unknown codes take the default branch rather than being ignored, so a new code needs its
        // own case before default.
        switch (actionIdx) {
            case 0:
                MainActivity activity = s.activity;
                // The review client is created once and cached on the activity in billingListener,
                // so later review requests reuse it.
                TaggedHolder h = activity.billingListener;
                if (h == null) {
                    Context context = activity.getApplicationContext();
                    // Falls back to the activity itself when no application context is available.
                    if (context == null) {
                        context = activity;
                    }

                    h = new TaggedHolder(new ReviewClient(context), null, (byte) 3);
                    activity.billingListener = h;
                }

                Object[] logArgs = new Object[1];
                ReviewClient reviewClient = (ReviewClient)h.first;
                logArgs[0] = reviewClient.packageName;
                PlayCoreLogger logger = ReviewClient.LOGGER;
                logger.info("requestInAppReview (%s)", logArgs);
                ReviewService service = reviewClient.service;
                PendingTask task2;
                // A missing service yields an already-failed task instead of throwing, so the
                // completion listener below runs in both outcomes.
                if (service == null) {
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore", PlayCoreLogger.format(logger.tag, "Play Store app is either not installed or not the official version", new Object[0]));
                    }
                    Locale locale = Locale.getDefault();
                    Integer errorCode = -1;
                    HashMap messages = ReviewErrorCodes.MESSAGES;
                    String message;
                    String link;
                    // The message and the reference suffix come from the error-code tables only
                    // when code -1 is listed; otherwise both stay empty and only the prefix and
                    // code are formatted.
                    if (messages.containsKey(errorCode)) {
                        message = (String)messages.get(errorCode);
                        link =  " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" + (String)ReviewErrorCodes.ANCHORS.get(errorCode) + ")";
                    } else {
                        message = "";
                        link = message;
                    }

                    String errorText = String.format(locale, "Review Error(%d): %s", errorCode, message + link);
                    task2 = TaskHelper.forException(new ApiError(new Status(-1, errorText, null, null)));
                } else {
                    TaskSource taskCompletionSource = new TaskSource();
                    ReviewCallback callback;
                    ReviewRequest inAppReviewRequest;
                    callback = new ReviewCallback(reviewClient, taskCompletionSource, taskCompletionSource);
                    // The request is posted to the service's handler, and the returned task
                    // completes through the shared completion source when that work finishes.
                    inAppReviewRequest = new ReviewRequest(service, taskCompletionSource, taskCompletionSource, callback);
                    service.getHandler().post(inAppReviewRequest);
                    task2 = taskCompletionSource.task;
                }

                // Listener kind 1 on the activity receives the review task's outcome, whichever
                // branch produced the task.
                TaskResultListener onCompleteListener = new TaskResultListener(activity, (byte) 1);
                task2.addCompleteListener(onCompleteListener);
                break;
            case 1:
                Activity activity2 = s.activity;
                // getClass throws NullPointerException here if the activity is null, before
                // anything is posted.
                activity2.getClass();
                // Codes 1 and 5 post the same task to the UI thread and differ only in the flag
                // passed: true here, false for code 5.
                Runnable action = new FlagTask((byte) 1, activity2, true);
                activity2.runOnUiThread(action);
                break;
            case 2:
                activity = s.activity;
                activity.getClass();
                Log.d("A LOG HERE", "GOT SHOW BANNER");
                Runnable action2 = new MainActionRunnable( activity, (byte) 3);
                activity.runOnUiThread(action2);
                break;
            case 3:
                Toast.makeText(s.activity, "Saved to Photos", 1).show();
                break;
            case 4:
                // The runtime permission request is made only on API level 33 and above, and older
                // levels skip it. Request code 1 identifies the result in the activity's callback.
                if (Build.VERSION.SDK_INT >= 33) {
                    s.activity.requestPermissions(new String[] { "android.permission.POST_NOTIFICATIONS" }, 1);
                }
                break;
            case 5:
                Activity activityRef2 = s.activity;
                activityRef2.getClass();
                Runnable action3 = new FlagTask((byte) 1, activityRef2, false);
                activityRef2.runOnUiThread(action3);
                break;
            case 6:
                activity = s.activity;
                activity.getClass();
                // Fails with the given message if the games SDK state has not been initialized, so
                // sign-in is not attempted without it.
                Checks.requireNotNull("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdkState.instance);
                GamesClient client2 = GamesClients.create(GamesSdkState.getContext());
                SignInRequester requester = new SignInRequester(client2);
                PendingTask task3 = requester.request(RequestOptions.DEFAULT);
                TaskResultListener onCompleteListener2 = new TaskResultListener(activity, (byte) 3);
                // The listener is dispatched on the main dispatcher, so kind 3 handles the sign-in
                // result on the UI thread.
                task3.addCompleteListenerOn(TaskDispatchers.MAIN, onCompleteListener2);
                break;
            case 7:
                activity = s.activity;
                PrintManager printManager = (PrintManager)activity.getSystemService("print");
                String printName = activity.getString(R.string.app_name) + " Document";
                printManager.print(printName, s.webView.createPrintDocumentAdapter(printName), new PrintAttributes.Builder().build());
                break;
            case 8:
                s.stopFileServer();
                break;
            default:
                activity = s.activity;
                activity.getClass();
                MainActionRunnable runnable2 = new MainActionRunnable(activity, (byte) 4);
                activity.runOnUiThread(runnable2);
                break;
            }

    }
}
