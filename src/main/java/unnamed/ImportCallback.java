package unnamed;

/**
 * Tells the page the id of a picked file, onAndroidFileImported(id), or of a picked folder,
 * onAndroidDirectoryPicked(id).
 */
public final class ImportCallback implements Runnable {
    public final AppRuntime runtime;
    public final boolean directory;
    public final int id;

    public ImportCallback(AppRuntime runtime, boolean directory, int id) {
        this.runtime = runtime;
        this.directory = directory;
        this.id = id;
    }

    @Override
    public final void run() {
        runtime.webView.loadUrl("javascript:" + (directory ? "onAndroidDirectoryPicked(" : "onAndroidFileImported(") + id + ")");
    }
}
