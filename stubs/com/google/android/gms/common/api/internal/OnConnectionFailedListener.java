// Stand-in for Play services' OnConnectionFailedListener, the connection-failed listener.
package com.google.android.gms.common.api.internal;

/**
 * Declares no onConnectionFailed, unlike Play services.
 */
public interface OnConnectionFailedListener {
}
