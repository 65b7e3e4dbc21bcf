package bitstream;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * bitOffset counts bits from startPosition, the buffer position at construction.
 */
public class BitReader {


    public int bitOffset;
    public int startPosition;


    public ByteBuffer buffer;

    public BitReader(ByteBuffer buffer) {

        this.buffer = buffer;
        startPosition = buffer.position();
    }

    /**
     * Reads the given number of bits, most significant bit first, and moves
     * the buffer position past the last byte touched.
     */
    public int readBits(int count) {

        // Absolute get, so the buffer's own position does not affect which byte is read.
        int result = buffer.get(bitOffset / 8 + startPosition);

        if(result < 0 ) {
            result += 256;
        }

        int padding = 8 - bitOffset % 8;

        if(count <= padding) {

            // Example: byte 10110110, bitOffset 3, count 4: shift left 3 and mask gives 10110000,
            // shift right 4 gives 1011 = 11.
            result = result << (bitOffset % 8) & 0xff;
            result = result >> (padding - count + (bitOffset % 8 ));
            bitOffset +=count;
        } else {

            // A span across a byte boundary reads the rest of this byte, then recurses for the
            // remainder.
            result = (readBits(padding) << count - padding) + readBits(count - padding);
        }


        ((Buffer) buffer).position(startPosition + (int) Math.ceil((double)bitOffset / 8));
        return result;
    }
}
