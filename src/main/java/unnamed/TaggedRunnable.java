/*
 * Runs one background job whose owner type depends on kind: an SmbConnection for 7 and the
 * AppRuntime for every other kind. For a screenshot it takes the reserved URI and the share text
 * from the runtime and writes the decoded base64 payload to that URI. Only after a successful
 * write does it start the share chooser on the UI thread. It clears the pending share text first,
 * so that text is used for one share only.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.OutputStream;

/**
 * Background work by kind: 6 writes a page screenshot (a data URL) to the picture the runtime
 * reserved, and shares it when share text is waiting; 7 makes a folder on an SMB share.
 */
public final class TaggedRunnable implements Runnable {
    public final Object owner;
    public final String text;
    public final byte kind;

    public TaggedRunnable(Object owner, String text, byte kind) {
        this.owner = owner;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 7) {
            try {
                ((SmbConnection) owner).createDirectory(text);
            } catch (Exception e) {
                Log.w("SMB", "mkdir failed for " + text, e);
            }
            return;
        }
        AppRuntime runtime = (AppRuntime) owner;
        Uri uri = runtime.pendingUri;
        // Only the part after the first comma is decoded, as in "data:image/png;base64,<payload>".
        // Without a reserved URI or a comma, nothing is written.
        if (uri == null || text == null || !text.contains(",")) {
            return;
        }
        try (OutputStream out = runtime.activity.getContentResolver().openOutputStream(uri)) {
            out.write(Base64.decode(text.substring(text.indexOf(',') + 1), Base64.DEFAULT));
        } catch (Exception e) {
            Log.w("saveScreen", "Could not write the screenshot", e);
            // A failed write returns before the share step, so a picture that was not written is
            // never shared, and the pending share text stays set.
            return;
        }
        String shareText = runtime.pendingName;
        if (shareText != null) {
            runtime.pendingName = null;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser is started through runOnUiThread because this job runs off the UI
            // thread.
            runtime.activity.runOnUiThread(() -> runtime.activity.startActivity(Intent.createChooser(intent, null)));
        }
    }
}
