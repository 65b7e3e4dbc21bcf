// Stand-in for Play services' ISignInCallbacks interface.
package app.signin.parcel;

import android.os.IInterface;

public interface SignInCallbackApi extends IInterface {
}
