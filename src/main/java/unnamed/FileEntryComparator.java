package unnamed;

import java.util.Comparator;

/**
 * Orders a listing: folders first, then by name without regard to case.
 */
public final class FileEntryComparator implements Comparator<FileEntry> {
    public final byte kind;

    public FileEntryComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(FileEntry first, FileEntry second) {
        if (first.isDirectory != second.isDirectory) {
            return first.isDirectory ? -1 : 1;
        }
        return first.name.compareToIgnoreCase(second.name);
    }
}
