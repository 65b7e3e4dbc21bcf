/*
 * Static helpers for the camera screen. init must run first: it keeps the application context and
 * records whether the device is landscape-natural. getDisplayRotation reads that context for the
 * current display rotation and combines it with the camera's mounting from CameraHelper. The other
 * methods stand alone: view fades, dp conversion, bitmap rotation, subsampled decoding, rect
 * rounding and camera-parameter checks.
 */
package sweet.beauty.beaut.inter.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import device.CameraHelper;

/**
 * Display, bitmap and camera-parameter helpers of the camera screen.
 */
public class DisplayUtils {
    /**
     * True on devices whose natural orientation is landscape: the sensor axes are swapped against
     * a portrait screen. Set by init.
     */
    public static boolean swapAxes;
    /**
     * Application context, so holding it statically does not keep an activity alive; until init
     * sets it, getDisplayRotation treats the display as unrotated.
     */
    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE))
                .getDisplay(Display.DEFAULT_DISPLAY);
        android.graphics.Point size = new android.graphics.Point();
        display.getRealSize(size);
        int rotation = display.getRotation();
        // Examples: a portrait-natural phone at rotation 0 reports 1080x2340, which is not wide,
        // so swapAxes is false; at rotation 1 it reports 2340x1080, which is wide but not at 0 or
        // 180, so it is still false. A landscape-natural tablet at rotation 0 reports 2560x1600,
        // which gives true.
        boolean wide = size.x > size.y;
        // A landscape size at rotation 0 or 180 means a landscape-natural device.
        swapAxes = (rotation == 0 || rotation == 2) == wide;
    }

    public static void showToast(Context ctx, int resId) {
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
    }

    public static void fadeIn(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Setting alpha 0 before showing avoids one frame at full opacity; an already visible view
        // returns early, so a running fade is not restarted.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(300L).start();
    }

    public static void fadeOut(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Cancels a fade-in that is still running so it stops animating the hidden view; hiding is
        // instant, and a later fadeIn resets alpha to 0.
        view.animate().cancel();
        view.setVisibility(View.GONE);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the input itself, so only a distinct source is recycled; the
        // caller must not use the input afterwards. A 4000x3000 bitmap turned 90 degrees comes
        // back 3000x4000.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Decodes a JPEG subsampled by powers of two until it holds at most maxPixels pixels.
     */
    public static Bitmap decodeBitmap(byte[] jpeg, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        int sampleSize = 1;
        // The first pass only reads the size. Each axis is divided separately and the product is
        // taken in long. Example: 4000x3000 with maxPixels 3000000 gives 12000000 at 1, then
        // 2000x1500 = 3000000 at 2, which is not above the limit, so sampleSize is 2.
        while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
    }

    public static void roundRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * A null list supports nothing.
     */
    public static boolean isSupported(String value, List<String> supported) {
        return supported != null && supported.indexOf(value) >= 0;
    }

    public static boolean isFaceAutoFocusSupported(Camera.Parameters parameters) {
        return parameters.getMaxNumDetectedFaces() > 0
                && isSupported(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getSupportedFocusModes())
                && parameters.getMaxNumFocusAreas() > 0;
    }

    /**
     * Clockwise rotation in degrees that makes the preview of the camera upright on the display
     * as it is turned now.
     */
    public static int getDisplayRotation(int cameraId) {
        int degrees = 0;
        if (context != null) {
            Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE))
                    .getDisplay(Display.DEFAULT_DISPLAY);
            degrees = display.getRotation() * 90;
        }
        CameraHelper helper = CameraHelper.getInstance();
        // An id outside the known cameras yields the display rotation alone.
        if (cameraId < 0 || cameraId >= helper.cameraCount) {
            return degrees;
        }
        Camera.CameraInfo info = helper.getCameraInfos()[cameraId];
        // Front cameras are mirrored, so the sum is negated: orientation 270 at display 90 gives
        // (360 - 0) % 360 = 0. Back cameras subtract: orientation 90 gives 90 at display 0 and 0
        // at display 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * File title of a picture taken at dateTaken, e.g. IMG_20240131_093005.
     */
    public static String formatName(long dateTaken) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe; it uses
        // the default time zone, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(new Date(dateTaken));
    }
}
