/*
 * Concrete, instantiable form of the sign-in callback stub, with no behavior of its own.
 */
package app.signin.parcel;

public class SignInCallbacks extends SignInCallbacksStub {
    public SignInCallbacks() {
    }
}
