/*
 * Prepares a Java AES cipher in decrypt mode, using the UTF-8 bytes of the key string as the raw
 * key.
 */
package crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher in decrypt mode keyed by the bytes of the key string. A bad or null key leaves cipher
 * null.
 */
public class AesCipher {
    public Cipher cipher;

    public AesCipher(String key) {
        try {
            Cipher aes = Cipher.getInstance("AES");
            // AES accepts only 16, 24 or 32 byte keys. A key of any other UTF-8 length makes init
            // throw, and cipher stays null.
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            cipher = aes;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
