/*
 * Lets a Matrix travel in a Parcel by writing its nine values and rebuilding a matrix from them.
 */
package model;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Matrix that can be written to a Parcel as its nine values.
 */
public class TransformMatrix extends Matrix implements Parcelable {

    public TransformMatrix() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        float[] values = new float[9];
        getValues(values);
        // createFromParcel reads this same array, so the two must stay in step.
        dest.writeFloatArray(values);
    }

    public static final Creator<TransformMatrix> CREATOR = new Creator<TransformMatrix>() {
        @Override
        public TransformMatrix createFromParcel(Parcel in) {
            TransformMatrix matrix = new TransformMatrix();
            // setValues takes the nine floats in the order getValues wrote them.
            matrix.setValues(in.createFloatArray());
            return matrix;
        }

        @Override
        public TransformMatrix[] newArray(int size) {
            return new TransformMatrix[size];
        }
    };
}
