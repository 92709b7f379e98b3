package unnamed;

/**
 * How ZipArchiver writes an archive. level is the deflate level; recursive takes sub-folders;
 * preserveTimestamps keeps each file's modification time; minSize and maxSize (-1 for none) skip
 * files outside that size range; overwrite replaces an existing archive. The other fields are
 * kept for callers and change nothing in a plain zip.
 */
public final class ZipOptions {
    public int method;
    public int level = 6;
    public int format;
    public boolean recursive = true;
    public int bufferSize;
    public int threads;
    public boolean preserveTimestamps = true;
    public long minSize = 0L;
    public long maxSize = -1L;
    public boolean followLinks;
    public boolean overwrite = true;
    public int retries;
}
