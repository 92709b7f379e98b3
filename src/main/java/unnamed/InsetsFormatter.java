package unnamed;

public final class InsetsFormatter {
    /**
     * Appends the separator and the value, then returns the whole text.
     */
    public static String format(int value, String separator, StringBuilder builder) {
        return builder.append(separator).append(value).toString();
    }
}
