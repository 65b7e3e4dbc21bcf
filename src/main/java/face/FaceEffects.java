/*
 * Describes a face effect by id, title, options, eye position, image path and sheet layout, and
 * turns its image file into a bitmap for display. loadMaskBitmap decodes the file, cuts the first
 * cell of a multi-cell sheet, scales it to the requested size and, for thumbnails, adds a shadow
 * through BitmapEffects.addShadow. The crop and scale stages recycle the bitmap they replace.
 */
package face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import effects.BitmapEffects;

/**
 * Saved face effects (hashtag masks): their records and the loading of their mask images.
 */
public class FaceEffects {
    // Side of a mask thumbnail in pixels.
    public static int maskSize = 256;

    public enum FaceDirection {NONE, LEFT, RIGHT, UP, DOWN}

    public static class EffectInfo {
        public int id;
        /** The hashtag shown in the hashtag list. */
        public String title;
        public EffectOptions options;
        public EyePosition eyePosition;
        public String imagePath;
        public FrameInfo frameInfo;
    }

    public static class EffectOptions {
        /**
         * Each call builds a new object.
         */
        public static EffectOptions getDefault() {
            return new EffectOptions();
        }
    }

    public static class EyePosition {
        public float mLeftEyeX;
        public float mRightEyeX;
        public float mEyeY;

        /**
         * Each call builds a new object, so a caller changing it affects no one else.
         */
        public static EyePosition getDefault() {
            EyePosition position = new EyePosition();
            position.mLeftEyeX = 0.37f;
            position.mRightEyeX = 0.63f;
            position.mEyeY = 0.63f;
            return position;
        }
    }

    /** Layout of an animated mask sheet: columns x rows cells. */
    public static class FrameInfo {
        public int columns = 1;
        public int rows = 1;
    }

    /**
     * Decodes the mask image file; keeps the first cell of a sheet, scales it to fit size (0 keeps
     * the size) and, for thumbnails, adds a drop shadow.
     */
    public static Bitmap loadMaskBitmap(Context context, String imagePath, int size, FrameInfo frameInfo, FaceDirection direction, int shadowOffset, boolean thumbnail) {
        // A null or empty path returns null without touching the file system; so does a file
        // decodeFile cannot read.
        if (imagePath == null || imagePath.length() == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        if (frameInfo != null && frameInfo.columns * frameInfo.rows > 1) {
            // The cell is the top-left one, its size the sheet divided with integer division: a
            // 1024 by 512 sheet of 4 columns and 2 rows gives 256 by 256.
            Bitmap cell = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / frameInfo.columns, bitmap.getHeight() / frameInfo.rows);
            bitmap.recycle();
            bitmap = cell;
        }
        Matrix matrix = new Matrix();
        if (size > 0) {
            // The longer side is fitted to size: 256 by 200 with size 128 gives scale 0.5 and 128
            // by 100; a smaller image is enlarged the same way.
            float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.postScale(scale, scale);
        }
        // With size 0 the matrix stays identity and no copy is made.
        if (!matrix.isIdentity()) {
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back its source, which must then not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        if (thumbnail) {
            // addShadow needs a mutable bitmap, so the thumbnail is copied into one first.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            BitmapEffects.addShadow(bitmap, shadowOffset, shadowOffset, 0x8F9F9F9F);
        }
        return bitmap;
    }
}
