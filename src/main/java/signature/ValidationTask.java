/*
 * Runnable posted by checkSignature. When run, it requires a non-null owner, calls byteValue on
 * value and divides value by the first static key byte, keeping no result.
 */
package signature;

import java.util.Objects;

public final class ValidationTask implements Runnable
{
    public final  SignatureVerifier owner;
    public final  Integer           value;

    @Override
    public final void run()
    {
        SignatureVerifier  verifier = owner;
        Integer temp  = value;

        Objects.requireNonNull(verifier);

        temp.byteValue();
        int test = temp/ SignatureVerifier.key[0];
    }

    public ValidationTask(SignatureVerifier verifier, String verificationKey, Integer value)
    {
        super();
        owner = verifier;
        this.value = value;
    }
}
