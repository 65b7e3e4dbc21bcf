/*
 * Sticker data holding a translation, a transform matrix, an optional derived inverse, a sticker
 * index and text, and it can be written to and read from a Parcel. Every constructor except the
 * Parcel one starts from a freshly reset TransformMatrix. inverseMatrix stays null until
 * updateInverse runs. The translation fields default to 0 unless they are set or read from a
 * Parcel.
 */
package app.sticker.eraser;

import android.graphics.Matrix;
import android.os.Parcel;

import model.StickerData;
import model.TransformMatrix;

public class StickerState extends StickerData {
    public float translateX;
    public float translateY;
    public TransformMatrix matrix;
    public TransformMatrix inverseMatrix;
    public int stickerIndex;
    public String text;

    public StickerState(int mainBitmapIndex) {
        matrix = new TransformMatrix();
        matrix.reset();
        this.stickerIndex = mainBitmapIndex;
    }

    public StickerState(String text) {
        matrix = new TransformMatrix();
        matrix.reset();
        this.text = text;
    }

    @Override
    public TransformMatrix getMatrix() {
        return matrix;
    }

    @Override
    public TransformMatrix getInverseMatrix() {
        return inverseMatrix;
    }

    public StickerState(int mainBitmapIndex, String text) {
        matrix = new TransformMatrix();
        matrix.reset();
        this.stickerIndex = mainBitmapIndex;
        this.text = text;
    }

    /**
     * Stores inverse(argument) pre-concatenated with matrix. Mapping a point through the result
     * applies matrix first and then the inverse of the argument. A null argument leaves the
     * previous inverseMatrix in place.
     */
    public void updateInverse(Matrix inverse) {
        if (inverse != null) {
            TransformMatrix inverseMatrix = new TransformMatrix();
            inverse.invert(inverseMatrix);
            // matrix is copied first, so the stored inverse does not share this object.
            Matrix tmpMatrix = new TransformMatrix();
            tmpMatrix.set(matrix);
            inverseMatrix.preConcat(tmpMatrix);
            this.inverseMatrix = inverseMatrix;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because the fields are
        // read back by position.
        dest.writeFloat(translateX);
        dest.writeFloat(translateY);
        dest.writeParcelable(matrix, flags);
        dest.writeParcelable(inverseMatrix, flags);
        dest.writeInt(stickerIndex);
        dest.writeString(text);
    }

    public StickerState(Parcel in) {
        translateX = in.readFloat();
        translateY = in.readFloat();
        matrix = in.readParcelable(TransformMatrix.class.getClassLoader());
        inverseMatrix = in.readParcelable(TransformMatrix.class.getClassLoader());
        stickerIndex = in.readInt();
        text = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor, in the same order that writeToParcel
     * writes the fields.
     */
    public static final Creator<StickerState> CREATOR = new Creator<StickerState>() {
        @Override
        public StickerState createFromParcel(Parcel in) {
            return new StickerState(in);
        }

        @Override
        public StickerState[] newArray(int size) {
            return new StickerState[size];
        }
    };
}
