/*
 * Derives a key from the app's own signing certificate and uses it to decrypt strings.
 * computeSignatureKey hashes the first signature, caches the full Base64 digest in signatureHash
 * and its first 16 characters in signatureKey, then calls checkSignature. decrypt builds an
 * AesCipher from that key on first use and decodes and decrypts its input unless fromFile is set
 * or the input is empty. checkSignature decrypts the static key bytes and, when the result differs
 * from signatureHash, posts a ValidationTask to the main thread one second later.
 */
package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public class SignatureVerifier
{
    public static SignatureVerifier instance = null;

    public String signatureKey;
    public String signatureHash;

    /**
     * Static bytes used by checkSignature and ValidationTask; they must be set before
     * checkSignature runs, since new String(key) needs a non-null array.
     */
    public static byte[]          key;


    public crypto.AesCipher cipher;

    public SignatureVerifier() {

    }

    public final String decrypt(Context context, String cipher, boolean fromFile) {

        // When fromFile is true or the input is empty, the input is returned unchanged.
        if(!fromFile && !util.NetworkUtil.isEmpty(cipher)) {

            if(this.cipher == null) {
                this.cipher = new crypto.AesCipher(computeSignatureKey(context));
            }

            crypto.AesCipher activeCipher = this.cipher;
            try {
                Objects.requireNonNull(activeCipher);
                try {
                    byte[] decoded = crypto.TextCodec.decode(cipher);
                    byte[] plain = activeCipher.cipher.doFinal(decoded);
                    // The plaintext bytes are turned into text with the platform default charset.
                    cipher = new String(plain);
                } catch (Exception e) {
                    throw new InterruptedException(e.getMessage());
                }
            } catch (Exception e) {
                // Any decode or decrypt failure is only printed, and the method then returns its
                // input as it came in.
                e.printStackTrace();
            }
        }

        return cipher;
    }

    public final void checkSignature(Context context, Integer signature) {

        SignatureVerifier keyBuffer = SignatureVerifier.getInstance();

        String binaryKey = new String(key);
        String verificationKey = keyBuffer.decrypt(context, binaryKey, false);


        // The decrypted text is compared with the full Base64 digest, not with the 16-character
        // key.
        if(!signatureHash.equals(verificationKey)) {
            Handler delay_task = new Handler(Looper.getMainLooper());
            delay_task.postDelayed(new ValidationTask(this, verificationKey, null), 1000L);
        }

    }


    public static synchronized SignatureVerifier getInstance()
    {
        if (instance == null)
        {
            instance = new SignatureVerifier();
        }

        return instance;
    }

    /**
     * Returns the first 16 characters of the Base64 digest of the app's first
     * signing certificate, computing and caching it on first use.
     */
    public String computeSignatureKey(Context context) {

        if(signatureKey != null && !signatureKey.equals(""))
        {
            return signatureKey;
        }

        try
        {
            String packageName = context.getPackageName();

            PackageInfo testInfo = context.
                                    getPackageManager().
                                    getPackageInfo(packageName, 64);
            byte[] waveform = new byte[]{83, 72, 65};
            byte[] binarySEQ = new byte[]{115, 105, 103, 110, 97, 116, 117, 114, 101, 115};
            // The digest algorithm and the PackageInfo field are both named by byte arrays turned
            // into strings; the field is read by reflection as a Signature array.
            Field temp = PackageInfo.class.getField(new String(binarySEQ));
            Signature[] sign = (Signature[])temp.get(testInfo);

            if (sign.length > 0)
            {
                Signature fddd = sign[0];
                MessageDigest  md = MessageDigest.getInstance(new String(waveform));
                md.update(fddd.toByteArray());

                signatureHash = new String(Base64.encode(md.digest(), 0));

                signatureKey = signatureHash.substring(0, 16);

                // signatureKey is set before this call because checkSignature decrypts through the
                // shared instance, whose decrypt calls computeSignatureKey again while its cipher
                // is unset; the cached key ends that nested call at once.
                checkSignature(context, null);

                return signatureKey;
            }


        }
        catch (PackageManager.NameNotFoundException exception)
        {
            exception.printStackTrace();
        }
        catch (NoSuchAlgorithmException exception2)
        {
            exception2.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Null is returned if the package lookup, digest or reflective read fails, or if there are
        // no signatures; nothing is cached, so a later call tries again.
        return null;
    }

}
