// Stand-in for the build's R8-renamed shared empty list (a library class of the build, not of
// this app): b is the one immutable empty list handed out for zero elements.
package l2;

import java.util.Collections;
import java.util.List;

public final class c_2 {
    public static final List b = Collections.emptyList();
}
