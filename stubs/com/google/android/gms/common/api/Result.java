// Stand-in for Play services' Result: anything that carries a status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
