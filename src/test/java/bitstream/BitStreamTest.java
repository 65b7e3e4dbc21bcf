/*
 * Writes a 3-bit prefix and then one value of each width from 1 to 32 bits with BitWriter,
 * starting at position 2. It reads them back with BitReader from the same start and checks that
 * both end at the same buffer position.
 */
package bitstream;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.Random;

import org.junit.Test;

public class BitStreamTest {
    @Test
    public void valuesOfOneTo32BitsRoundTripAcrossByteEdges() {
        ByteBuffer buffer = ByteBuffer.allocate(80);
        buffer.position(2);
        BitWriter writer = new BitWriter(buffer);
        Random random = new Random(1);
        int[] values = new int[33];
        // The odd-sized prefix pushes every later value across byte boundaries.
        writer.writeBits(5, 3);
        for (int n = 1; n <= 32; n++) {
            // For 32 bits, 1 << 32 is 1 in Java, so the mask would be 0; the full random int is
            // used instead.
            values[n] = n == 32 ? random.nextInt() : random.nextInt() & ((1 << n) - 1);
            writer.writeBits(values[n], n);
        }
        int end = buffer.position();
        buffer.position(2);
        BitReader reader = new BitReader(buffer);
        assertEquals(5, reader.readBits(3));
        for (int n = 1; n <= 32; n++) {
            assertEquals("width " + n, values[n], reader.readBits(n));
        }
        assertEquals(end, buffer.position());
    }
}
