/*
 * Decodes Base64 text into raw bytes using Android's default flags.
 */
package crypto;

import android.util.Base64;

/** Turns Base64 text back into bytes. */
public class TextCodec {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
