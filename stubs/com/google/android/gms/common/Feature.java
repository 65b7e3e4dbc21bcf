// Stand-in for Play services' Feature, a feature of an API: a name and a version.
package com.google.android.gms.common;

/**
 * Not parcelable, unlike Play services' Feature.
 */
public class Feature {
    public final String name;
    public final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
