package unnamed;

import ads_mobile_sdk.w84;
import ads_mobile_sdk.z64;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.lifecycle.a;

import com.bravimex.apps.apeappscore.MainActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several unrelated actions chosen by kind. Target must have the type that kind casts
 * it to, or run fails with ClassCastException. Any kind outside 0 to 28 treats target as z64.
 */
public final class DispatchRunnable implements Runnable {
    public final byte kind;
    public final Object target;

    public DispatchRunnable(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Under adFrame's lock, adds a full-width, zero-height view to b. Nothing happens once d is
     * set or when b has no context.
     */
    private final void ensureSpacerView() {
        ads_mobile_sdk.a72 adFrame = (ads_mobile_sdk.a72) this.target;
        synchronized (adFrame) {
            if (!adFrame.d.get()) {
                Context context = adFrame.b.getContext();
                if (context != null) {
                    View view = adFrame.e;
                    // The view is created once and kept in e, so later calls reuse the same
                    // instance.
                    if (view == null) {
                        view = new View(context);
                        view.setLayoutParams(new FrameLayout.LayoutParams(-1, 0));
                        adFrame.e = view;
                    }
                    // Adds the view only when b is not already its parent, so repeated calls never
                    // add it twice.
                    if (!adFrame.b.equals(view.getParent())) {
                        adFrame.b.addView(adFrame.e);
                    }
                }
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone rather than recreated.
                if (activity.isFinishing()) {
                    return;
                }
                Handler handler = ActivityRecreateHelper.mainHandler;
                Method method = ActivityRecreateHelper.relaunchMethod;
                int sdkInt = Build.VERSION.SDK_INT;
                // From API 28 the platform recreate is used directly.
                if (sdkInt >= 28) {
                    activity.recreate();
                    return;
                }
                // On API 26 and 27 the reflective relaunch needs method; without it this falls
                // back to recreate.
                if (sdkInt == 26 || sdkInt == 27) {
                    if (method == null) {
                        activity.recreate();
                        return;
                    }
                }
                // The hooked path reads the activity's token and receiver by reflection. If either
                // is null or anything throws, control reaches the plain recreate at the end.
                if (ActivityRecreateHelper.primaryHook != null || ActivityRecreateHelper.secondaryHook != null) {
                    try {
                        Object token = ActivityRecreateHelper.tokenField.get(activity);
                        if (token != null) {
                            Object receiver = ActivityRecreateHelper.receiverField.get(activity);
                            if (receiver != null) {
                                Application application = activity.getApplication();
                                // The callbacks are registered before the relaunch so they are in
                                // place while it happens. PairTask runs after the current
                                // main-thread work.
                                RecreateCallbacks lifecycleCallbacks = new RecreateCallbacks(activity);
                                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                                handler.post(new PairTask(lifecycleCallbacks, token, (byte) 1));
                                boolean relaunch = sdkInt == 26 || sdkInt == 27;
                                try {
                                    if (relaunch) {
                                        // On API 26 and 27 the activity is relaunched through the
                                        // reflected method with its token. Other platforms on this
                                        // path use recreate.
                                        method.invoke(receiver, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } else {
                                        activity.recreate();
                                    }
                                    return;
                                } finally {
                                    // Posted whether the relaunch returned or threw, so the
                                    // registered callbacks are handed on with the application in
                                    // both cases.
                                    handler.post(new BiTask(application, lifecycleCallbacks, (byte) 2));
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                        // falls back to a plain recreate below
                    }
                }
                activity.recreate();
                return;
            case 1:
                // Advances every running spring motion by one frame, and posts itself again while
                // any motion remains.
                FrameScheduler owner = (FrameScheduler) this.target;
                FrameScheduler scheduler = (FrameScheduler) owner.link.scheduler;
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList frameCallbacks = scheduler.callbacks;
                // uptimeMillis is the frame time used for every motion; now only decides whether a
                // delayed start has passed.
                long now = SystemClock.uptimeMillis();
                int index = 0;
                while (index < frameCallbacks.size()) {
                    SpringMotion motion = (SpringMotion) frameCallbacks.get(index);
                    if (motion != null) {
                        TimestampMap delayedStarts = scheduler.delayedStarts;
                        Long startTime = (Long) delayedStarts.get(motion);
                        // A delayed motion stays untouched until its start time has passed. Then
                        // the entry is dropped and the motion runs from this frame.
                        if (startTime != null) {
                            // start delay not reached yet
                            if (startTime.longValue() >= now) {
                                index++;
                                continue;
                            }
                            delayedStarts.remove(motion);
                        }
                        long lastFrameTime = motion.lastFrameTime;
                        long deltaTime;
                        // A lastFrameTime of 0 marks a motion's first frame. It records the time
                        // and applies the current value without stepping the spring.
                        if (lastFrameTime == 0) {
                            motion.lastFrameTime = uptimeMillis;
                            motion.applyValue(motion.value);
                        } else {
                            motion.lastFrameTime = uptimeMillis;
                            float durationScale = FrameScheduler.getInstance().durationScale;
                            // A duration scale of 0 makes the step Integer.MAX_VALUE ms, so the
                            // spring settles at once. Otherwise elapsed time is divided by the
                            // scale, e.g. 16 ms at 0.5 gives 32.
                            if (durationScale == 0.0f) {
                                deltaTime = 2147483647L;
                            } else {
                                deltaTime = (long) ((uptimeMillis - lastFrameTime) / durationScale);
                            }
                            boolean skipToEnd = motion.skipToEnd;
                            // Float.MAX_VALUE in pendingFinalPosition means no target change is
                            // pending.
                            float pendingFinalPosition = motion.pendingFinalPosition;
                            boolean finished;
                            // skipToEnd jumps straight to the final position with zero velocity,
                            // applying any pending target first.
                            if (skipToEnd) {
                                if (pendingFinalPosition != Float.MAX_VALUE) {
                                    motion.spring.finalPosition = pendingFinalPosition;
                                    motion.pendingFinalPosition = Float.MAX_VALUE;
                                }
                                SpringModel endSpring = motion.spring;
                                motion.value = (float) endSpring.finalPosition;
                                motion.velocity = 0.0f;
                                motion.skipToEnd = false;
                                finished = true;
                            } else {
                                SpringModel spring = motion.spring;
                                float value = motion.value;
                                float velocity = motion.velocity;
                                if (pendingFinalPosition != Float.MAX_VALUE) {
                                    // A pending target splits the step: the first half runs
                                    // against the old target, the second against the new one.
                                    // Integer halving drops an odd millisecond, e.g. 33 gives two
                                    // 16 ms halves.
                                    long halfDelta = deltaTime / 2;
                                    MotionState firstHalf = spring.advance(value, velocity, halfDelta);
                                    SpringModel updatedSpring = motion.spring;
                                    updatedSpring.finalPosition = motion.pendingFinalPosition;
                                    motion.pendingFinalPosition = Float.MAX_VALUE;
                                    MotionState secondHalf = updatedSpring.advance(firstHalf.value, firstHalf.velocity, halfDelta);
                                    motion.value = secondHalf.value;
                                    motion.velocity = secondHalf.velocity;
                                } else {
                                    MotionState fullStep = spring.advance(value, velocity, deltaTime);
                                    motion.value = fullStep.value;
                                    motion.velocity = fullStep.velocity;
                                }
                                // Clamps to the finite float range so the value is never an
                                // infinity.
                                motion.value = Math.max(motion.value, -3.4028235E38f);
                                motion.value = Math.min(motion.value, Float.MAX_VALUE);
                                SpringModel checkSpring = motion.spring;
                                float currentValue = motion.value;
                                float currentVelocity = motion.velocity;
                                // The motion is at rest only when both speed and distance to the
                                // target are under their thresholds. The value then snaps exactly
                                // to the target.
                                if (Math.abs(currentVelocity) < checkSpring.velocityThreshold && Math.abs(currentValue - ((float) checkSpring.finalPosition)) < checkSpring.valueThreshold) {
                                    SpringModel restSpring = motion.spring;
                                    motion.value = (float) restSpring.finalPosition;
                                    motion.velocity = 0.0f;
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                            motion.value = Math.max(motion.value, -3.4028235E38f);
                            motion.value = Math.min(motion.value, Float.MAX_VALUE);
                            motion.applyValue(motion.value);
                            if (finished) {
                                ArrayList endListeners = motion.endListeners;
                                motion.running = false;
                                FrameScheduler instance = FrameScheduler.getInstance();
                                instance.delayedStarts.remove(motion);
                                // A finished motion is nulled in place rather than removed, so the
                                // loop's indices stay valid. listDirty requests compaction after
                                // the pass.
                                int indexOf = instance.callbacks.indexOf(motion);
                                if (indexOf >= 0) {
                                    instance.callbacks.set(indexOf, null);
                                    instance.listDirty = true;
                                }
                                // Resetting to 0 makes a later start be treated as a first frame
                                // again.
                                motion.lastFrameTime = 0L;
                                for (int listenerIndex = 0; listenerIndex < endListeners.size(); listenerIndex++) {
                                    if (endListeners.get(listenerIndex) != null) {
                                        Failures.raise();
                                        return;
                                    }
                                }
                                // Walks backwards so a removal never shifts entries not yet
                                // checked.
                                for (int size = endListeners.size() - 1; size >= 0; size--) {
                                    if (endListeners.get(size) == null) {
                                        endListeners.remove(size);
                                    }
                                }
                            }
                        }
                    }
                    index++;
                }
                if (scheduler.listDirty) {
                    // Compacts the nulled slots back to front, only when some motion finished
                    // during this pass.
                    for (int size2 = frameCallbacks.size() - 1; size2 >= 0; size2--) {
                        if (frameCallbacks.get(size2) == null) {
                            frameCallbacks.remove(size2);
                        }
                    }
                    // On API 33 and later an emptied list triggers idleHook.
                    if (frameCallbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        scheduler.idleHook.onIdle();
                    }
                    scheduler.listDirty = false;
                }
                // Another frame is requested only while motions remain, so the loop stops by
                // itself when all are done.
                if (frameCallbacks.size() > 0) {
                    ChoreographerHolder choreographerHolder = scheduler.choreographerHolder;
                    DispatchRunnable frameTask = scheduler.frameTask;
                    ((Choreographer) choreographerHolder.choreographer).postFrameCallback(new FrameCallbackAdapter(frameTask));
                    return;
                }
                return;
            case 2:
                PendingAction pendingAction = (PendingAction) this.target;
                Runnable runnable = pendingAction.pending;
                // Runs the pending action at most once. It is cleared only after run returns, so
                // an action that throws stays pending.
                if (runnable != null) {
                    runnable.run();
                    pendingAction.pending = null;
                    return;
                }
                return;
            case 3:
                QueuedWork.runPending((QueuedWork) this.target);
                return;
            case 4:
                AppRuntime appRuntime = (AppRuntime) this.target;
                // Calls the page's cancel handler; a failure is printed and swallowed.
                try {
                    appRuntime.webView.loadUrl("javascript:onAndroidPickerCancelled();");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                ((SelectorRequest) this.target).callback().onError(new CodedException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", (byte) 4));
                return;
            case 6:
                // Fetches the font, builds a typeface and metadata, and reports to
                // loader.callback. A null callback means nothing is waiting, so no work is done.
                FontMetadataLoader loader = (FontMetadataLoader) this.target;
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FontResult fontResult = loader.fetchFont();
                    int resultCode = fontResult.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any non-zero result, including 2, becomes an exception that reaches onFailed
                    // below.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    MultiHolder metadataRepo;
                    try {
                        int traceMarker = TraceSupport.initMarker;
                        // Each beginSection is closed by exactly one endSection on both the normal
                        // and the throwing paths, so the trace sections stay balanced.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        FontResult[] fontResults = {fontResult};
                        DebugCoroutine debugCoroutine = TypefaceFactory.impl;
                        Trace.beginSection(WorkerDataUtil.sectionName("TypefaceCompat.createFromFontInfo"));
                        Typeface typeface;
                        try {
                            typeface = TypefaceFactory.impl.createFromFonts(context, fontResults, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = FontFiles.mapFont(loader.context, fontResult.location);
                        // Either an unmapped file or a null typeface fails the load.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new MultiHolder(typeface, WorkerDataUtil.readMetadata(buffer));
                        } catch (Throwable th) {
                            int innerMarker = TraceSupport.initMarker;
                            Trace.endSection();
                            throw th;
                        }
                        Trace.endSection();
                    } catch (Throwable th2) {
                        int outerMarker = TraceSupport.initMarker;
                        Trace.endSection();
                        throw th2;
                    }
                    Trace.endSection();
                    // The callback is read again under the lock; if it is null by now, the result
                    // is dropped.
                    synchronized (loader.lock) {
                        LoadCallback loadCallback = loader.callback;
                        if (loadCallback != null) {
                            loadCallback.onLoaded(metadataRepo);
                        }
                    }
                    // cleanUp runs after both success and failure reporting.
                    loader.cleanUp();
                    return;
                } catch (Throwable th3) {
                    synchronized (loader.lock) {
                        LoadCallback failureCallback = loader.callback;
                        if (failureCallback != null) {
                            failureCallback.onFailed(th3);
                        }
                    }
                    loader.cleanUp();
                    return;
                }
            case 7:
                ((EmptyAction) this.target).getClass();
                return;
            case 8:
                ((ScheduledJob) this.target).execute();
                return;
            case 9:
                ClosingActivity closingActivity = (ClosingActivity) this.target;
                // The flag is set before finish() so it is already true while finishing runs.
                closingActivity.finishRequested = true;
                closingActivity.finish();
                return;
            case 10:
                CancellableTask cancellableTask = (CancellableTask) this.target;
                // A null task is tolerated.
                if (cancellableTask != null) {
                    cancellableTask.cancel(null);
                    return;
                }
                return;
            case 11:
                MainActivity mainActivity = (MainActivity) ((ActivityBridge) this.target).activity;
                // Calls the page function named by lastUrl, e.g. a lastUrl of "resume" loads
                // "javascript:resume()".
                mainActivity.webView.loadUrl("javascript:" + mainActivity.lastUrl + "()");
                return;
            case 12:
                MainActivity mainActivity2 = ((PendingQueryHost) this.target).activity;
                // Queued tokens are queried with the connection check switched off. The queue is
                // cleared only after the last query.
                mainActivity2.skipConnectionCheck = true;
                Iterator it = mainActivity2.pendingPurchaseTokens.iterator();
                while (it.hasNext()) {
                    mainActivity2.queryPurchase((String) it.next());
                }
                mainActivity2.pendingPurchaseTokens.clear();
                return;
            case 13:
                ((InterstitialHost) this.target).activity.webView.loadUrl("javascript:onAndroidInterstitialDone();");
                return;
            case 14:
                ((RewardHost) this.target).activity.webView.loadUrl("javascript:awaShowNativeReward()");
                return;
            case 15:
                ((ScreenController) this.target).refresh();
                return;
            case 16:
                ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) this.target;
                a lifecycleRegistry = tracker.registry;
                // ON_PAUSE is sent when no activity is resumed. ON_STOP also needs no started
                // activity and a pause already sent, so a stop never comes before its pause.
                if (tracker.resumedCount == 0) {
                    tracker.pauseSent = true;
                    lifecycleRegistry.d(LifecycleEvent.ON_PAUSE);
                }
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    lifecycleRegistry.d(LifecycleEvent.ON_STOP);
                    tracker.stopSent = true;
                    return;
                }
                return;
            case 17:
                // Turns the message into an exception thrown on whatever thread runs this task.
                throw new RuntimeException((String) this.target);
            case 18:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) ((AssetLoader) this.target).behavior;
                int state = sideSheetBehavior.j;
                if (state == 2) {
                    if (state == 0) {
                        return;
                    }
                    sideSheetBehavior.j = 0;
                    return;
                }
                return;
            case 19:
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 20:
                View view2 = ((ViewDetacher) this.target).view;
                ViewParent parent = view2.getParent();
                // Only a ViewGroup parent can drop the view; any other parent, or none, leaves it
                // as is.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view2);
                    return;
                }
                return;
            case 21:
                TcpClientEntry tcpClientEntry = (TcpClientEntry) this.target;
                String clientId = tcpClientEntry.id;
                try {
                    // Reader, writer and socket close in reverse order on every exit. The writer
                    // flushes on each println.
                    try (Socket socket = tcpClientEntry.socket;
                         PrintWriter printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                         BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
                        // Outgoing data is written by a separate sender thread; this thread only
                        // reads.
                        Thread thread = new Thread(new SenderTask(tcpClientEntry, printWriter, (byte) 26));
                        thread.start();
                        // Each received line becomes a "message" event with "id" and "data". The
                        // loop ends at end of stream or on interrupt.
                        while (!Thread.currentThread().isInterrupted()) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            JSONObject message = new JSONObject();
                            message.put("id", clientId);
                            message.put("data", readLine);
                            ClientEventListener listener = tcpClientEntry.listener;
                            if (listener != null) {
                                listener.onEvent(clientId, "message", message);
                            }
                        }
                        // Stops the sender after a clean end of stream.
                        thread.interrupt();
                    } catch (Exception e) {
                        // Errors raised after the executor has shut down are not logged.
                        if (!tcpClientEntry.executor.isShutdown()) {
                            Log.e("TCPClient", "Client loop error for " + clientId, e);
                        }
                    }
                } finally {
                    // A "disconnect" event is sent after every exit from the loop, including
                    // errors.
                    if (tcpClientEntry.listener != null) {
                        try {
                            JSONObject disconnect = new JSONObject();
                            disconnect.put("id", clientId);
                            tcpClientEntry.listener.onEvent(clientId, "disconnect", disconnect);
                        } catch (JSONException ignored) {
                        }
                    }
                }
                return;
            case 22:
                ((ads_mobile_sdk.sa) this.target).onSuccess(new EmptyResult((byte) 17));
                return;
            case 23:
                MultiHolder holder = (MultiHolder) this.target;
                ((TaskExecutor) holder.primary).execute(new BoundTask(holder, (byte) 22));
                return;
            case 24:
                ensureSpacerView();
                return;
            case 25:
                ads_mobile_sdk.ae2 networkOwner = (ads_mobile_sdk.ae2) this.target;
                NetworkWatcher callback = new NetworkWatcher(networkOwner, (byte) 3);
                try {
                    // Any failure, such as a missing permission, leaves the watcher unregistered
                    // without reporting an error.
                    Object systemService = networkOwner.a.getSystemService("connectivity");
                    ((ConnectivityManager) systemService).registerDefaultNetworkCallback(callback);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 26:
                ((HttpURLConnection) this.target).disconnect();
                return;
            case 27:
                ads_mobile_sdk.ty2 delayedStart = (ads_mobile_sdk.ty2) this.target;
                z64 starter = (z64) delayedStart.a.get();
                long delayMillis = delayedStart.e;
                // A positive delay schedules kind 29, which falls to the default branch and calls
                // starter.a(). A zero or negative delay calls it at once.
                if (delayMillis > 0) {
                    starter.e.a(new DispatchRunnable(starter, (byte) 29), delayMillis);
                    return;
                } else {
                    starter.a();
                    return;
                }
            case 28:
                ((w84) this.target).d();
                return;
            default:
                ((z64) this.target).a();
                return;
        }
    }
}
