// Stand-in for Play services' binder proxy base; the same thing as app.ads.remote.RemoteProxyBase.
// The library's own class has only a shrunk name too, so this one keeps its short name.
package u0;

import android.os.IBinder;

public class a_2 extends app.ads.remote.RemoteProxyBase {
    public a_2(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
