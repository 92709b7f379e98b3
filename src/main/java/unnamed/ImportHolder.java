/*
 * Holds one document URI with a display name and a per-runtime index, and moves the document's
 * whole content through the runtime activity's ContentResolver. readAllBytes loads the document
 * into memory, and writeAllBytes replaces it through openToOverwrite, which SmbConnection also
 * uses to open download targets.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bravimex.apps.apeappscore.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class ImportHolder {
    public final AppRuntime runtime;
    public final Uri uri;
    public String name;
    public boolean modified;

    public ImportHolder(AppRuntime runtime, Uri uri) {
        this.runtime = runtime;
        this.name = null;
        this.modified = false;
        this.uri = uri;
        // Takes the runtime's current counter and then advances it, so holders made from one
        // runtime get successive indexes: a counter of 4 gives index 4 and leaves 5.
        this.index = runtime.counter++;

        try {
            this.name = runtime.getUriFileName(this.uri);
        } catch (Exception e) {
            e.printStackTrace();
            // If getUriFileName throws, the name falls back to the text after the last slash of
            // the URI path, e.g. "/tree/docs/a.txt" gives "a.txt"; a null path makes
            // requireNonNull throw instead.
            this.name = uri.getPath();
            Objects.requireNonNull(this.name);
            this.name = this.name.substring(this.uri.getPath().lastIndexOf("/") + 1);
        }
    }

    public final int index;

    public final byte[] readAllBytes() throws IOException {
        AppRuntime runtime = this.runtime;
        MainActivity activity = runtime.activity;
        Uri uri = this.uri;
        
        InputStream in = activity.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // Reads one byte per call until the stream reports end with -1, so the whole document ends
        // up in memory.
        for(int read = in.read(); read != -1; read = in.read()) {
            output.write(read);
        }

        byte[] result = output.toByteArray();
        in.close();
        output.close();
        return result;
    }

    /** Opens a document to be written from its start. */
    public static ParcelFileDescriptor openToOverwrite(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        try {
            // "wt" truncates existing content before writing
            return resolver.openFileDescriptor(uri, "wt");
        } catch (Exception e) {
            // Fall back to "w" when "wt" is rejected
            return resolver.openFileDescriptor(uri, "w");
        }
    }

    public final void writeAllBytes(byte[] data) throws IOException {
        MainActivity activity = this.runtime.activity;
        Uri uri = this.uri;

        ParcelFileDescriptor pfd = openToOverwrite(activity.getContentResolver(), uri);

        if (pfd != null) {
            try {
                try (FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
                    // Truncate explicitly in case the "wt" mode was ignored
                    try {
                        fos.getChannel().truncate(0);
                    } catch (Exception ignored) {
                        // Truncation is not supported by every provider
                    }

                    fos.write(data);
                    fos.flush();
                }
            } catch (Throwable writeError) {
                // If writing or closing the stream fails, the descriptor is still closed, and a
                // failure while closing is attached as suppressed to the original error before it
                // is rethrown.
                try {
                    pfd.close();
                } catch (Throwable closeError) {
                    writeError.addSuppressed(closeError);
                }
                throw writeError;
            }
            // On success the descriptor is closed only after try-with-resources has already closed
            // the stream built on it.
            pfd.close();
        } else {
            // A null descriptor is never written to; Checks.fail receives the URI and the message
            // instead.
            Checks.fail(uri, "openFileDescriptor returned null for ");
        }
    }
}
