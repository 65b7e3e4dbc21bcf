/*
 * Sticker editor activity: it decodes the picked photo, fits it into a container with a matrix and
 * hands it to an EraserView whose mode, zoom, brush size, hardness and alpha are driven by the
 * buttons and seek bars wired in onCreate. The sticker is built only after the container is laid
 * out, and reloadSticker replaces the eraser and its overlay state each time the sticker changes,
 * whether from the picked photo, a tapped sticker page or a committed result. Brush size and
 * hardness start from the "setting" preferences, and refreshViews keeps the tool buttons and
 * panels in step with the eraser.
 */
package sweet.beauty.name.log.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import app.album.AlbumSetView;
import app.album.window.SlotListener;
import app.camera.ui2.FragmentListPagerAdapter;

import app.camera.ui3.ApplyClickListener;
import app.camera.ui3.BackClickListener;
import app.camera.ui3.ChildViewListener;
import app.camera.ui3.ConfirmClickListener;
import app.camera.ui3.DoneClickListener;
import app.camera.ui3.HardnessSeekListener;
import app.camera.ui3.RefreshRunnable;
import app.camera.ui3.ResetClickListener;
import app.camera.ui3.SaveClickListener;
import app.camera.ui3.ShowColorOptionClickListener;
import app.camera.ui3.SizeSeekListener;
import app.sticker.eraser.EraserView;
import app.sticker.eraser.StickerSource;
import app.sticker.ui.StickerFrameFragment;
import editor.StickerPresenter;
import sweet.beauty.beaut.inter.TextStickerFrameLayout;
import sweet.beauty.beaut.inter.model.DisplayUtils;
import sweet.beauty.camera.R;

/**
 * Sticker editor: the photo picked with extras "path" (uri) and "orientation" (degrees) becomes
 * the sticker that the eraser erases (mode 2) or restores (mode 3).
 */
public class StickerActivity extends FragmentActivity implements SlotListener {
    /**
     * Eraser mode the editor opens in.
     */
    public static int selectedMode = 2;

    public StickerPresenter presenter;
    /**
     * Null until the first reloadSticker; refreshViews checks for that.
     */
    public EraserView eraser;
    /**
     * The view that shows the sticker; the eraser draws it.
     */
    public EraserView stickerView;
    public StickerEditState editState;
    public Matrix stickerMatrix;
    public StickerSource source;
    public FrameLayout container;
    public View llOptionColor;
    public View buttonUndo;
    public View buttonRedo;
    public View toolsPanel;
    public SeekBar sizeBar;
    public SeekBar hardnessBar;
    /**
     * Applied to each new eraser in reloadSticker; 255 is fully opaque.
     */
    public int bitmapAlpha = 255;
    /**
     * Shows the tools panel while true; commitChanges sets it false.
     */
    public boolean editMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or they return null.
        setContentView(R.layout.gs_sticker_activity);
        presenter = new StickerPresenter(this);
        container = findViewById(R.id.fl_sticker_container);
        llOptionColor = findViewById(R.id.ll_option_color);
        buttonUndo = findViewById(R.id.btn_sticker_undo);
        buttonRedo = findViewById(R.id.btn_sticker_redo);
        toolsPanel = findViewById(R.id.ll_sticker_tools);
        sizeBar = findViewById(R.id.sb_sticker_size);
        hardnessBar = findViewById(R.id.sb_sticker_hardness);
        findViewById(R.id.btn_sticker_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btn_sticker_apply).setOnClickListener(new ApplyClickListener(this));
        findViewById(R.id.btn_sticker_confirm).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.btn_sticker_done).setOnClickListener(new DoneClickListener(this));
        findViewById(R.id.btn_sticker_reset).setOnClickListener(new ResetClickListener(this));
        findViewById(R.id.btn_sticker_edit).setOnClickListener(new SaveClickListener(this));
        findViewById(R.id.btn_sticker_color).setOnClickListener(new ShowColorOptionClickListener(this));
        // These lambdas read eraser at click time, so they act on whichever eraser reloadSticker
        // made last.
        buttonUndo.setOnClickListener(v -> eraser.undo());
        buttonRedo.setOnClickListener(v -> eraser.redo());
        findViewById(R.id.btn_sticker_erase).setOnClickListener(v -> setMode(2));
        findViewById(R.id.btn_sticker_restore).setOnClickListener(v -> setMode(3));
        findViewById(R.id.btn_sticker_zoom).setOnClickListener(v -> {
            // Toggles zoom on the current eraser, then refreshes which tool button shows as
            // selected.
            eraser.setZoomMode(!eraser.zoomMode);
            refreshViews();
        });
        ((SeekBar) findViewById(R.id.sb_sticker_alpha)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic changes too, since fromUser is not checked.
                eraser.setBitmapAlpha(progress);
                eraser.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        TextStickerFrameLayout textLayer = findViewById(R.id.tsf_sticker_text);
        textLayer.setOnHierarchyChangeListener(new ChildViewListener(this));
        // Sticker pages: the stickers saved by apply, then the built-in masks.
        Bundle saved = new Bundle();
        saved.putString("path", String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
        Bundle masks = new Bundle();
        masks.putBoolean("sticker_sprite", true);
        FragmentListPagerAdapter pages = new FragmentListPagerAdapter(getSupportFragmentManager());
        pages.fragments = Arrays.asList(newPage(saved), newPage(masks));
        ((ViewPager) findViewById(R.id.vp_sticker_pages)).setAdapter(pages);
        // The sticker is fitted to the container, so it loads once the container has its size.
        container.post(new RefreshRunnable(this));
    }

    public static Fragment newPage(Bundle args) {
        Fragment page = new StickerFrameFragment();
        page.setArguments(args);
        return page;
    }

    /**
     * A tapped sticker (file, asset or drawable) becomes the sticker to edit.
     */
    @Override
    public void onItemLoaded(AlbumSetView item, int index) {
        Bitmap bitmap = null;
        if (item.path != null) {
            // A path starting with / is read as a file and any other path as an asset name; an
            // unreadable one leaves the sticker unchanged.
            try (InputStream in = item.path.startsWith("/") ? new FileInputStream(item.path) : getAssets().open(item.path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return;
            }
        } else if (item.resId > 0) {
            // Used only when there is no path.
            bitmap = BitmapFactory.decodeResource(getResources(), item.resId);
        }
        if (bitmap != null) {
            // copy with true gives a mutable ARGB_8888 bitmap; since source is now set,
            // reloadSticker starts from it rather than from the picked photo.
            source = new StickerSource(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            reloadSticker();
        }
    }

    /**
     * Decodes the picked photo, rotated by its orientation and at most 2048 px on its longer side.
     */
    public Bitmap loadPicked() {
        String path = getIntent().getStringExtra("path");
        if (path == null) {
            return null;
        }
        Uri uri = Uri.parse(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds; the stream is opened again below because decoding
        // consumed it.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            // SecurityException covers a uri the app may not read; either failure returns null,
            // and reloadSticker then finishes the activity.
            return null;
        }
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits in 2048: a 4000x3000 photo stops at
        // 2, giving about 2000x1500, and one already at or under 2048 keeps 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // inMutable asks for a bitmap that can be drawn into.
        options.inMutable = true;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        int orientation = getIntent().getIntExtra("orientation", 0);
        // Rotation is skipped for 0 degrees and when decoding failed.
        if (bitmap != null && orientation != 0) {
            bitmap = DisplayUtils.rotateBitmap(bitmap, orientation);
        }
        return bitmap;
    }

    /**
     * Builds a fresh eraser over the sticker: the picked photo the first time, afterwards the last
     * committed result. The history starts again from it.
     */
    public void reloadSticker() {
        Bitmap bitmap = source != null ? source.getSavedStickerBitmap() : loadPicked();
        if (bitmap == null) {
            // With no bitmap there is nothing to edit, so the activity closes.
            finish();
            return;
        }
        source = new StickerSource(bitmap);
        // stickerMatrix is the source's own transform matrix, so the fitting below changes the
        // source's transform.
        stickerMatrix = source.transform.matrix;
        RectF originRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF viewRect = new RectF(0, 0, container.getWidth(), container.getHeight());
        // Fits the bitmap inside the container, centred at its aspect ratio: 2000x1500 into
        // 1000x1000 scales by 0.5 to 1000x750 and shifts down 125.
        stickerMatrix.setRectToRect(originRect, viewRect, Matrix.ScaleToFit.CENTER);
        // Drops the previous eraser and state overlay before the new ones are added.
        container.removeAllViews();
        eraser = new EraserView(this, source);
        stickerView = eraser;
        eraser.setUndoRedoStageChangeListener(new StickerUndoRedoBinding(this));
        eraser.setCallbackListener(new StickerListener(this));
        // The eraser gets its own copy, so later changes to stickerMatrix do not reach it.
        eraser.setPipMatrix(new Matrix(stickerMatrix));
        // The mode from the last setMode carries into each new eraser.
        eraser.setMode(selectedMode);
        eraser.setBitmapAlpha(bitmapAlpha);
        editState = new StickerEditState(this);
        editState.originRect.set(originRect);
        // The sticker is pulled back once it no longer covers the middle of the view.
        editState.targetRect.set(viewRect.centerX() - 1, viewRect.centerY() - 1, viewRect.centerX() + 1, viewRect.centerY() + 1);
        container.addView(eraser, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the eraser, so the state overlay sits and draws above it.
        container.addView(editState, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
        sizeBar.setOnSeekBarChangeListener(new SizeSeekListener(this));
        hardnessBar.setOnSeekBarChangeListener(new HardnessSeekListener(this));
        // Listeners are set first, so restoring the saved size and hardness (clamped to each bar's
        // range) reaches them; setProgress fires only when the value changes, so the next two
        // lines set the eraser explicitly in case it did not.
        sizeBar.setProgress(settings.getInt("size", eraser.getSizeEraser()));
        hardnessBar.setProgress(settings.getInt("hardness", eraser.getHardness()));
        eraser.setSizeEraser(sizeBar.getProgress());
        eraser.setHardnessEraser(hardnessBar.getProgress());
        refreshViews();
    }

    public void setMode(int mode) {
        selectedMode = mode;
        // Picking a tool also turns zoom off.
        eraser.setMode(mode);
        eraser.setZoomMode(false);
        refreshViews();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * The last stroke result becomes the sticker; editing ends.
     */
    public void commitChanges() {
        // Bitmap.createBitmap(Bitmap) builds an immutable bitmap from the eraser's current source;
        // clearing editMode then hides the tools panel through refreshViews.
        source.bitmap = Bitmap.createBitmap(eraser.getSourceBitmap());
        editMode = false;
        refreshViews();
    }

    public void refreshViews() {
        toolsPanel.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (eraser != null) {
            // A tool shows as selected only while zoom is off, so the zoom button and a tool
            // button are never lit together.
            findViewById(R.id.btn_sticker_erase).setSelected(eraser.mode == 2 && !eraser.zoomMode);
            findViewById(R.id.btn_sticker_restore).setSelected(eraser.mode == 3 && !eraser.zoomMode);
            findViewById(R.id.btn_sticker_zoom).setSelected(eraser.zoomMode);
            // The undo and redo buttons are refreshed by the eraser itself.
            eraser.updateUndoButton();
            eraser.updateRedoButton();
            eraser.invalidate();
        }
    }

    /**
     * Given to each new eraser as its undo/redo listener, holding the activity it belongs to.
     */
    public static class StickerUndoRedoBinding implements EraserView.UndoRedoListener {
        public final StickerActivity activity;

        public StickerUndoRedoBinding(StickerActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Overlay over the eraser that keeps the state of the sticker's return into its bounds.
     */
    public static class StickerEditState extends View {
        public final StickerActivity activity;
        public Matrix pipMatrix = new Matrix();
        public RectF mappedRect = new RectF();
        public RectF originRect = new RectF();
        /**
         * Set by reloadSticker: originRect to the bitmap bounds and targetRect to a 2 by 2 px box
         * around the container's centre.
         */
        public RectF targetRect = new RectF();
        public float startX;

        public StickerEditState(StickerActivity activity) {
            super(activity);
            this.activity = activity;
        }
    }
}
