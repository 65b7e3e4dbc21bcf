/*
 * Abstract callback base whose constructor passes the sign-in callbacks interface name to its
 * superclass.
 */
package app.signin.parcel;

public abstract class SignInCallbacksStub extends u0.b_2 implements SignInCallbackApi {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
}
