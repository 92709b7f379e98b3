package unnamed;

import java.util.LinkedHashMap;

/**
 * Replacement for AndroidX's SavedStateRegistry: providers whose state is saved under their key.
 */
public final class StateRegistry {
    public final LinkedHashMap<String, CompatStateProvider> providers = new LinkedHashMap<>();

    public final void registerProvider(String key, CompatStateProvider provider) {
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        providers.put(key, provider);
    }
}
