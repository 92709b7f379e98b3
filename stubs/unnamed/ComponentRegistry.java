package unnamed;

/**
 * Replacement for AndroidX's ActivityResultCaller: hands out launchers whose results reach the
 * given callback.
 */
public interface ComponentRegistry {
    ResultLauncher register(ResultCallback callback, ResultContract contract);
}
