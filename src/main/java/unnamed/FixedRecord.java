/*
 * Command message whose writeTo emits a fixed eight-byte body.
 */
package unnamed;

public final class FixedRecord extends CommandMessage {
    public int length=0;
    public byte tag=0;
    public FixedRecord(SmbConfig pConfig_, byte r, String s) {
        super(pConfig_,r,s);
    }
    public final int getSizeOne(byte[] dst, int index) {
        return 0;
    }
    public final int getSizeTwo(byte[] dst, int index) {
        return 0;
    }
    public final int getSizeThree(byte[] dst, int index) {
        return 0;
    }

    /**
     * Writes a 2-byte length, a 2-byte tag and four zero bytes, then returns the count written.
     * For example, dstIndex 10 fills bytes 10 to 17 and returns 8.
     */
    public final int writeTo(byte[] dst, int dstIndex) {
        int start = dstIndex;
        ByteEncoding.writeInt2(dstIndex, this.length, dst);
        dstIndex += 2;
        ByteEncoding.writeInt2(dstIndex, this.tag, dst);
        dstIndex += 2;
        ByteEncoding.writeInt4(dstIndex, 0L, dst);
        dstIndex += 4;
        return dstIndex - start;
    }
}
