/*
 * Builds an outgoing SMB2 request that carries a type byte, a sequence number, a timestamp and a
 * raw payload, and writes them as a fixed-layout body followed by the payload bytes. Nothing is
 * parsed back here; the reply object comes from ChannelPayloadResponse, built in createResponse.
 */
package unnamed;

public final class ChannelPayload extends Smb2RequestBase {
    public final byte[] payload;
    public final int sequence;
    public final long timestamp;
    public final int type;

    public ChannelPayload(SmbContext config, int type, int sequence, long timestamp, byte[] payload) {
        super(config.getConfig(), 1);
        this.type = type;
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    @Override
    public final boolean chain(Smb2Message request) {
        // The session id on the chained message is forced to -1 before the base class chaining
        // runs.
        request.setSessionId(-1L);
        return super.chain(request);
    }

    @Override
    public final int readBytesWireFormat(byte[] dst, int dstIndex) {
        return 0;
    }

    @Override
    public final int size() {
        return Smb2Message.size8(this.payload.length + 88, 0);
    }

    @Override
    public final int writeBytesWireFormat(byte[] dst, int dstIndex) {
        // Fixed structure size 25, followed by the flags byte
        ByteEncoding.writeInt2(dstIndex, 25L, dst);
        // Body layout from dstIndex: bytes 0-1 structure size, 2 zero, 3 type, 4-7 sequence, 8-11
        // zero, 12-13 buffer offset, 14-15 payload length, 16-23 timestamp.
        dst[dstIndex + 2] = 0;
        dst[dstIndex + 3] = (byte) this.type;
        ByteEncoding.writeInt4(dstIndex + 4, this.sequence, dst);
        ByteEncoding.writeInt4(dstIndex + 8, 0L, dst);
        byte[] data = this.payload;
        ByteEncoding.writeInt2(dstIndex + 14, data.length, dst);
        ByteEncoding.writeInt8(dstIndex + 16, this.timestamp, dst);
        int bufferStart = dstIndex + 24;
        // Offset of the payload buffer, relative to the header start
        ByteEncoding.writeInt2(dstIndex + 12, bufferStart - headerStart, dst);
        // The payload starts pad8(bufferStart) bytes past the 24-byte fixed part, while the offset
        // written at 12 still points at bufferStart itself.
        int payloadStart = pad8(bufferStart) + bufferStart;
        System.arraycopy(data, 0, dst, payloadStart, data.length);
        // Returns the bytes used from dstIndex, padding included; e.g. with dstIndex 64, pad8
        // giving 0 and a 10-byte payload, the result is 88 + 10 - 64 = 34.
        return (payloadStart + data.length) - dstIndex;
    }

    @Override
    public final Smb2ResponseBase createResponse(SmbContext smbConfig) {
        return new ChannelPayloadResponse(smbConfig.getConfig());
    }
}
