/*
 * Checks under Robolectric that SignatureVerifier still computes and keeps a digest for the
 * package's signature, yet returns no key when the check run on that digest fails.
 */
package signature;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appSignatureIsNotConfirmed() {
        // Writes one signature straight into the package info that the package manager returns, so
        // computeSignatureKey has only this signature to read.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("0123abcd")};
        SignatureVerifier verifier = new SignatureVerifier();
        // the digest is taken, but the check it runs on it fails, so no key is handed out
        assertNull(verifier.computeSignatureKey(context));
        assertNotNull(verifier.signatureHash);
        // A null second argument is expected to fail with NullPointerException rather than return
        // a result.
        assertThrows(NullPointerException.class, () -> verifier.checkSignature(context, null));
    }
}
