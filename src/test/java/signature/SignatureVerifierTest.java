package signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appSignatureIsNotConfirmed() {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("0123abcd")};
        SignatureVerifier verifier = new SignatureVerifier();
        // the digest is taken, but the check it runs on it fails, so no key is handed out
        assertNull(verifier.computeSignatureKey(context));
        assertNotNull(verifier.signatureHash);
        assertThrows(NullPointerException.class, () -> verifier.checkSignature(context, null));
    }

    @Test
    public void decryptUndoesAesOfBase64Text() throws Exception {
        SignatureVerifier verifier = new SignatureVerifier();
        verifier.signatureKey = "0123456789abcdef";
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(verifier.signatureKey.getBytes(StandardCharsets.UTF_8), "AES"));
        String text = Base64.encodeToString(aes.doFinal("plain".getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        assertEquals("plain", verifier.decrypt(context, text, false));
        assertEquals(text, verifier.decrypt(context, text, true));
    }
}
