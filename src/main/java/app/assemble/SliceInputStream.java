/*
 * Serves a window of a file as an InputStream: the constructor opens the file read-only and seeks
 * to the offset, and both read methods spend the shared remaining counter. Once the counter
 * reaches zero, reads report end of stream, and close releases the file.
 */
package app.assemble;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/** Reads at most a given number of bytes from a file, starting at an offset. */
public final class SliceInputStream extends InputStream {
    public final RandomAccessFile file;
    /**
     * Bytes still allowed; it drops only by bytes actually returned.
     */
    public long remaining;

    @Override public final void close() throws IOException {
        file.close();
    }

    @Override public final int read(byte[] buffer, int offset, int count) throws IOException {
        int bytesRead;
        // A zero-length request returns 0 even when the slice is used up, as InputStream requires.
        if (count == 0) {
            bytesRead = 0;
        } else {
            long streamRemaining = remaining;
            if (streamRemaining <= 0L) {
                bytesRead = -1;
            } else {
                // The request is capped by the remaining count; with 10 left and a count of 4096,
                // at most 10 bytes are read. The int cast is sound because the minimum never
                // exceeds count.
                int actual = file.read(buffer, offset, (int) Math.min(count, streamRemaining));
                if (actual > 0) remaining -= actual;
                bytesRead = actual;
            }
        }
        return bytesRead;
    }

    @Override public final int read() throws IOException {
        int byteVal;
        if (remaining > 0L) {
            byteVal = file.read();
            if (byteVal >= 0) remaining += -1L;
        } else {
            byteVal = -1;
        }
        return byteVal;
    }

    public SliceInputStream(File source, long offset, long length) throws IOException {
        super();
        this.remaining = length;
        // Seeking past the end does not fail here; later reads then just return -1.
        RandomAccessFile raf = new RandomAccessFile(source, "r");
        raf.seek(offset);
        this.file = raf;
    }
}
