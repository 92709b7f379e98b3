/*
 * Reads and writes one zip file with java.util.zip. extract resolves each entry against the
 * canonical destination, refuses any that would land outside it, and creates folders as needed.
 * archive writes an entry for the folder itself, and add then recurses through its children. Files
 * are copied through the shared 64 KiB copy loop, and ZipOptions decide sub-folders, size limits
 * and timestamps.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * A zip file: extract writes its entries below a folder, archive packs a folder into it (the
 * folder's own name is the root of the entries).
 */
public final class ZipArchiver {
    public final File zipFile;

    public ZipArchiver(String path) {
        this.zipFile = new File(path);
    }

    public final void extract(String destination) throws IOException {
        File root = new File(destination).getCanonicalFile();
        // The trailing separator keeps a sibling folder from passing the prefix test: with root
        // /data/out, /data/output/x does not start with "/data/out/".
        String rootPath = root.getPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Canonicalising resolves ".." and symbolic links, so an entry such as "../x"
                // lands above root and is refused. An entry that resolves to root itself is also
                // refused, because its path lacks the trailing separator.
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (!target.getPath().startsWith(rootPath)) {
                    throw new IOException("Entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry may come without entries for its folders, so its parent folders are
                // created here.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                // getTime returns -1 when an entry has no time, so only positive times are
                // applied.
                if (entry.getTime() > 0) {
                    target.setLastModified(entry.getTime());
                }
            }
        }
    }

    public final void archive(File folder, ZipOptions options) throws IOException {
        // When overwrite is off, an existing archive is an error. When it is on, FileOutputStream
        // truncates the old file.
        if (zipFile.exists() && !options.overwrite) {
            throw new IOException("Zip file already exists: " + zipFile);
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            out.setLevel(options.level);
            // Entries are rooted at the folder's own name: a folder /sd/photos gives "photos/",
            // then "photos/a.jpg" and so on.
            add(out, folder, folder.getName() + "/", options);
        }
    }

    private void add(ZipOutputStream out, File folder, String prefix, ZipOptions options) throws IOException {
        ZipEntry folderEntry = new ZipEntry(prefix);
        if (options.preserveTimestamps) {
            folderEntry.setTime(folder.lastModified());
        }
        out.putNextEntry(folderEntry);
        out.closeEntry();
        // listFiles returns null for a folder that cannot be listed; then only its own entry is
        // written.
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Skips the archive itself when it sits inside the folder being packed, so the archive
            // is never read as one of its own inputs.
            if (child.getCanonicalFile().equals(zipFile.getCanonicalFile())) {
                continue;
            }
            if (child.isDirectory()) {
                // With recursive off, sub-folders get no entry at all.
                if (options.recursive) {
                    add(out, child, prefix + child.getName() + "/", options);
                }
                continue;
            }
            long size = child.length();
            // With minSize 10 and maxSize -1, every file of 10 bytes or more is kept. With minSize
            // 0 and maxSize 0, only empty files are kept.
            if (size < options.minSize || (options.maxSize >= 0 && size > options.maxSize)) {
                continue;
            }
            ZipEntry entry = new ZipEntry(prefix + child.getName());
            if (options.preserveTimestamps) {
                entry.setTime(child.lastModified());
            }
            out.putNextEntry(entry);
            try (InputStream in = new FileInputStream(child)) {
                copy(in, out);
            }
            out.closeEntry();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[65536];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
