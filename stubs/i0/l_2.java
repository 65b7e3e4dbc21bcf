// Stand-in for Play services' API call: the remote work to run against the service interface, whether
// it may auto-resolve, and the features it needs.
package i0;

import android.os.IInterface;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;

import java.util.function.BiConsumer;

public class l_2 {
    public final BiConsumer<IInterface, Task<?>> a;
    public final boolean b;
    public final Feature[] c;

    l_2(a_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
    }

    public static class a_2 {
        public BiConsumer<IInterface, Task<?>> a;
        public boolean b = true;
        public Feature[] c;

        public l_2 a() {
            return new l_2(this);
        }
    }
}
