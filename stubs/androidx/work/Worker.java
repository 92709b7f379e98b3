package androidx.work;

import android.content.Context;

import unnamed.WorkResult;

/**
 * Replacement for AndroidX WorkManager's Worker: the work runs synchronously in doWork on a
 * background thread that the work manager gives it.
 */
public abstract class Worker {
    private final Context appContext;
    private final WorkerParameters params;

    public Worker(Context context, WorkerParameters params) {
        this.appContext = context;
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext.getApplicationContext();
    }

    public abstract WorkResult doWork();
}
