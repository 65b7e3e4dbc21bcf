// Stand-in for Play services' ClientSettings, the client settings.
package com.google.android.gms.common.internal;

/**
 * Holds nothing, unlike Play services' settings with account and scopes.
 */
public class ClientSettings {
}
