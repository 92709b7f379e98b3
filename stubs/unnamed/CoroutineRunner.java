package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: runs the initialisation routine on the calling thread.
 */
public final class CoroutineRunner {
    public static void run(Runnable routine) {
        routine.run();
    }
}
