/*
 * Subclasses supply a decoration's matrix and its inverse, and must be Parcelable.
 */
package model;

import android.os.Parcelable;

/**
 * A decoration's data: its transform and that transform's inverse.
 */
public abstract class StickerData implements Parcelable {
    public abstract TransformMatrix getMatrix();

    public abstract TransformMatrix getInverseMatrix();
}
