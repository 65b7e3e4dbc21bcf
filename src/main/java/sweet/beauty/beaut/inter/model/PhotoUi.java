/*
 * Builds and runs the camera screen's view layer: the constructor inflates the photo module
 * layout, looks up its views, creates the menu, mask, blur, filter and level panels, and wires
 * click listeners that each receive this object and work on its public fields. Preview sizing
 * starts from the layout listener and the TextureView callbacks, which feed updatePreviewSize;
 * that method fits the aspect ratio and pushes the result to the face view and the focus manager.
 * Capture starts in captureFrame, which counts grid cells and queues GL tasks with this object as
 * their callback. onCaptured then assembles grid shots, draws the frame and level overlays, and
 * either returns a JPEG to the calling intent or hands the image to the save service and the
 * thumbnail. UI runnables go through a main-looper handler, and surfaceLock guards the shared
 * surfaceTexture.
 */
package sweet.beauty.beaut.inter.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import blur.SettingsPanel;
import blur.ShutterPanel;
import gpu.TextureLimits;
import controls.AnimationHelper;
import controls.AutoSaveListener;
import controls.BlurCallbackListener;
import controls.BlurToggleListener;
import app.editor.filter.CloseClickListener;
import app.editor.filter.DragButtonListener;
import app.editor.filter.ExifReader;
import app.editor.filter.FilterController;
import controls.FilterSelectListener;
import controls.FlashClickListener;
import controls.GalleryClickListener;
import controls.HomeClickListener;
import app.editor.filter.HostRefListener;
import controls.MaskCallbackAdapter;
import app.editor.filter.MaskPanel;
import app.editor.filter.PreviewCallbackAdapter;
import controls.MaskVisibilityListener;
import controls.MoreClickListener;
import app.editor.filter.PreferenceListener;
import app.editor.filter.ReceiverRegistry;
import app.editor.filter.RestoreButtonPositionTask;
import app.editor.filter.SaveCompleteListener;
import controls.SettingsClickListener;
import controls.StickerMoreListener;
import controls.SubMenuPreviewListener;
import controls.SwitchCameraListener;
import controls.ThumbClickListener;
import controls.TimerClickListener;
import controls.TimerSelectListener;
import controls.TouchClickListener;
import device.CameraHelper;
import effect.BlurPanel;
import effect.FilterPanel;
import effect.FilterState;
import gallery.ExifHelper;
import face.FaceDetectorHolder;
import app.face.FaceDetector;
import flash.FlashController;
import app.camera.ui3.FocusManager;
import app.gl.BitmapFilterTask;
import app.gl.FilterCaptureTask;
import app.gl.GlPreviewController;
import app.gl.GlPreviewRenderer;
import app.gl.ImageFilterGroupPreset;
import app.photo.BackHandler;
import border.RectSplitter;
import listener.FilterRenderer;
import listener.ItemSelectionListener;
import listener.VisibilityListener;
import gallery.ImageFormat;
import overlay.FocusOverlay;
import panel.PanelController;
import prefs.CameraPrefs;
import app.camera.ui.ImageUtil;
import app.camera.ui.ScreenLayoutMenu;
import app.gallery.StickerCatalog;
import tint.TintUtils;
import watermark.LevelIndicator;
import zoom.ZoomController;

import sweet.beauty.activity.tools.raw.MultiToggleButton;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.layout.CountDownView;
import sweet.beauty.camera.R;
import sweet.beauty.name.more.tool.ImageMenuView;
import sweet.beauty.space.gesture.render.SubMenuContainer;
import sweet.beauty.space.hight.data.ShutterButton;
import sweet.beauty.space.properties.thread.DragButton;
import sweet.beauty.ui.task.CameraRootView;
import sweet.beauty.ui.task.gallery.CameraControls;
import sweet.beauty.ui.task.gallery.CaptureView;
import sweet.beauty.ui.utils.pack.FaceView;

/**
 * One instance serves one camera screen. It passes itself to every listener, menu callback and GL
 * task it creates, so those helpers read and change its public fields directly and depend on the
 * constructor having run.
 */
public class PhotoUi implements SettingsPanel.SettingsListener, ShutterPanel.ShutterListener,
        ShutterPanel.ShutterCallback, FocusManager.FocusHost,
        TextureView.SurfaceTextureListener,
        FlashController.FlashListener,
        CameraRootView.DisplayChangeListener,
        CameraDevice.CaptureListener,
        GlPreviewController.ResultCallback {

    /**
     * Shared by all instances and taken when the class loads, so StickerCatalog.masks must hold at
     * least one entry by then.
     */
    public static StickerCatalog.Sticker defaultScale = StickerCatalog.masks[0];

    public boolean dismissed;
    /**
     * While true, onFocusStarted and onFocusFinished show the focus overlay even with blur off;
     * onFocusFinished clears it, so it covers a single focus cycle.
     */
    public boolean focusPending;
    public PanelController.Listener panelListener;
    public ViewGroup messageBox;
    public PictureCallback pictureCallback;
    public int rotationHint;
    public SettingsPanel panel;
    public PreferenceGroup preferenceGroup;
    public SurfaceTexture surfaceTexture;
    public float scaledHeight;
    public CountDownView countDownView;
    /**
     * Last fitted preview size from updatePreviewSize, kept so the face view is only updated when
     * the fitted size actually changes.
     */
    public float scaledWidth;
    public AlertDialog alertDialog;
    public View panelView;
    public View secondaryView;
    public SeekBar seekBar;
    public TextView valueText;
    public int maxZoom;
    public Animation filterNameAnim;
    public List<Integer> zoomRatios;
    public ZoomController zoomController;
    public ShutterPanel shutterPanel;
    /**
     * Width-to-height ratio used by updatePreviewSize. The default is 4:3, and setAspectRatio
     * replaces it; with 1.0 both fitted sides become the shorter window side, giving a square.
     */
    public float aspectRatio = 1.3333334F;

    /**
     * Fades out the message box. showMessage schedules it on the main-looper handler, and a click
     * on the box runs it at once.
     */
    public Runnable hideMessageRunnable = new Runnable() {
        @Override
        public void run() {
            DisplayUtils.fadeOut(messageBox);
        }
    };

    public boolean previewEnabled = false;
    public boolean capturing = false;
    /**
     * When true, setBlurPosition leaves the focus overlay where it is but still moves the
     * renderer's blur center.
     */
    public boolean focusLocked = false;
    /**
     * One-shot flag. When set, the next onFocusStarted that passes its guard does not move the
     * overlay back to the panel's stored blur point, and then clears the flag.
     */
    public boolean skipFocusRestore = false;

    /**
     * Records the preview layout's size on each layout pass and refits the preview from it.
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int width = right - left;
            int height = bottom - top;
            // Only a real size change refits the preview; layout passes that keep the same size
            // are ignored, so updatePreviewSize does not run on every pass.
            if (previewWidth != width || previewHeight != height) {
                previewWidth = width;
                previewHeight = height;
                updatePreviewSize(width, height);
            }
        }
    };

    /**
     * Shows a text message over the preview and hides it again after a delay.
     */
    public FilterRenderer messageListener = new FilterRenderer() {
        @Override
        public void showMessage(int messageId, int marginBottom) {
            // The box is inflated into the root view on first use and reused afterwards. A click
            // on it runs the hide task at once.
            if (PhotoUi.this.messageBox == null) {
                LayoutInflater inflater = PhotoUi.this.activity.getLayoutInflater();
                ViewGroup container = (ViewGroup) PhotoUi.this.rootView;
                View root = inflater.inflate(R.layout.gs_layout_message_box, container, true);
                PhotoUi.this.messageBox = (ViewGroup) root.findViewById(R.id.message_box_container);
                PhotoUi.this.messageBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoUi.this.hideMessageRunnable.run();
                    }
                });
            }

            // marginBottom goes straight into the layout params as pixels, so each call can place
            // the box at a different height above the bottom edge.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) PhotoUi.this.messageBox.getLayoutParams();
            params.bottomMargin = marginBottom;
            PhotoUi.this.messageBox.setLayoutParams(params);
            TextView messageText = (TextView) PhotoUi.this.messageBox.findViewById(R.id.message_box_text);
            if (messageText != null) {
                messageText.setText(messageId);
            }

            DisplayUtils.fadeIn(PhotoUi.this.messageBox);
            // Removing the pending hide first restarts the 7000 ms timer. A message shown while
            // another is up then stays for the full time instead of being hidden on the old
            // message's schedule.
            PhotoUi.this.handler.removeCallbacks(PhotoUi.this.hideMessageRunnable);
            PhotoUi.this.handler.postDelayed(PhotoUi.this.hideMessageRunnable, 7000L);
        }
    };

    /**
     * Keeps the bottom controls and the more menu consistent with whichever submenu is opening or
     * closing.
     */
    public VisibilityListener visibilityListener = new VisibilityListener() {
        @Override
        public void onVisibilityChanged(View view, boolean visible) {
            int viewId = view.getId();
            View bottomArea = PhotoUi.this.rootView.findViewById(R.id.bottom_overlay_container);
            // Opening the screen-layout submenu folds the more menu if it is open, so the two
            // never show at once.
            if (visible && viewId == R.id.submenu_screenlayout) {
                if (PhotoUi.this.moreMenu.getVisibility() == View.VISIBLE) {
                    AnimationHelper.collapse(PhotoUi.this.moreMenu);
                }
            } else if (viewId == R.id.submenu_filter) {
                // The filter submenu takes the bottom area's place: the area is hidden while the
                // submenu shows and comes back when it hides.
                bottomArea.setVisibility(visible ? View.GONE : View.VISIBLE);
            } else if (bottomArea != null) {
                // Keep the bottom controls clear of the submenu
                if (visible) {
                    // Example: the bottom area's top is at 1500 on screen and it is 300 tall, so
                    // bottomHeight is 1800. A submenu at y 1600 shifts the area by -200, moving it
                    // up by the overlap.
                    int[] bottomLocation = new int[2];
                    bottomArea.getLocationOnScreen(bottomLocation);
                    int bottomTop = bottomLocation[1];

                    float submenuY = view.getY();
                    float bottomHeight = bottomArea.getHeight() + bottomTop;
                    if (submenuY < bottomHeight) {
                        bottomArea.setTranslationY(submenuY - bottomHeight);
                    }
                } else {
                    // A hidden submenu puts the bottom area back at its resting position.
                    bottomArea.setTranslationY(0.0f);
                }
            }
        }
    };

    /**
     * Last laid-out size of the preview layout, 0 until the first layout. setAspectRatio and
     * onSurfaceTextureAvailable only refit the preview once both values are non-zero.
     */
    public int previewHeight = 0;
    public int previewWidth = 0;

    /**
     * Posted by setBlurPosition one second after each touch to hide the panel overlay. Each touch
     * cancels and reposts it, so the overlay hides a second after the last touch.
     */
    public Runnable focusResetTask = new Runnable() {
        @Override
        public void run() {
            SettingsPanel settingsPanel = panel;
            if (settingsPanel != null) {
                settingsPanel.hideOverlay();
            }
        }
    };

    /**
     * While true, showThumbLoading does nothing; it starts true.
     */
    public boolean thumbLoadingHidden = true;
    /**
     * Held by both TextureView callbacks, so setting and clearing surfaceTexture never run at the
     * same time.
     */
    public final Object surfaceLock = new Object();
    public CameraActivity activity;
    public CameraModel cameraModel;
    public CameraPrefs prefs;
    public View rootView;
    public RenderOverlay renderOverlay;
    public View flashOverlay;
    public GLSurfaceView glSurfaceView;
    public View previewLayout;
    public GlPreviewController cameraRenderer;
    public View stickerShutterDest;
    public View mainButtonLayout;
    public ImageView flashIcon;
    public ImageView touchIcon;
    public ImageView brightnessIcon;
    public ShutterButton shutterButton;
    public FaceView faceView;
    public FaceListener faceListener;
    public CameraControls cameraControlsView;
    public final FilterState filterState;
    /**
     * Bound to the activity's main looper, so every runnable posted here runs on the UI thread.
     */
    public Handler handler;
    public FaceDetectorHolder faceDetectorHolder;
    public FaceDetector.Params detectorParams = new FaceDetector.Params();
    public ReceiverRegistry receiverRegistry;
    /**
     * Pixel value of the sticker shutter margin dimension; shrinkMainButtons subtracts it from the
     * shutter's travel.
     */
    public float shutterMargin;
    public CaptureView captureView;
    public View settingsButton;
    public View switchCameraButton;
    public View editPanel;
    public View stickerPanel;
    public View beautyPanel;
    public View filterPanelView;
    public View moreMenu;
    public DragButton clearButton;
    public ScreenLayoutMenu screenLayoutMenu;
    public FilterController maskCallback;
    public View filterSeekBarLayout;
    public View submenuFilter;
    public MaskPanel maskPanel;
    public BlurPanel blurPanel;
    public LevelIndicator levelIndicator;
    public FilterPanel filterPanel;
    public ToggleButton blurToggle;
    public LinearLayout flashButton;
    public View touchButton;
    public MultiToggleButton timerButton;
    public View timerLayout;
    public Switch autoSaveSwitch;
    public ImageView galleryButton;
    public ImageView thumbnailView;
    public View newItemIndicator;
    public View previewCover;
    public BackHandler photoBackHandler;
    public BackHandler galleryBackHandler;
    public BackHandler hashtagBackHandler;
    public BackHandler effectBackHandler;
    public settings.SettingsPanel photoController;
    public View hintView;
    public View resetButton;
    public View bottomBar;
    public int displayRotation;

    /**
     * Builds the whole screen. rootView must be a ViewGroup, because the module layout is inflated
     * into it. Every id looked up below must exist, apart from the face view stub and the home
     * button, which are checked for null.
     */
    public PhotoUi(CameraActivity activity, CameraModel cameraModel, CameraPrefs prefs, View rootView) {
        Log.d("PhotoUI", "PhotoUI constructor");
        this.activity = activity;
        this.cameraModel = cameraModel;
        this.prefs = prefs;
        this.rootView = rootView;
        // With attachToRoot set to true, the module's views are added under rootView, which all
        // the later findViewById calls search.
        activity.getLayoutInflater().inflate(R.layout.gs_photo_module2, (ViewGroup) this.rootView, true);

        this.renderOverlay = (RenderOverlay) this.rootView.findViewById(R.id.render_overlay);
        this.flashOverlay = this.rootView.findViewById(R.id.flash_overlay);
        this.glSurfaceView = (GLSurfaceView) this.rootView.findViewById(R.id.gl_surface_preview);

        previewLayout = this.rootView.findViewById(R.id.preview_layout);
        // Registered here so that every later layout pass of the preview reports its size through
        // layoutChangeListener.
        previewLayout.addOnLayoutChangeListener(this.layoutChangeListener);
        this.cameraRenderer = new GlPreviewController(this.activity);
        // Binds the GL preview controller to the surface view with this object as its callback.
        // captureFrame later queues work on that view's GL thread.
        this.cameraRenderer.init(this.glSurfaceView, this);
        this.stickerShutterDest = this.rootView.findViewById(R.id.imv_cam_sticker_shutter_dest);
        this.mainButtonLayout = this.rootView.findViewById(R.id.ll_cam_main_button);
        this.flashIcon = (ImageView) this.rootView.findViewById(R.id.imv_flash);
        this.touchIcon = (ImageView) this.rootView.findViewById(R.id.imv_touch);
        this.brightnessIcon = (ImageView) this.rootView.findViewById(R.id.imv_brightness);

        // Shrink the preview when the screen has no room for a 4:3 preview plus the controls
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int displayW = outMetrics.widthPixels;
        int displayH = outMetrics.heightPixels;

        int extra = DisplayUtils.dpToPx(110);
        // Example: with extra at 330 px, a 1080x1920 screen gives previewH 1440. The gap of 480 is
        // enough, so nothing changes. On 1080x1600 the gap is only 160, so the preview becomes
        // 1270 tall and 1270*3/4 = 952 wide.
        int previewH = displayW * 4 / 3;
        if (displayH - previewH < extra) {
            displayH -= extra;
            ViewGroup.LayoutParams previewLayoutLayoutParams = previewLayout.getLayoutParams();
            previewLayoutLayoutParams.height = displayH;
            previewLayoutLayoutParams.width = displayH * 3 / 4;
            previewLayout.setLayoutParams(previewLayoutLayoutParams);
        }

        this.shutterButton = (ShutterButton) this.rootView.findViewById(R.id.shutter_button);
        ViewStub faceViewStub = (ViewStub) this.rootView.findViewById(R.id.face_view_stub);
        // The face view is optional. Without the stub, faceView and faceListener stay null and
        // getFocusOverlay always falls back to the panel.
        if (faceViewStub != null) {
            faceViewStub.inflate();
            this.faceView = (FaceView) this.rootView.findViewById(R.id.face_view);
            this.faceListener = this.faceView;
        }

        this.cameraControlsView = (CameraControls) this.rootView.findViewById(R.id.camera_controls);
        this.filterState = new FilterState();
        this.handler = new Handler(this.activity.getMainLooper());
        this.faceDetectorHolder = new FaceDetectorHolder();
        this.receiverRegistry = new ReceiverRegistry(this.activity);
        this.shutterMargin = this.activity.getResources().getDimension(R.dimen.cam_sticker_shutter_margin);
        // The test-sticker row is looked up through the activity rather than rootView and is
        // hidden for good.
        View viewById = this.activity.findViewById(R.id.ll_cam_test_sticker);
        viewById.setVisibility(View.GONE);
        this.captureView = (CaptureView) this.activity.findViewById(R.id.capture_view);
        settingsButton = this.rootView.findViewById(R.id.btn_setting);
        // Each click listener gets this object and acts on its fields when clicked.
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        switchCameraButton = this.rootView.findViewById(R.id.btn_switch_camera);
        switchCameraButton.setOnClickListener(new SwitchCameraListener(this));
        editPanel = this.rootView.findViewById(R.id.rlt_cam_edit);
        stickerPanel = this.rootView.findViewById(R.id.rlt_cam_sticker);
        beautyPanel = this.rootView.findViewById(R.id.rlt_cam_beauty);
        filterPanelView = this.rootView.findViewById(R.id.rlt_cam_filter);
        moreMenu = this.rootView.findViewById(R.id.ll_cam_more);
        View viewMoreMenu = this.rootView.findViewById(R.id.btn_more);
        viewMoreMenu.setOnClickListener(new MoreClickListener(this));
        View viewCancel = this.rootView.findViewById(R.id.btn_cam_home);
        viewCancel.setOnClickListener(new CloseClickListener(this));

        View viewCheat = this.rootView.findViewById(R.id.ll_cam_sticker_more);
        viewCheat.setOnClickListener(new StickerMoreListener(this));

        // With one camera or none, the switch button is disabled and drawn at half alpha;
        // setControlsEnabled keeps the same rule.
        if (CameraHelper.getInstance().cameraCount <= 1) {
            switchCameraButton.setEnabled(false);
            switchCameraButton.setAlpha(0.5f);
        }

        if (clearButton == null) {
            clearButton = (DragButton) this.rootView.findViewById(R.id.btn_clear);
            clearButton.setOnDragButtonListener(new DragButtonListener(this));
            if (previewLayout != null) {
                // Posting to the preview layout's queue runs the restore task after the current UI
                // work, once the views have been through layout.
                previewLayout.post(new RestoreButtonPositionTask(this));
            }
        }

        this.bottomBar = this.rootView.findViewById(R.id.bottom_overlay_container);
        if (this.screenLayoutMenu == null) {
            this.screenLayoutMenu = new ScreenLayoutMenu(this.activity, this.rootView, this.cameraRenderer);
            // The screen-layout menu shares the submenu visibility listener and message box with
            // the other panels.
            this.screenLayoutMenu.visibilityListener = this.visibilityListener;
            this.screenLayoutMenu.messageListener = this.messageListener;
            this.screenLayoutMenu.dismissOnSelect = true;
            this.screenLayoutMenu.captureCallback = new HostRefListener(this);
            this.screenLayoutMenu.previewListener = new SubMenuPreviewListener(this);
        }

        if (this.maskCallback == null) {
            this.maskCallback = new FilterController(this.activity, this.rootView, this.cameraRenderer);
            this.maskCallback.visibilityListener = this.visibilityListener;
            this.maskCallback.listener = new FilterSelectListener(this);
            // The filter controller also serves as the screen-layout menu's capture options, so
            // the layout menu has to be built before this block.
            this.screenLayoutMenu.captureOptions = this.maskCallback;
            this.filterSeekBarLayout = this.rootView.findViewById(R.id.ll_cam_filter_seekbar);
            this.submenuFilter = this.rootView.findViewById(R.id.submenu_filter);
            this.maskCallback.visibilityListener = new PreferenceListener(this);
        }

        if (this.maskPanel == null) {
            this.maskPanel = new MaskPanel(this.activity, this.rootView, this.cameraRenderer, null);
            this.maskPanel.visibilityListener = new MaskVisibilityListener(this);
            this.maskPanel.messageListener = this.messageListener;
            this.maskPanel.maskCallback = new MaskCallbackAdapter(this);
            this.maskPanel.callback = new PreviewCallbackAdapter(this);
            // The face detector holder sends its results to the mask panel.
            this.faceDetectorHolder.target = this.maskPanel;
        }

        if (this.blurPanel == null) {
            this.blurPanel = new BlurPanel(this.activity, this.rootView);
            this.blurPanel.listener = new BlurCallbackListener(this);
        }

        if (this.levelIndicator == null) {
            this.levelIndicator = new LevelIndicator(this.activity, this.receiverRegistry);
            // The level indicator is drawn as one of the render overlay's layers and is also
            // passed to the filter panel below, so it must exist first.
            this.renderOverlay.addOverlay(this.levelIndicator);
        }

        if (this.filterPanel == null) {
            // The filter panel shares the level indicator and receiver registry built above.
            this.filterPanel = new FilterPanel(this.activity, (ViewGroup) this.rootView, this.levelIndicator, this.receiverRegistry);
        }

        if (this.blurToggle == null) {
            this.blurToggle = (ToggleButton) this.rootView.findViewById(R.id.btn_blur);
            this.blurToggle.setOnCheckedChangeListener(new BlurToggleListener(this));
        }

        if (this.flashButton == null) {
            this.flashButton = (LinearLayout) this.rootView.findViewById(R.id.ll_cam_flash);
            this.flashButton.setOnClickListener(new FlashClickListener(this));
        }
        if (this.touchButton == null) {
            this.touchButton = this.rootView.findViewById(R.id.ll_cam_touch);

            this.touchButton.setOnClickListener(new TouchClickListener(this));
        }
        if (this.timerButton == null) {
            this.timerButton = (MultiToggleButton) this.rootView.findViewById(R.id.btn_timer);
            this.timerButton.setOnSelectedChangeListener(new TimerSelectListener(this));
        }
        if (this.timerLayout == null) {
            this.timerLayout = this.rootView.findViewById(R.id.ll_cam_timer);
            this.timerLayout.setOnClickListener(new TimerClickListener(this));
        }
        if (this.autoSaveSwitch == null) {
            this.autoSaveSwitch = (Switch) this.rootView.findViewById(R.id.swt_cam_autosave);
            this.autoSaveSwitch.setOnCheckedChangeListener(new AutoSaveListener(this));
        }

        if (this.galleryButton == null) {
            this.galleryButton = (ImageView) this.rootView.findViewById(R.id.btn_gallery);
            this.galleryButton.setOnClickListener(new GalleryClickListener(this));
        }

        View homeButton = this.rootView.findViewById(R.id.btn_home);
        if (homeButton != null) {
            homeButton.setOnClickListener(new HomeClickListener(this));
            // The new-item badge on the home button shows while the stored value under this key is
            // above zero. With no stored value, the default of 2 shows it.
            String key = "app_pref_launcher_new_indi_key";
            int def = 2;
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.activity);
            int iVal = pref.getInt(key, def);
            if (iVal > 0) {
                this.rootView.findViewById(R.id.indi_new_home).setVisibility(View.VISIBLE);
            }
        }

        this.thumbnailView = (ImageView) this.rootView.findViewById(R.id.preview_thumb);
        this.thumbnailView.setOnClickListener(new ThumbClickListener(this));
        this.newItemIndicator = this.rootView.findViewById(R.id.indi_add_item);

        // Every item in the mask submenu except the selected one is refreshed through the
        // submenu's item listener, if it has one.
        SubMenuContainer mskList = this.maskCallback.subMenu;
        int num2 = mskList.itemContainer.getChildCount();

        for (int i = 0; i < num2; ++i) {
            ImageMenuView item = (ImageMenuView) mskList.itemContainer.getChildAt(i);
            if (item != mskList.selectedItem) {
                ItemSelectionListener mbol = mskList.itemListener;
                if (mbol != null) {
                    mbol.refreshItem(item);
                }
            }
        }
        this.previewCover = this.rootView.findViewById(R.id.preview_cover);
    }

    /**
     * Syncs the count-down view with the timer setting, creating the view on first use.
     */
    public void updateTimer() {
        CameraPrefs cameraPrefs = prefs;
        if (cameraPrefs != null) {
            // The stored value is parsed as whole seconds, so it must be a decimal integer string,
            // or parseInt throws NumberFormatException.
            int second = Integer.parseInt(cameraPrefs.getString("pref_camera_timer_key",
                    activity.getString(R.string.pref_camera_timer_default)));
            if (countDownView == null) {
                initCountDownView();
            }
            // A positive value shows the count-down with that many seconds. Zero sets the text too
            // but keeps the view invisible.
            if (second > 0) {
                countDownView.setText(second);
                countDownView.setVisibility(View.VISIBLE);
                return;
            }
            countDownView.setText(second);
            countDownView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Undoes shrinkMainButtons: shows the four panels again and animates the main button row back
     * to full scale and its resting place.
     */
    public final void restoreMainButtons() {
        editPanel.setVisibility(View.VISIBLE);
        stickerPanel.setVisibility(View.VISIBLE);
        beautyPanel.setVisibility(View.VISIBLE);
        filterPanelView.setVisibility(View.VISIBLE);
        mainButtonLayout.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationY(0.0f)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Hides the four panels and shrinks the main button row to two thirds, sliding it down so the
     * shutter lands on the sticker shutter destination.
     */
    public final void shrinkMainButtons() {
        editPanel.setVisibility(View.INVISIBLE);
        stickerPanel.setVisibility(View.INVISIBLE);
        beautyPanel.setVisibility(View.INVISIBLE);
        filterPanelView.setVisibility(View.INVISIBLE);

        int[] shutterButtonLocation = new int[2];
        shutterButton.getLocationOnScreen(shutterButtonLocation);

        int[] stickerShutterDestLocation = new int[2];
        stickerShutterDest.getLocationOnScreen(stickerShutterDestLocation);

        // Example: destination at y 1700, shutter at y 1500 and a margin of 40 give a translation
        // of 160 px down.
        float mainButtonTranslationY = stickerShutterDestLocation[1] - shutterButtonLocation[1] - shutterMargin;

        // Clearing the listener removes any end action left on the view's shared animator by an
        // earlier animation.
        mainButtonLayout.animate()
                .scaleX(0.66f)
                .scaleY(0.66f)
                .translationY(mainButtonTranslationY)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .start();
    }

    /**
     * Acts only while a count is running: it zeroes the remaining seconds, removes pending
     * messages with what 1 from the view's handler, and hides the view.
     */
    public void cancelCountDown() {
        CountDownView view = this.countDownView;
        if (view != null && view.remainingSeconds > 0) {
            view.remainingSeconds = 0;
            view.handler.removeMessages(1);
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Counts a shot toward the capture grid and queues GL work for it. When pixels is given, the
     * bitmap is downscaled if needed and filtered; otherwise a FilterCaptureTask without pixels is
     * queued. Returns whether the grid is now full.
     */
    public final boolean captureFrame(Bitmap pixels, boolean removeBorders) {
        CaptureView capture = this.captureView;
        if (capture != null) {
            // capturedCount counts shots up to rows*columns. A call past the last cell clamps it
            // back without a redraw; on a 2x2 grid, a fifth call leaves it at 4.
            int count = ++capture.capturedCount;
            int total = capture.rows * capture.columns;
            if (count > total) {
                capture.capturedCount = total;
            } else {
                capture.invalidate();
            }
        }

        // Front-camera shots are mirrored.
        boolean mirror = CameraHelper.getInstance().getCameraInfos()[cameraModel.cameraId].facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        int orientation = cameraModel.orientation;
        if (pixels != null) {
            GlPreviewController controller = cameraRenderer;
            // Mirror mode defaults to true when the preference has never been set.
            boolean mirrorMode = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("app_pref_settings_mirror_mode_key", true);
            // GL work is queued only when the controller reports its surface ready and the bitmap
            // has non-zero sides; otherwise nothing is queued, though the grid count above has
            // already moved.
            if (controller.surfaceReady && pixels.getWidth() != 0 && pixels.getHeight() != 0) {
                // Downscale to the largest supported size before handing it to the GL thread
                int width = pixels.getWidth();
                int height = pixels.getHeight();
                int maxSize = TextureLimits.maxTextureSize;
                Bitmap scaled;
                // Example: with maxSize 4096, a 6000x4000 bitmap is wider than tall, so it becomes
                // 4096 x 4000*4096/6000 = 4096x2730, keeping the aspect ratio with integer
                // rounding.
                if (width <= maxSize && height <= maxSize) {
                    scaled = pixels;
                } else {
                    int targetWidth = maxSize;
                    int targetHeight = maxSize;
                    if (width > height) {
                        targetHeight = height * maxSize / width;
                    } else {
                        targetWidth = width * maxSize / height;
                    }
                    scaled = Bitmap.createScaledBitmap(pixels, targetWidth, targetHeight, true);
                    // Once a scaled copy exists the original is recycled, so callers must not use
                    // pixels after a call that needed scaling.
                    pixels.recycle();
                }
                controller.view.queueEvent(
                        new BitmapFilterTask(controller, scaled, mirror, orientation, mirrorMode, this, removeBorders));
            }
        } else {
            GlPreviewController controller = cameraRenderer;
            boolean mirrorMode = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("app_pref_settings_mirror_mode_key", true);
            if (controller.surfaceReady) {
                controller.view.queueEvent(new FilterCaptureTask(controller, mirror, orientation, mirrorMode, this));
            }
        }
        // Reports whether the grid holds all its shots, not whether the GL task has run.
        return this.captureView.isComplete();
    }

    public void clearFocus() {
        FocusOverlay overlay = getFocusOverlay();
        if (overlay != null) {
            overlay.clear();
        }
    }

    /**
     * Hides the box at once, without a fade, and cancels the pending hide so it cannot later hide
     * a message shown afterwards.
     */
    public void hideMessage() {
        if (this.messageBox != null && this.messageBox.getVisibility() == View.VISIBLE) {
            this.handler.removeCallbacks(this.hideMessageRunnable);
            this.messageBox.setVisibility(View.GONE);
        }
    }

    /**
     * A disabled shutter is dimmed to 0.4 alpha; enabling it restores full opacity.
     */
    public void setShutterEnabled(boolean enable) {
        ImageView button = this.shutterButton;
        if (button != null) {
            button.setEnabled(enable);
        }

        if (enable) {
            this.shutterButton.setAlpha(1f);
        } else {
            this.shutterButton.setAlpha(0.4f);
        }
    }

    /**
     * The face view takes over focus drawing while it reports faces; otherwise the settings panel
     * does. The result is null when neither exists.
     */
    public final FocusOverlay getFocusOverlay() {
        FaceView view = this.faceView;
        return view != null && view.hasFaces() ? this.faceView : this.panel;
    }

    public void collapseMoreMenu() {
        if (moreMenu.getVisibility() == View.VISIBLE) {
            AnimationHelper.collapse(moreMenu);
        }
    }

    public void hideScreenLayoutMenu() {
        screenLayoutMenu.showSubMenu(false);
    }

    /**
     * Inflates the count-down into the preview layout so it sits over the preview; the camera
     * model is registered to hear when the count ends.
     */
    public final void initCountDownView() {
        activity.getLayoutInflater().inflate(R.layout.gs_count_down_to_capture2, (ViewGroup) previewLayout, true);
        countDownView = (CountDownView) rootView.findViewById(R.id.count_down_to_capture);
        countDownView.setCountDownFinishedListener(cameraModel);
    }

    /**
     * Does nothing unless zoom is supported and zoomController was set beforehand. It copies the
     * zoom range, places the thumb and shows the current ratio.
     */
    public void initZoom(Camera.Parameters parameters) {
        if (parameters != null && parameters.isZoomSupported() && this.zoomController != null) {
            this.maxZoom = parameters.getMaxZoom();
            this.zoomRatios = parameters.getZoomRatios();
            ZoomController newZoomController = this.zoomController;
            if (newZoomController != null) {
                newZoomController.maxZoom = this.maxZoom;
                int curZoom = parameters.getZoom();
                float leftDistance = newZoomController.startX;
                // The thumb sits at the same fraction of its track as the zoom index is of
                // maxZoom. Example: startX 100, endX 500, zoom 15 of 30 gives 400*15/30 + 100 =
                // 300.
                newZoomController.thumbX = (int) ((newZoomController.endX - leftDistance) * curZoom
                        / (newZoomController.maxZoom + 0) + leftDistance);
                // Camera zoom ratios are in hundredths, so the integer and first decimal digit
                // come from dividing by 10 twice. Example: 235 gives tens 23, then ratioInteger 2
                // and ratioDecimal 3, that is 2.3x.
                int tens = this.zoomRatios.get(parameters.getZoom()).intValue() / 10;
                this.zoomController.ratioInteger = tens / 10;
                this.zoomController.ratioDecimal = tens % 10;
                this.zoomController.listener = new ZoomCallback();
            }
        }
    }

    public boolean isCountingDown() {
        CountDownView view = this.countDownView;
        return view != null && view.remainingSeconds > 0;
    }

    /**
     * Blur counts as on only when the toggle exists, is checked and is enabled; a checked but
     * disabled toggle reads as off.
     */
    public boolean isBlurEnabled() {
        ToggleButton toggle = this.blurToggle;
        return toggle != null && toggle.isChecked() && this.blurToggle.isEnabled();
    }

    /**
     * Handles one captured bitmap. In grid mode it draws the shot into the combined bitmap and
     * returns early until every cell is filled. It then adds the frame and level overlays and
     * either delivers JPEG bytes to the calling intent or updates the thumbnail and queues a save.
     */
    public void onCaptured(Bitmap src, int orientation, boolean isMainlook) {
        Bitmap result = src;
        Log.d("PhotoUI", "onCapturedBitmap, width(" + src.getWidth() + ") height(" + src.getHeight() + ")");
        CaptureView capture = this.captureView;
        OutputStream stream = null;
        if (capture.rows * capture.columns > 1) {
            // Grid capture: draw this shot into its cell of the combined bitmap
            boolean captured;
            // A count of zero or less means captureFrame reserved no cell, so the shot is not
            // drawn and the grid is treated as incomplete.
            if (capture.capturedCount <= 0) {
                captured = false;
            } else {
                int targetHeight = src.getHeight();
                int targetWidth = src.getWidth();
                // The combined bitmap is created at the first shot of a grid and reused for the
                // rest, so its size comes from that first shot's size and config.
                if (capture.resultBitmap == null) {
                    float scale = 1.0f;
                    int minSize = Math.min(targetWidth, targetHeight);
                    // Square grids below 1440 on the short side are upscaled. Example: a 1080x1440
                    // shot gives 1080*2 = 2160 > 1440, so the scale is 1440/1080 and the result is
                    // 1440x1920. A 600x800 shot gives 1200, which is not above 1440, so the scale
                    // is 2 and the result is 1200x1600.
                    if (capture.columns == capture.rows && minSize < 1440) {
                        if (minSize * 2.0F > 1440.0F) {
                            scale = 1440.0F / minSize;
                        } else {
                            scale = 2.0F;
                        }
                    }
                    capture.resultBitmap = Bitmap.createBitmap(
                            (int) (targetWidth * scale), (int) (targetHeight * scale), src.getConfig());
                }
                Rect source = new Rect(0, 0, targetWidth, targetHeight);
                // The combined bitmap is split into rows x columns cells; the shot goes into cell
                // capturedCount - 1, the cell captureFrame just counted.
                Rect[] segments = RectSplitter.split(
                        new Rect(0, 0, capture.resultBitmap.getWidth(), capture.resultBitmap.getHeight()),
                        capture.rows, capture.columns, false);
                Rect destination = segments[capture.capturedCount - 1];
                int columns = capture.columns;
                int rows = capture.rows;

                // Crop a centered cell-sized area when the grid is not square
                if (columns != rows) {
                    // Example: a 1200x1600 shot on a grid of 2 rows and 1 column takes a 1200x800
                    // source cut from the middle, from top 400 to bottom 1200, with left 0.
                    int destRectHeight = targetHeight / rows;
                    int destRectWidth = targetWidth / columns;
                    int left = (targetWidth - destRectWidth) / 2;
                    source.top = (targetHeight - destRectHeight) / 2;
                    source.bottom = source.top + destRectHeight;
                    source.left = left;
                    source.right = left + destRectWidth;
                }

                Canvas canvas = new Canvas(capture.resultBitmap);
                // fillAll repeats the same shot in every cell instead of filling just one.
                if (capture.fillAll) {
                    for (int i = 0; i < segments.length; ++i) {
                        canvas.drawBitmap(src, source, segments[i], null);
                    }
                } else {
                    canvas.drawBitmap(src, source, destination, null);
                }

                capture.invalidate();
                captured = capture.isComplete();
            }

            // In grid mode the single shot is recycled here; from now on the result comes from
            // captureView's combined bitmap.
            if (!src.isRecycled()) {
                src.recycle();
            }

            // An incomplete grid re-enables the shutter and marks a capture as pending, so the
            // next shot continues the same grid.
            if (!captured) {
                setShutterEnabled(true);
                cameraModel.setPendingCapture(true);
                return;
            }
            result = this.captureView.getCapturedBitmap();
        }
        this.cameraModel.setPendingCapture(false);
        this.showThumbLoading(true);
        // Everything below, saving included, runs only when pictureCallback is set. It must be a
        // CameraModel.JpegCallback, because it is cast to that type.
        if (this.pictureCallback != null) {
            CaptureView frameView = this.captureView;
            if (frameView != null && frameView.frame != null) {
                frameView.drawFrame(new Canvas(result), orientation);
            }

            LevelIndicator indicator = this.levelIndicator;
            // The level indicator is burned into the picture only while it is shown and its
            // bitmap, source rect and bounds all exist.
            if (indicator != null && indicator.shown) {
                if (result != null) {
                    Canvas canvas = new Canvas(result);
                    if (indicator.overlayBitmap != null && indicator.sourceRect != null && indicator.bounds != null) {
                        // Screen bounds are scaled to picture pixels by the width ratio. Example:
                        // a 3000 px wide picture and a 1000 px view scale the bounds by 3.
                        float scale = (float) result.getWidth() / indicator.getViewWidth();
                        Rect rect = new Rect();
                        Rect bounds = indicator.bounds;
                        rect.left = (int) (bounds.left * scale);
                        rect.top = (int) (bounds.top * scale);
                        rect.right = (int) (bounds.right * scale);
                        rect.bottom = (int) (bounds.bottom * scale);
                        canvas.save();
                        // The overlay is rotated against the capture orientation about its own
                        // center; an orientation of 90 gives a rotation of 270 degrees.
                        canvas.rotate((360 - orientation) % 360, rect.centerX(), rect.centerY());
                        canvas.drawBitmap(indicator.overlayBitmap, indicator.sourceRect, rect, null);
                        canvas.restore();
                    }
                }
            }

            // The layout's width runs along the sensor's long side: its cells are the rows on screen.
            int displayWidth = screenLayoutMenu.getRowCount();
            int displayHeight = screenLayoutMenu.getColumnCount();
            PictureCallback callback = this.pictureCallback;
            // Example: 2 rows and 3 columns. At orientation 0 or 180 the width is 3 and the height
            // 2; at 90 or 270 the width is 2 and the height 3.
            int rotation = orientation % 180;
            int width = rotation == 0 ? displayHeight : displayWidth;
            int height = displayWidth;
            if (rotation != 0) {
                height = displayHeight;
            }
            CameraModel.JpegCallback jpegCallback = (CameraModel.JpegCallback) callback;
            ImageFormat format = ImageFormat.JPG;
            if (result != null) {
                // The picture is turned upright by the model's orientation before it is encoded or
                // shown.
                int degrees = jpegCallback.model.orientation;
                if (degrees != 0) {
                    result = DisplayUtils.rotateBitmap(result, degrees);
                }
                CameraModel model = jpegCallback.model;
                // Capture-intent path. The JPEG bytes are made before the bitmap is recycled, and
                // only the bytes are used from then on.
                if (model.imageCaptureIntent && !isMainlook) {
                    byte[] jpeg = ImageUtil.bitmapToJpegBytes(result);
                    result.recycle();
                    CameraModel owner = jpegCallback.model;
                    owner.jpegData = jpeg;
                    // Nothing is delivered while the model is paused, but the shutter is still
                    // re-enabled after this block.
                    if (!owner.isPaused) {
                        Uri saveUri = owner.saveUri;
                        // With a save URI, the bytes are written there and the activity finishes
                        // with RESULT_OK. If the write fails, the activity stays open.
                        if (saveUri != null) {
                            try {
                                stream = owner.contentResolver.openOutputStream(saveUri);
                                stream.write(jpeg);
                                stream.close();
                                owner.activity.setResult(Activity.RESULT_OK);
                                owner.activity.finish();
                            } catch (IOException e) {
                                // the result is simply not delivered
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (Throwable ignored) {
                                    }
                                }
                            }
                        } else {
                            // Without a save URI, a bitmap decoded from the bytes goes back in the
                            // result intent as the "data" extra, rotated by the EXIF orientation
                            // read from the same bytes. A failed EXIF read is only logged.
                            Activity host = owner.activity;
                            Intent intent = new Intent("inline-data");
                            Bitmap thumb = DisplayUtils.decodeBitmap(jpeg, 51200);
                            ExifReader exif = new ExifReader();
                            try {
                                exif.readExif(jpeg);
                            } catch (IOException e) {
                                Log.w("Exif", "Failed to read EXIF data", e);
                            }
                            host.setResult(Activity.RESULT_OK,
                                    intent.putExtra("data", DisplayUtils.rotateBitmap(thumb, ExifHelper.getOrientation(exif))));
                            owner.activity.finish();
                        }
                    }
                    jpegCallback.model.photoUi.setShutterEnabled(true);
                } else {
                    // This path stores the result as the app's thumbnail, shows it in review when
                    // enabled, updates the thumbnail view without a copy, and marks the thumbnail
                    // as done.
                    if (isMainlook) {
                        AppSettings.setThumbnailBitmap(model.activity, result);
                        CameraModel owner = jpegCallback.model;
                        if (owner.reviewEnabled) {
                            owner.activity.setPhotoSource(null, result);
                        }
                        CameraModel thumbOwner = jpegCallback.model;
                        if (thumbOwner.thumbnailEnabled) {
                            thumbOwner.photoUi.updateThumbnail(result, false);
                        }
                        jpegCallback.model.thumbnailState = CameraModel.ThumbnailState.THUMBNAIL_DONE;
                    } else {
                        // With review on, the photo view opens unless a thumbnail is already done
                        // outside burst mode.
                        if (model.reviewEnabled) {
                            if (model.thumbnailState != CameraModel.ThumbnailState.THUMBNAIL_DONE || model.burstMode) {
                                model.activity.showPhotoView(false, width, height);
                            }
                        } else if (!model.burstMode && !model.isPaused && model.cameraState == 3 && model.cameraProxy != null) {
                            model.setCameraState(0);
                            jpegCallback.model.startPreview(false);
                        }
                        CameraModel owner = jpegCallback.model;
                        // The thumbnail gets a copy (fromAnimation true) because result is handed
                        // to the save task right after.
                        if (owner.thumbnailEnabled && owner.thumbnailState != CameraModel.ThumbnailState.THUMBNAIL_DONE) {
                            owner.photoUi.updateThumbnail(result, true);
                        }
                        CameraModel saver = jpegCallback.model;
                        MediaSaveService service = saver.activity.mediaSaveService;
                        byte[] jpeg = saver.jpegData;
                        long captureTime = saver.captureStartTime;
                        Location location = saver.locationManager.getCurrentLocation();
                        SaveCompleteListener listener = new SaveCompleteListener(jpegCallback, result, format, 0);
                        // The save runs only when the activity has a media save service. The JPEG
                        // bytes come from the model's jpegData, and result is also passed to
                        // execute.
                        if (service != null) service.new SaveTask(format, jpeg, "capture-temp.jpg", captureTime, 0, location, listener)
                                .execute(new Bitmap[]{result});
                    }
                    jpegCallback.model.activity.onCaptureHandled();
                    long currentTimeMillis = System.currentTimeMillis();
                    CameraModel timed = jpegCallback.model;
                    // Time in ms from the picture callback to the end of this handling.
                    timed.jpegCallbackFinishTime = currentTimeMillis - timed.pictureCallbackTime;
                    Log.v("PhotoModule",
                            "mJpegCallbackFinishTime = " + jpegCallback.model.jpegCallbackFinishTime + "ms");
                }
            }
        }
    }

    /**
     * Records the new texture, tells the model about it and refits the preview if the layout size
     * is already known.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        synchronized (surfaceLock) {
            Log.v("PhotoUI", "SurfaceTexture ready. st = " + st);
            // A repeat call with the same texture skips onSurfaceReady, while a null texture
            // always counts as new.
            boolean sameSurface = st == null ? false : st.equals(this.surfaceTexture);
            this.surfaceTexture = st;
            if (!sameSurface) {
                this.cameraModel.onSurfaceReady();
            }
            int layoutWidth = this.previewWidth;
            if (layoutWidth != 0) {
                int layoutHeight = this.previewHeight;
                if (layoutHeight != 0) {
                    updatePreviewSize(layoutWidth, layoutHeight);
                }
            }
        }
    }

    /**
     * Clears the texture and, when a camera proxy is open, notifies its controller and the model.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        synchronized (surfaceLock) {
            this.surfaceTexture = null;
            CameraModel camera = this.cameraModel;
            CameraDevice.CameraProxy device = camera.cameraProxy;
            // The proxy must be a CameraManager.FaceCallback for this cast; message 101 goes to
            // its controller's handler before the model is told.
            if (device != null) {
                ((CameraManager.FaceCallback) device).controller.handler.obtainMessage(101, null).sendToTarget();
                camera.onSurfaceDestroyed();
            }
            Log.w("PhotoUI", "SurfaceTexture destroyed");
            // Returning true tells the TextureView it may release the texture itself, under the
            // TextureView listener contract.
            return true;
        }
    }

    /**
     * Shows the focus-start mark and, unless skipFocusRestore is set, redraws the overlay at the
     * panel's stored blur point. It passes false, so no new focus request starts.
     */
    public void onFocusStarted() {
        if (isBlurEnabled() || focusPending) {
            getFocusOverlay().showStart();
            if (!skipFocusRestore) {
                SettingsPanel backup = panel;
                setBlurPosition(backup.blurX, backup.blurY, false);
            }
            skipFocusRestore = false;
        }
    }

    /**
     * Shows the focus result and ends the single cycle that focusPending allowed.
     */
    public void onFocusFinished(boolean success) {
        if (isBlurEnabled() || this.focusPending) {
            getFocusOverlay().showEnd(success);
            this.focusPending = false;
        }
    }

    /**
     * Disabling always notifies the model. Enabling notifies it only when a mask is selected
     * (selectedMaskId not 0). The renderer's flag is set in both cases.
     */
    public void setPreviewActive(boolean enabled) {
        if (!enabled) {
            cameraModel.onPreviewDisabled();
        } else if (maskPanel.selectedMaskId != 0) {
            cameraModel.onPreviewEnabled();
        }

        this.cameraRenderer.renderer.previewEnabled = enabled;
    }

    /**
     * Removes the current thumbnail and shows the gallery button again.
     */
    public void clearThumbnail() {
        galleryButton.setVisibility(View.VISIBLE);
        thumbnailView.setImageBitmap(null);
        thumbnailView.setVisibility(View.GONE);
        // Also clears the stored app thumbnail that onCaptured sets, so both stay in step.
        AppSettings.setThumbnailBitmap(activity, null);
    }

    /**
     * Empties the capture grid, hides the thumbnail loader, shows the filter panel again and
     * clears previewEnabled.
     */
    public void resetCapture() {
        captureView.resetCapture();
        showThumbLoading(false);
        filterPanel.layout.setVisibility(View.VISIBLE);
        this.previewEnabled = false;
    }

    /**
     * Moves the focus and blur point to a touch. It returns false and changes nothing for points
     * outside the preview. Otherwise it may focus the camera, redraws the overlay unless focus is
     * locked, and updates the renderer's blur center.
     */
    public boolean setBlurPosition(int x, int y, boolean isAutoFocus) {
        Log.d("PhotoUI", "setBlurPosition(), x = " + x + ", y = " + y);

        View previewLayout = rootView.findViewById(R.id.preview_layout);

        // The bounds start at 0,0 with the layout's own size, so x and y are taken as view-local
        // coordinates.
        Rect previewAreaInWindow = new Rect(0, 0, previewLayout.getWidth(), previewLayout.getHeight());
        if (!previewAreaInWindow.contains(x, y)) {
            return false;
        }

        CameraModel model = this.cameraModel;
        // Only auto-focus calls move the camera focus; redraws from onFocusStarted pass false.
        if (model != null && isAutoFocus) {
            model.focusAt(x, y);
        }

        if (!this.focusLocked) {
            // The overlay radius is 40% of the longer preview side; a 1080x1440 preview gives 576.
            int radius = (int) (Math.max(previewAreaInWindow.width(), previewAreaInWindow.height()) * 0.4F);
            this.handler.removeCallbacks(this.focusResetTask);
            this.handler.postDelayed(this.focusResetTask, 1000);
            this.panel.hideOverlay();
            SettingsPanel settingsPanel = this.panel;
            // The panel's mirror flag is the opposite of frontCamera.
            boolean mirror = !this.cameraModel.frontCamera;
            int viewWidth = settingsPanel.getOverlayWidth();
            int viewHeight = settingsPanel.getOverlayHeight();
            // The overlay is set up only once the panel has a measured size; the mask bitmap and
            // its canvas are then made once at that size and reused.
            if (viewWidth > 0 && viewHeight > 0) {
                settingsPanel.mirror = mirror;
                settingsPanel.active = true;
                settingsPanel.radius = radius;
                settingsPanel.previewRect = previewAreaInWindow;

                // In states 0 and 1 the pending hide is cancelled and the overlay moves to the new
                // point; in any other state it keeps its place but is still redrawn.
                if (settingsPanel.state == 0) {
                    settingsPanel.handler.removeCallbacks(settingsPanel.hideRunnable);
                    settingsPanel.blurX = x;
                    settingsPanel.blurY = y;
                    settingsPanel.moveTo(x, y);
                } else if (settingsPanel.state == 1) {
                    settingsPanel.handler.removeCallbacks(settingsPanel.hideRunnable);
                    settingsPanel.blurX = x;
                    settingsPanel.blurY = y;
                    settingsPanel.moveTo(x, y);
                }

                if (settingsPanel.maskBitmap == null) {
                    settingsPanel.maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                    settingsPanel.maskCanvas = new Canvas(settingsPanel.maskBitmap);
                }
                settingsPanel.visible = true;
                settingsPanel.redraw();
            }
        }

        // Because the bounds start at 0,0, the relative point equals x and y.
        int relativeX = x - previewAreaInWindow.left;
        int relativeY = y - previewAreaInWindow.top;
        FilterController controller = this.maskCallback;
        if (controller != null) {
            int width = previewAreaInWindow.width();
            int height = previewAreaInWindow.height();
            GlPreviewRenderer renderer = controller.filterModel.renderer;
            // The blur center is a fraction of the preview size. Example: a touch at (540, 360) in
            // a 1080x1440 preview gives (0.5, 0.25).
            float fracX = (float) relativeX / width;
            float fracY = (float) relativeY / height;
            PointF center = renderer.blurCenter;
            center.x = fracX;
            center.y = fracY;
            ImageFilterGroupPreset blurFilter = renderer.blurFilter;
            blurFilter.toneFilter.radius = 0.4F;
            // The tone filter gets y flipped, so the same touch gives it center (0.5, 0.75) with
            // radius 0.4, while blurCenter keeps the top-down value.
            PointF flipped = new PointF(fracX, 1.0F - fracY);
            blurFilter.toneFilter.center = flipped;
        }

        return true;
    }

    /**
     * Replaces the gallery button with a round thumbnail of the bitmap; a null bitmap or a missing
     * gallery button leaves everything as it is.
     */
    public void updateThumbnail(Bitmap bitmap, boolean fromAnimation) {
        if (bitmap != null && galleryButton != null) {
            if (fromAnimation) {
                // The circle crop below recycles its input, so the copy keeps the caller's bitmap
                // usable, as onCaptured needs for the bitmap it still has to save.
                bitmap = bitmap.copy(bitmap.getConfig(), true);
            }
            galleryButton.setVisibility(View.GONE);
            ImageView thumbnail = this.thumbnailView;

            // Crop the thumbnail into a circle
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                // The crop is a centered square of the short side. Example: 1200x1600 gives
                // 1200x1200, with the shader shifted by (0, -200) and a circle of radius 600.
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                shader.getLocalMatrix(matrix);
                matrix.setTranslate((target.getWidth() - bitmap.getWidth()) / 2, (target.getHeight() - bitmap.getHeight()) / 2);
                shader.setLocalMatrix(matrix);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setShader(shader);
                Canvas canvas = new Canvas(target);
                float half = canvas.getWidth() / 2;
                canvas.drawCircle(half, half, half, paint);
                bitmap.recycle();
                bitmap = target;
            }
            thumbnail.setImageBitmap(bitmap);
            this.thumbnailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enabled icons get TintUtils' tint. Disabled icons have the background-screen colour painted
     * over their opaque pixels (SRC_ATOP).
     */
    public final void setIconEnabled(ImageView v, boolean enabled) {
        if (enabled) {
            TintUtils.tint(this.activity, v);
        } else {
            v.setColorFilter(activity.getResources().getColor(R.color.background_screen), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Fits the aspect ratio inside the window, giving the fitted size to the face view, and
     * updates the focus manager's preview bounds from the full window size.
     */
    public void updatePreviewSize(int windowWidth, int windowHeight) {
        float afterPreviewWidth;
        int afterPreviewHeight;

        if (windowWidth > windowHeight) {
            // Each side is the smaller of the window side and the side implied by the other one.
            // Example with ratio 1.0 on 1080x1920: both become 1080, a square.
            afterPreviewWidth = Math.min(windowWidth, (int) (windowHeight * aspectRatio));
            afterPreviewHeight = Math.min(windowHeight, (int) (windowWidth / aspectRatio));
        } else {
            afterPreviewWidth = Math.min(windowWidth, (int) (windowHeight / aspectRatio));
            afterPreviewHeight = Math.min(windowHeight, (int) (windowWidth * aspectRatio));
        }
        float previewHeightF = afterPreviewHeight;

        if (this.scaledWidth != afterPreviewWidth || this.scaledHeight != previewHeightF) {
            this.scaledWidth = afterPreviewWidth;
            this.scaledHeight = previewHeightF;
            FaceListener listener = this.faceListener;
            if (listener != null) {
                FaceView fv = (FaceView) listener;
                fv.previewWidth = (int) afterPreviewWidth;
                fv.previewHeight = (int) previewHeightF;
            }
        }

        float previewAreaWidth = windowWidth;
        float previewAreaHeight = windowHeight;
        CameraModel cameraModel = this.cameraModel;
        RectF previewArea = new RectF(0.0f, 0.0f, previewAreaWidth, previewAreaHeight);
        Rect previewBounds = new Rect();
        DisplayUtils.roundRect(previewArea, previewBounds);

        FocusManager focusManager = cameraModel.focusManager;
        // The focus manager's matrix is recomputed only when the rounded preview bounds actually
        // change.
        if (focusManager != null && !focusManager.previewBounds.equals(previewBounds)) {
            focusManager.previewBounds.set(previewBounds);
            focusManager.updateMatrix();
        }
    }

    /**
     * Shows or hides the thumbnail loading view, unless thumbLoadingHidden is set.
     */
    public void showThumbLoading(boolean show) {
        if (!thumbLoadingHidden) {
            View loadingView = this.rootView.findViewById(R.id.thumb_loading);
            if (loadingView != null) {
                loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void showFilterName(String name) {
        ((TextView) activity.findViewById(R.id.filter_name)).setText(name);
        ((TextView) activity.findViewById(R.id.filter_name_bold)).setText(name);
        View container = activity.findViewById(R.id.filter_name_container);
        // The animation is loaded once, and its listener keeps the container found on that first
        // call. It shows the container as the animation starts and hides it when it ends.
        if (filterNameAnim == null) {
            filterNameAnim = AnimationUtils.loadAnimation(activity, R.anim.gs_filter_change_anim);
            filterNameAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    container.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        // Resetting and clearing first makes a call during a running animation start it again from
        // the beginning.
        filterNameAnim.reset();
        container.clearAnimation();
        container.startAnimation(filterNameAnim);
    }

    /**
     * Size changes are not handled here; refits come from the layout listener.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }

    /**
     * A new preview shape (4:3 or square) refits the preview when its size is known.
     */
    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
        // Before the first layout the ratio is only stored; layoutChangeListener applies it later.
        if (previewWidth != 0 && previewHeight != 0) {
            updatePreviewSize(previewWidth, previewHeight);
        }
    }

    /**
     * Settings and switch stay usable only while no picture is being taken.
     */
    public void setControlsEnabled(boolean enabled) {
        setShutterEnabled(enabled);
        settingsButton.setEnabled(enabled);
        // The switch button also needs a second camera, the same rule as in the constructor.
        switchCameraButton.setEnabled(enabled && CameraHelper.getInstance().cameraCount > 1);
    }

    /**
     * Closes what is open over the preview when the camera pauses.
     */
    public void pauseCamera() {
        cancelCountDown();
        collapseMoreMenu();
        // The settings panel is closed only when it exists and is open.
        if (photoController != null && photoController.isOpen) {
            photoController.setOpen(false);
        }
        clearFocus();
    }

    /**
     * Selected image views are tinted; unselected ones get the background-colour filter from
     * setIconEnabled.
     */
    public void setViewSelected(View view, boolean selected) {
        view.setSelected(selected);
        if (view instanceof ImageView) {
            setIconEnabled((ImageView) view, selected);
        }
    }

    /**
     * Set as the zoom controller's listener by initZoom.
     */
    public class ZoomCallback implements ZoomController.ZoomListener {

        ZoomCallback() {
        }
    }

    /**
     * Type of faceListener; the face view is stored as one and cast back to FaceView in
     * updatePreviewSize.
     */
    public interface FaceListener {
    }

    /**
     * Type of pictureCallback; onCaptured casts it to CameraModel.JpegCallback.
     */
    public interface PictureCallback {
    }
}
