/*
 * Exposes a ByteBuffer as an InputStream that reads from the buffer's current position and
 * advances it.
 */
package app.editor.filter;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferInputStream extends InputStream {
    public ByteBuffer buffer;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read() {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }

        // Masking with 0xFF maps the signed byte to 0..255, so a stored -1 reads as 255 and is not
        // taken for end of stream.
        return this.buffer.get() & 0xFF;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }

        // Copies only what remains, e.g. a request for 10 bytes with 4 remaining returns 4.
        int read = Math.min(length, this.buffer.remaining());
        this.buffer.get(bytes, offset, read);
        return read;
    }
}
