// Stand-in for Play services' ConnectionCallbacks, the connection callbacks.
package com.google.android.gms.common.api.internal;

/**
 * Declares no onConnected or onConnectionSuspended, unlike Play services.
 */
public interface ConnectionCallbacks {
}
