package unnamed;

/**
 * One entry of an SMB listing. A folder's name ends in "/".
 */
public final class FileEntry {
    public final String name;
    public final boolean isDirectory;
    public final String mimeType;
    public long modified;
    public long size;
    public String owner;
    public int type;

    public FileEntry(String name) {
        this.name = name;
        this.isDirectory = name.endsWith("/");
        this.mimeType = isDirectory ? null : MimeTypeUtil.mimeTypeFor(name);
    }
}
