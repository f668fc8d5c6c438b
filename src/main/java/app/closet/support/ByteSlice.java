/*
 * Bundles a byte array with a length and an offset in final fields, keeping the array reference as
 * passed; the constructor takes length before offset.
 */
package app.closet.support;

public final class ByteSlice {
    public final byte[] data;
    public final int length;
    public final int offset;

    public ByteSlice(byte[] data, int length, int offset) {
        this.data = data;
        this.length = length;
        this.offset = offset;
    }
}
