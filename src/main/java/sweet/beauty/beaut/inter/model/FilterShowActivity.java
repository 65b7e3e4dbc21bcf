/*
 * Photo editor activity. onCreate resets the shared EditorState singleton, loads a scaled copy of
 * the intent's image, registers the preview and render tasks on a dispatcher and wires the
 * adjustment buttons; each button opens a slider or editor over a copy of the preset's filter.
 * Renders come back through previewListener and deliver, which put bitmaps into the image view.
 * save starts ProcessingService; the saved uri then reaches onImageSaved, finishSaving closes the
 * screen, and onDestroy unhooks the listener and stops the dispatcher.
 */
package sweet.beauty.beaut.inter.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.camera.ui2.BitmapHolder;
import app.core.EditorState;
import app.editor.filter.AppContext;
import app.editor.filter.BackgroundLoader;
import app.editor.filter.ColorBorderController;
import app.editor.filter.ColorBorderEditor;
import app.editor.filter.ColorChooserHost;
import app.editor.filter.ContrastFilter;
import app.editor.filter.CurvesEditor;
import app.editor.filter.DispatcherHost;
import app.editor.filter.FilterRequest;
import app.editor.filter.PreviewTask;
import app.editor.filter.RenderCallback;
import app.editor.filter.RenderPipeline;
import app.editor.filter.RenderProcessor;
import app.editor.filter.SaturationFilter;
import app.image.BitmapLoader;
import app.photo.PresetBuffer;
import app.preset.Preset;
import app.render.RenderEnvironment;
import cache.BitmapProvider;
import core.BaseFilter;
import curves.CurveRepresentation;
import gallery.ImageSlots;
import representation.FilterRepresentation;
import sweet.beauty.camera.R;

/**
 * The photo editor: shows the image of the intent's data with its edits, offers the adjustments,
 * and saves or shares the result through ProcessingService.
 */
public class FilterShowActivity extends Activity implements RenderCallback {
    /**
     * Set in onCreate and cleared in onDestroy only when it still points here, so destroying an
     * older instance does not clear a newer one.
     */
    public static FilterShowActivity current;

    public String action;
    public ProgressDialog progressView;
    /**
     * Set by save and onImageSaved for a share; shareFile stays null when copying the saved image
     * fails.
     */
    public boolean shareRequested;
    public File shareFile;
    public Bitmap shareBitmap;
    public Uri savedUri;
    public EditorState engine;
    public DispatcherHost host;
    public ImageView imageView;
    public FrameLayout editorFrame;
    public LinearLayout controls;
    public SeekBar seekBar;
    public final Runnable previewListener = new Runnable() {
        @Override
        public void run() {
            // Does nothing until the engine holds a full image bitmap.
            BitmapHolder holder = engine.imageSlots.fullImage;
            if (holder != null && holder.bitmap != null) {
                imageView.setImageBitmap(holder.bitmap);
                // Then a full render of the edits through the render queue replaces the preview.
                FilterRequest.create(FilterShowActivity.this, null, engine.editState, 5, FilterShowActivity.this);
            }
        }
    };

    @Override
    public void deliver(FilterRequest request) {
        // Callback of the request made in previewListener; the rendered bitmap replaces whatever
        // is shown.
        imageView.setImageBitmap(request.bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.context = getApplicationContext();
        current = this;
        Intent intent = getIntent();
        action = intent.getAction();
        if (intent.getBooleanExtra("launch-fullscreen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.gs_filtershow_activity);
        imageView = (ImageView) findViewById(R.id.filtershow_image);
        editorFrame = (FrameLayout) findViewById(R.id.filtershow_editor_frame);
        controls = (LinearLayout) findViewById(R.id.filtershow_controls);
        seekBar = (SeekBar) findViewById(R.id.filtershow_seekbar);
        progressView = new ProgressDialog(this);

        engine = EditorState.getInstance();
        // The singleton's slots, preset buffer and edit state are replaced on every onCreate, so
        // nothing from an earlier editor session carries over; the new preset's source is the
        // intent's uri.
        engine.imageSlots = new ImageSlots();
        engine.presetBuffer = new PresetBuffer();
        engine.editState = new Preset();
        engine.editState.source = intent.getData();
        Bitmap source = BitmapLoader.loadScaledBitmap(intent.getData(), this, 1024, null, true);
        // The same scaled bitmap becomes the provider's source and stays on screen until a render
        // arrives.
        BitmapProvider.getInstance().sourceBitmap = source;
        imageView.setImageBitmap(source);

        host = new DispatcherHost("FilterShowActivity");
        engine.previewTask = new PreviewTask();
        host.register(engine.previewTask);
        engine.renderProcessor = new RenderProcessor();
        host.register(engine.renderProcessor);
        // A render is marked pending and the listener added before BackgroundLoader starts, so a
        // preview update from the loader is not missed.
        engine.renderProcessor.hasPendingRender = true;
        engine.previewListeners.add(previewListener);
        new BackgroundLoader(this).execute();

        findViewById(R.id.filtershow_contrast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter's default representation is used as a BaseFilter, whose minimum,
                // maximum and value drive the slider.
                showSlider((BaseFilter) new ContrastFilter().getDefaultRepresentation());
            }
        });
        findViewById(R.id.filtershow_saturation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSlider((BaseFilter) new SaturationFilter().getDefaultRepresentation());
            }
        });
        findViewById(R.id.filtershow_curves).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel();
                CurvesEditor editor = new CurvesEditor();
                editor.attachView(FilterShowActivity.this, editorFrame);
                // Edits a copy of the preset's curve when it has one, otherwise a fresh curve.
                editor.setRepresentation(findFilter(new CurveRepresentation()));
                controls.addView(editor.editorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            }
        });
        findViewById(R.id.filtershow_border).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel();
                ColorBorderEditor editor = new ColorBorderEditor(R.id.imageOnlyEditor);
                new ColorBorderController(editor, FilterShowActivity.this, controls);
                editor.applyChanges();
            }
        });
        findViewById(R.id.filtershow_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(false);
            }
        });
        findViewById(R.id.filtershow_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(true);
            }
        });
        // ExportTask shares only for action_nextgen_edit, so only there is Share offered.
        if (!"action_nextgen_edit".equalsIgnoreCase(action)) {
            findViewById(R.id.filtershow_share).setVisibility(View.GONE);
        }
        // Requests the first preview now that the listener and tasks are in place.
        engine.updatePreview();
    }

    // The preset's own representation of the same filter when it has one, else the given one.
    public FilterRepresentation findFilter(FilterRepresentation representation) {
        for (FilterRepresentation filter : engine.editState.filters) {
            if (filter.isSameFilter(representation)) {
                // Returns a copy, so an editor changes its own instance rather than the entry in
                // the preset's list; the first matching filter wins.
                return filter.copy();
            }
        }
        return representation;
    }

    public void showPanel() {
        // Clears the panel or slider left by the previous button before a new one is shown.
        seekBar.setVisibility(View.GONE);
        controls.removeAllViews();
    }

    // The seek bar runs from the filter's minimum to its maximum.
    public void showSlider(BaseFilter filter) {
        showPanel();
        final BaseFilter representation = (BaseFilter) findFilter(filter);
        final ColorChooserHost editor = new ColorChooserHost(0) {
        };
        editor.setRepresentation(representation);
        // The old listener is detached first so that setMax and setProgress do not write into the
        // previously shown filter.
        seekBar.setOnSeekBarChangeListener(null);
        // Example: minimum -100, maximum 100 and value 20 give max 200 and progress 120; dragging
        // to 150 sets value -100 + 150 = 50.
        seekBar.setMax(representation.maximum - representation.minimum);
        seekBar.setProgress(representation.value - representation.minimum);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                representation.value = representation.minimum + progress;
                // The copy is changed in place and the editor refreshed on every step, whether the
                // user moved the bar or not.
                editor.refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        seekBar.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the edited image. A share renders it here at full size so the service saves that
     * bitmap as it is and the editor stays open to share it.
     */
    public void save(boolean share) {
        Uri uri = getIntent().getData();
        shareRequested = share;
        // Cleared first so that a bitmap from an earlier share is not reused for a plain save.
        shareBitmap = null;
        if (share) {
            // Sample size 1 loads the original at full resolution; the render works on a copy of
            // the edit state.
            Bitmap full = BitmapLoader.loadBitmap(this, uri, 1);
            shareBitmap = new RenderPipeline(RenderEnvironment.getFinalEnvironment(), "Share").render(full, new Preset(engine.editState));
        }
        progressView.show();
        Intent intent = new Intent(this, ProcessingService.class);
        intent.setData(uri);
        // Tells the service whether to close the editor after saving; false for a share.
        intent.putExtra("exitAfterSave", !share);
        startService(intent);
    }

    // Keeps the saved image's uri; for a share, copies it to share-temp.jpg in the external cache.
    public void onImageSaved(Uri uri) {
        savedUri = uri;
        if (shareRequested && uri != null) {
            // Each share overwrites the same file.
            File file = new File(getExternalCacheDir(), "share-temp.jpg");
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end, which stops the loop; try-with-resources closes both
                // streams even on failure.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                shareFile = file;
            } catch (Exception e) {
                // Any exception, including one from a missing stream, leaves shareFile null; a
                // partly written file may remain.
                shareFile = null;
            }
        }
    }

    public void finishSaving() {
        // hide leaves the dialog for onDestroy to dismiss; the result carries the saved uri, which
        // is null if none arrived.
        progressView.hide();
        setResult(RESULT_OK, new Intent().setData(savedUri));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener keeps the singleton engine from holding this activity after it is
        // gone.
        engine.previewListeners.remove(previewListener);
        host.quit();
        progressView.dismiss();
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
