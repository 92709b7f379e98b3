package unnamed;

import android.net.Uri;

/**
 * Adds a picked document to the import list: kind 1 a folder, kind 2 a file.
 */
public final class UriTask implements Runnable {
    public final AppRuntime runtime;
    public final Uri uri;
    public final byte kind;

    public UriTask(AppRuntime runtime, Uri uri, byte kind) {
        this.runtime = runtime;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public final void run() {
        runtime.importFile(uri, kind == 1);
    }
}
