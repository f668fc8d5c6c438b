package prinelin;

import java.io.IOException;

import org.tukaani.xz.CorruptedInputException;

public final class SlidingWindow {
    public final int size;
    public final byte[] buffer;
    public int pos = 0;
    public int full = 0;
    public int start = 0;
    public int limit = 0;
    public int offset = 0;
    public int len = 0;

    public SlidingWindow(int bufSize) {
        size = bufSize;
        buffer = new byte[size];
    }

    // Copies the bytes written since the last drain into out and returns their count.
    public final int drainTo(byte[] out, int writePos) {
        int copiedSize = pos - start;
        if (pos == size) pos = 0;
        System.arraycopy(buffer, start, out, writePos, copiedSize);
        start = pos;
        return copiedSize;
    }

    // Repeats bytes from dist + 1 bytes back, up to the limit; what doesn't fit is left pending.
    public final void copyMatch(int dist, int len) throws IOException {
        // dist must point inside the data written so far, which full records.
        if (dist < 0 || dist >= full)
            throw new CorruptedInputException();
        int supportLength = limit - pos;
        int neededLength = Math.min(supportLength, len);
        offset = len - neededLength;
        this.len = dist;
        int offsetObj = pos - dist - 1;
        if (offsetObj < 0) {
            // The source wraps around to the end of the cyclic buffer.
            offsetObj += size;
            // Example: size 16, pos 2, dist 4 gives a source of 13, so up to 3 bytes come from the
            // end before copying goes on from index 0.
            int copySize = Math.min(size - offsetObj, neededLength);
            System.arraycopy(buffer, offsetObj, buffer, pos, copySize);
            pos += copySize;
            offsetObj = 0;
            neededLength -= copySize;
            if (neededLength == 0) return;
        }
        // The source start stays fixed while pos advances, so each pass can copy twice as much.
        // Source and target never overlap, and the pattern of period dist + 1 repeats. Example:
        // dist 1, length 6, pos 10 copies 2 bytes, then 4.
        do {
            int copySize = Math.min(neededLength, pos - offsetObj);
            System.arraycopy(buffer, offsetObj, buffer, pos, copySize);
            pos += copySize;
            neededLength -= copySize;
        } while (neededLength > 0);
        if (full < pos) full = pos;
    }

}
