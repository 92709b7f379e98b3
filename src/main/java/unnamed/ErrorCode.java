/*
 * Status holding an error code narrowed to one byte.
 */
package unnamed;

public final class ErrorCode extends BaseStatus {
    public final byte code;

    public ErrorCode(int code) {
        // The cast keeps the low eight bits, so 300 is stored as 44.
        this.code = (byte) code;
    }
}
