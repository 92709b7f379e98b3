package unnamed;

/**
 * Replacement for AndroidX edge-to-edge on API 35, where the platform enforces edge-to-edge.
 */
public class BarInsetsImpl35 extends BarInsetsImpl30 {
}
