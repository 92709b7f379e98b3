/*
 * Response message parsed from a fixed 16-byte structure that carries two flag words, with helpers
 * that test those flags and whether an id is set.
 */
package unnamed;

public final class StructureRecord extends ResponseMessage implements IdentifiedResponse {
    public int extraFlags;
    public int flags;

    public StructureRecord(SmbConfig config) {
        super(config);
    }

    public final int getId() {
        return id;
    }

    public final boolean hasFlags() {
        // True when either of the two low bits of flags is set, or when bit value 8 of extraFlags
        // is set. For example, flags 2 with extraFlags 0 gives true.
        return (flags & 3) != 0 || (extraFlags & 8) == 8;
    }

    public final boolean hasOffset() {
        return id != -1;
    }

    public final void writeTo(Message dst) {
        // Only a received response copies its id into the outgoing message before the base class
        // writes it.
        if (received) {
            ((RequestMessage) dst).setId(id);
        }

        super.writeTo(dst);
    }

    public final String getName() {
        return null;
    }

    public final int parseFrom(byte[] buffer, int bufferIndex) throws SmbProtocolException {
        int start = bufferIndex;

        // The first two bytes must hold 16. On success the method returns 16; for example, a start
        // of 40 reads through byte 55.
        if (ByteEncoding.readInt2(buffer, bufferIndex) != 16) {
            throw new SmbProtocolException("Structure size is not 16");
        } else {
            bufferIndex += 2;
            int type = buffer[bufferIndex] & 255;
            bufferIndex += 2;
            flags = ByteEncoding.readInt4(buffer, bufferIndex);
            bufferIndex += 4;
            extraFlags = ByteEncoding.readInt4(buffer, bufferIndex);
            bufferIndex += 4;
            ByteEncoding.readInt4(buffer, bufferIndex);

            return bufferIndex + 4 - start;
        }
    }

    public final int getSize(byte[] buffer, int bufferIndex) {
        return 0;
    }
}
