/*
 * Incremental digest: feed bytes with update or updateByte, then finish into out at outOff.
 */
package unnamed;

public interface StreamingDigest {
    int finish(byte[] out, int outOff);

    String getAlgorithm();

    int getDigestSize();

    void update(byte[] inBuf, int inOff, int len);

    void updateByte(byte in);
}
