/*
 * Seeds a CipherState's public long fields with fixed random words and runs BitsliceRound through
 * both constructors. It also runs the round on a copy masked to bit 0, then compares the results
 * field by field.
 */
package app.ads.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import keying.KeyParams;
import params.ParamSpec;

import org.junit.Test;

public class BitsliceRoundTest {
    /**
     * When set is given, writes set[i] & mask into each field, then reads every field back; with
     * set null the mask is unused and the method only reads.
     */
    static long[] words(CipherState s, long[] set, long mask) throws Exception {
        Field[] fields = CipherState.class.getFields();
        long[] out = new long[fields.length];
        for (int i = 0; i < fields.length; i++) {
            if (set != null) fields[i].setLong(s, set[i] & mask);
            out[i] = fields[i].getLong(s);
        }
        return out;
    }

    @Test
    public void bothFormsRunTheSamePassLaneByLane() throws Exception {
        // Seed 7 makes the start words the same on every run.
        long[] start = new Random(7).longs(CipherState.class.getFields().length).toArray();
        CipherState a = new CipherState(), b = new CipherState(), lane = new CipherState();
        words(a, start, -1);
        words(b, start, -1);
        words(lane, start, 1);
        new BitsliceRound(a, (KeyParams) null).process(null, null);
        new BitsliceRound((StateHolder) b, (ParamSpec) null).process(new byte[0], new byte[0]);
        new BitsliceRound(lane, (KeyParams) null).process(null, null);
        long[] after = words(a, null, 0);
        assertFalse(Arrays.equals(start, after));
        assertArrayEquals(after, words(b, null, 0));
        // every operation is bitwise, so bit 0 alone gives bit 0 of the full pass
        assertArrayEquals(Arrays.stream(after).map(w -> w & 1).toArray(), words(lane, null, 0));
    }
}
