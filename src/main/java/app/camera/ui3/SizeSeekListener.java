/*
 * Applies each seek bar change as the eraser size and saves it under "size" in the private
 * "setting" preferences.
 */
package app.camera.ui3;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import sweet.beauty.name.log.custom.StickerActivity;

public class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final StickerActivity activity;

    public SizeSeekListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SharedPreferences settings = activity.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.commit();
        activity.eraser.setSizeEraser(progress);
        // Committed synchronously on every progress change, including each step of a drag and
        // programmatic changes, since fromUser is not checked.
        editor.putInt("size", progress);
        editor.commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
