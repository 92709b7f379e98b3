package unnamed;

public final class TextUtils2 {
    /**
     * Joins the parts in order; a null part is written as "null".
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * A builder that already holds the parts in order.
     */
    public static StringBuilder startBuilder(String... parts) {
        return new StringBuilder(concat(parts));
    }

    /**
     * Appends the value and the suffix, then returns the whole text.
     */
    public static String appendAll(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
