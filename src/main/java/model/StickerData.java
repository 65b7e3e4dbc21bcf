package model;

import android.os.Parcelable;

/**
 * A decoration's data: its transform c() and that transform's inverse d().
 */
public abstract class StickerData implements Parcelable {
    public abstract TransformMatrix c();

    public abstract TransformMatrix d();
}
