package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Replacement for AndroidX's WorkManager: an enqueued request's worker is built by reflection and
 * its doWork runs on a background executor.
 */
public final class WorkManagerHelper {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Context context;

    private WorkManagerHelper(Context context) {
        this.context = context;
    }

    public static WorkManagerHelper getInstance(Context context) {
        return new WorkManagerHelper(context.getApplicationContext());
    }

    /**
     * Work runs at once on one in-process thread and is lost with the process, whereas WorkManager
     * stores requests and runs them after restarts.
     */
    public final Future<WorkResult> enqueue(WorkRequest request) {
        WorkSpecRecord spec = request.workSpec;
        return executor.submit(() -> {
            try {
                Worker worker = (Worker) spec.workerClass
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(spec.inputData));
                return worker.doWork();
            } catch (Throwable e) {
                Log.e("WorkManager", "Work failed", e);
                return new FailureResult();
            }
        });
    }
}
