package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for AndroidX's ComponentActivity: a saved-state registry, context listeners, a back
 * dispatcher and activity results delivered to registered callbacks.
 */
public class BaseCompatActivity extends Activity implements ComponentRegistry {

    /** Holds the registry that saved-state providers join. */
    public static final class SavedStateController {
        public final StateRegistry registry = new StateRegistry();
    }

    public final SavedStateController savedStateController = new SavedStateController();
    private final ArrayList<CompatContextListener> contextListeners = new ArrayList<>();
    private final BackDispatcher backDispatcher = new BackDispatcher(this);
    private final HashMap<Integer, ResultCallback> resultCallbacks = new HashMap<>();
    private int nextRequestCode = 0x10000;

    /**
     * A listener added after onCreate never runs here, while ComponentActivity calls it at once.
     */
    public final void addContextListener(CompatContextListener listener) {
        contextListeners.add(listener);
    }

    public final BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    @Override
    public final synchronized ResultLauncher register(ResultCallback callback, ResultContract contract) {
        // Codes count up from 0x10000 here, while ComponentActivity's registry picks them at
        // random and throws once started.
        int requestCode = nextRequestCode++;
        resultCallbacks.put(requestCode, callback);
        return new ResultLauncher(this, requestCode, contract);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (CompatContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        // Saved state is written but never restored here, unlike ComponentActivity.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Map.Entry<String, CompatStateProvider> entry : savedStateController.registry.providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().saveState());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultCallback callback;
        synchronized (this) {
            callback = resultCallbacks.get(requestCode);
        }
        if (callback != null) {
            callback.onResult(new ActivityResultData(resultCode, data));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!backDispatcher.dispatch()) {
            super.onBackPressed();
        }
    }
}
