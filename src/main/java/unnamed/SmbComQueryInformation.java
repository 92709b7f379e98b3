/*
 * Request that sends only a file path: it writes no parameter words, and its byte section is a
 * string-format marker followed by the path, encoded as Unicode or not according to useUnicode.
 * Nothing is read back from a response here.
 */
package unnamed;

public final class SmbComQueryInformation extends SmbRequestBase {
    public SmbComQueryInformation(SmbConfig config, byte flags, String filename) {
        super(config, flags, filename);
    }

    @Override
    public final int writeParameterWordsWireFormat(byte[] dst, int dstIndex) {
        return 0;
    }

    @Override
    public final int readParameterWordsWireFormat(byte[] dst, int dstIndex) {
        return 0;
    }

    @Override
    public final int writeBytesWireFormat(byte[] dst, int dstIndex) {
        int start = dstIndex + 1;
        // Buffer format marker for a string
        dst[dstIndex] = 4;
        // The count includes the marker byte; e.g. if writeString writes 10 bytes, 11 is returned.
        return writeString(this.path, dst, start, this.useUnicode) + start - dstIndex;
    }

    @Override
    public final int readBytesWireFormat(byte[] dst, int dstIndex) {
        return 0;
    }

    @Override
    public final String toString() {
        return new String(TextUtils2.appendAll(new StringBuilder("SmbComQueryInformation[").append(super.toString())
                .append(",filename="), this.path, "]"));
    }
}
