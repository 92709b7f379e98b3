/*
 * Builds a javascript: URL and loads it in the runtime's WebView, so it must run on the UI thread.
 */
package unnamed;

/**
 * Tells the page whether an imported file was written: onAndroidImportSaved(fileId, saved).
 */
public final class ImportResultRunnable implements Runnable {
    public final WebAppBridge bridge;
    public final int fileId;
    public final boolean saved;

    public ImportResultRunnable(WebAppBridge bridge, int fileId, boolean saved) {
        this.bridge = bridge;
        this.fileId = fileId;
        this.saved = saved;
    }

    @Override
    public final void run() {
        // For example, file 7 saved gives onAndroidImportSaved(7,true).
        bridge.state.webView.loadUrl("javascript:onAndroidImportSaved(" + fileId + "," + saved + ")");
    }
}
