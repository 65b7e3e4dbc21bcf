/*
 * Turns the sticker editor's erased bitmap into a PNG file in the app's pictures directory and
 * opens SaveActivity on it. view must be a StickerActivity, because apply casts it.
 */
package editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sweet.beauty.name.log.custom.StickerActivity;
import sweet.beauty.ui.stream.source.SaveActivity;

/**
 * Acts for the sticker editor shown in view.
 */
public class StickerPresenter {
    public Activity view;

    public StickerPresenter(Activity view) {
        this.view = view;
    }

    /**
     * Saves the erased sticker, at the editor's alpha, as a PNG and shows it on SaveActivity.
     */
    public void apply() {
        StickerActivity activity = (StickerActivity) view;
        Bitmap source = activity.eraser.getSourceBitmap();
        // A fresh ARGB_8888 bitmap is drawn through a Paint carrying bitmapAlpha, so the editor's
        // alpha is baked into the saved pixels while the source stays untouched.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(activity.bitmapAlpha);
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "sticker_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write failure the error text is shown and SaveActivity is not opened.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, SaveActivity.class);
        // SaveActivity gets the file as a file uri string under param_uri.
        intent.putExtra("param_uri", Uri.fromFile(file).toString());
        activity.startActivity(intent);
    }
}
