package unnamed;

public final class Checks {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(Object subject, String message) {
        throw new IllegalStateException(message + subject);
    }

    public static void requireNotNull(String message, Object value) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
    }
}
