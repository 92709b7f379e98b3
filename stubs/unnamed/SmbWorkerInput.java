package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for AndroidX WorkManager's Data: the key-value input of a work request.
 */
public final class SmbWorkerInput {
    public final Map values;

    public SmbWorkerInput(Map values) {
        this.values = Collections.unmodifiableMap(new HashMap(values));
    }

    /**
     * The integer under key, or def when it is missing or not an Integer.
     */
    public final int getInt(int def, String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : def;
    }

    public final String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
