// Stand-in for Play services' binder stub base: a local binder that answers for its descriptor.
// The library's own class has only a shrunk name too, so this one keeps its short name.
package u0;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class b_2 extends Binder implements IInterface {
    public b_2(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
