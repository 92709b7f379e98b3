package unnamed;

/**
 * MIME types for the SMB workers.
 */
public final class MimeTypes {
    public static String getMimeTypeFromName(String name) {
        return normalizeMimeType(MimeTypeUtil.mimeTypeFor(name));
    }

    /**
     * A missing or wildcard type becomes application/octet-stream.
     */
    public static String normalizeMimeType(String mimeType) {
        if (mimeType == null || mimeType.isEmpty() || mimeType.equals("*/*")) {
            return "application/octet-stream";
        }
        return mimeType;
    }
}
