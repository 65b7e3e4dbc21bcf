// Stand-in for Play services' RemoteCall: the work a TaskApiCall runs against the service interface,
// completing its task.
package com.google.android.gms.common.api.internal;

public interface RemoteCall<T, U> {
    /**
     * Throws no RemoteException, unlike Play services.
     */
    void accept(T service, U task);
}
