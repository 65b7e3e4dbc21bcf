package bitstream;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Writes start at startPosition, the buffer position at construction.
 */
public class BitWriter {

    public int bitOffset = 0;

    public ByteBuffer buffer;
    public int startPosition;

    public BitWriter(ByteBuffer buffer) {

        this.buffer = buffer;
        startPosition = buffer.position();
    }



    /**
     * Writes the lowest {@code amount} bits of {@code value}, most significant
     * bit first, and moves the buffer position past the last byte touched.
     */
    public void  writeBits(int value, int amount) {

        int padding = 8 - bitOffset % 8;

        if(amount <= padding) {
            int result = buffer.get(bitOffset/8 + startPosition);

            if(result < 0) {
                result += 256;
            }

            // Adds rather than ORs, so target bits must still be zero and value must fit in amount
            // bits. Example: bitOffset 2, amount 3, value 5: padding 6, adds 5 << 3 = 40.
            result += (value << (padding - amount));

            // Brings 128..255 back into the signed byte range before put.
            if(result > 127) {
                result -= 256;
            }

            buffer.put(bitOffset/8 + startPosition, (byte)result);
            bitOffset += amount;
        } else {
            // Splits a write across a byte boundary: high bits fill this byte, low bits go to the
            // next.
            writeBits(value >>> (amount - padding), padding);
            writeBits(value & ((1 << (amount - padding)) - 1), amount - padding);
        }

        ((Buffer) buffer).position(startPosition + bitOffset / 8 + (bitOffset % 8 > 0 ? 1 : 0));
    }
}
