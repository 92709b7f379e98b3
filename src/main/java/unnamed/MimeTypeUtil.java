package unnamed;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types by file extension. The platform's map is asked first; a small table covers the
 * common types when the platform does not know the extension.
 */
public final class MimeTypeUtil {
    public static final Object lock = new Object();
    private static final HashMap<String, String> TYPES = new HashMap<>();

    static {
        String[] table = {
            "txt", "text/plain", "html", "text/html", "htm", "text/html", "css", "text/css",
            "js", "text/javascript", "json", "application/json", "xml", "text/xml", "csv", "text/csv",
            "pdf", "application/pdf", "zip", "application/zip", "png", "image/png", "jpg", "image/jpeg",
            "jpeg", "image/jpeg", "gif", "image/gif", "webp", "image/webp", "bmp", "image/bmp",
            "svg", "image/svg+xml", "mp3", "audio/mpeg", "wav", "audio/x-wav", "ogg", "audio/ogg",
            "m4a", "audio/mp4", "mp4", "video/mp4", "webm", "video/webm", "mkv", "video/x-matroska",
            "apk", "application/vnd.android.package-archive"
        };
        for (int i = 0; i < table.length; i += 2) {
            TYPES.put(table[i], table[i + 1]);
        }
    }

    /**
     * The type for a file name or path by its extension, e.g. "a/b.png" gives "image/png"; an
     * unknown or missing extension gives the wildcard type.
     */
    public static String mimeTypeFor(String name) {
        if (name == null) {
            return "*/*";
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "*/*";
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = TYPES.get(extension);
        }
        return type == null ? "*/*" : type;
    }

    /**
     * An accept type of a file input: a MIME type is kept, an extension such as ".png" is looked
     * up, and an empty value allows every type.
     */
    public static String resolveMimeType(String acceptType) {
        if (acceptType == null || acceptType.trim().isEmpty()) {
            return "*/*";
        }
        String trimmed = acceptType.trim();
        if (trimmed.contains("/")) {
            return trimmed;
        }
        return mimeTypeFor(trimmed.startsWith(".") ? trimmed : "." + trimmed);
    }

    /**
     * A file name for a new document of the type, e.g. "image/png" gives "download.png".
     */
    public static String defaultFileName(String mimeType) {
        if (mimeType != null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension == null) {
                for (Map.Entry<String, String> entry : TYPES.entrySet()) {
                    if (entry.getValue().equals(mimeType)) {
                        extension = entry.getKey();
                        break;
                    }
                }
            }
            if (extension != null) {
                return "download." + extension;
            }
        }
        return "download";
    }
}
