/*
 * Opens a content URI for chunked writing. open picks the descriptor mode and the starting offset,
 * wraps the descriptor in a FileChannel positioned there, and records that offset in the session.
 * close is synchronized and runs once: it closes the channel, then the descriptor, and ignores IO
 * errors from either.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * An open document that the page writes in chunks. Mode "truncate" empties it first, "append"
 * starts at its end; otherwise writing starts at the given position (its end when negative).
 */
public final class WriteSession {
    public final ParcelFileDescriptor descriptor;
    public final FileChannel channel;
    public long position;
    public boolean closed = false;

    private WriteSession(ParcelFileDescriptor descriptor, FileChannel channel, long position) {
        this.descriptor = descriptor;
        this.channel = channel;
        this.position = position;
    }

    public static WriteSession open(ContentResolver resolver, Uri uri, String mode, long startPosition) throws IOException {
        boolean truncate = "truncate".equals(mode);
        // "rwt" truncates the document on open, so the channel starts empty. Every other mode
        // opens "rw" and keeps the existing bytes.
        ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, truncate ? "rwt" : "rw");
        if (descriptor == null) {
            throw new FileNotFoundException("openFileDescriptor returned null for " + uri);
        }
        FileChannel channel = new FileOutputStream(descriptor.getFileDescriptor()).getChannel();
        // For a 100-byte document, mode "append" or startPosition -1 starts at 100, mode null with
        // startPosition 40 starts at 40, and "truncate" always starts at 0.
        long position = truncate ? 0L : ("append".equals(mode) || startPosition < 0L ? channel.size() : startPosition);
        channel.position(position);
        return new WriteSession(descriptor, channel, position);
    }

    public final synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            channel.close();
        } catch (IOException ignored) {
        }
        try {
            descriptor.close();
        } catch (IOException ignored) {
        }
    }
}
