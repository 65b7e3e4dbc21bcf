/*
 * Shows one photo loaded from a uri and lets the user save, delete, edit, share or choose a logo
 * for it. onCreate reads the arguments and onCreateView builds the views, then starts
 * LoadImageTask. The task decodes and rotates the image off the main thread, and onPostExecute
 * stores it as sourceBitmap. refreshBitmap then copies it into editedBitmap, paints the optional
 * grid frame and logo on the copy, shows it and queues placement of the logo overlay. In auto-save
 * mode the photo is then saved right away; otherwise the fragment waits for the user. Closing
 * always goes through the host listener's onFragmentClosed.
 */
package app.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.filter.ui.GalleryUtils;
import app.media.ui.ShareController;
import app.image.BitmapLoader;
import logo.LogoItem;
import e3.LogoPanel;
import hashtag.ui.FragmentListener;
import border.RectSplitter;
import p3.PhotoLogos;
import sweet.beauty.activity.tools.raw.MultiToggleButton;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.model.DisplayUtils;
import sweet.beauty.camera.R;
import sweet.beauty.space.gesture.render.SubMenuContainer;

public class PhotoViewFragment extends Fragment {
    private static final String TAG = "PhotoViewFragment";

    public View rootView;
    public ImageView photoView;
    public View photoFrame;
    /**
     * Column and row counts of the grid that drawFrame outlines; with 1 and 1 a single outline
     * wraps the whole bitmap.
     */
    public int colCount = 1;
    public int rowCount = 1;
    public View photoLogo;
    public ProgressBar progressBar;
    public ImageView savedIcon;
    public ImageView deleteButton;
    public TextView saveText;
    public Activity activity;
    public LogoPanel logoPanel;
    public ShareController shareToolbar;
    public FragmentListener listener;
    /**
     * A mostly horizontal fling acts like the back button; the other gestures are ignored.
     */
    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            // The starting event of a fling can be null, and then nothing is handled.
            if (motionEvent == null) {
                return false;
            }
            float dX = Math.abs(motionEvent.getX() - motionEvent2.getX());
            float dY = Math.abs(motionEvent.getY() - motionEvent2.getY());
            // Both speed and distance must favour the x axis. For example, velocity (-3000, 500)
            // with a move of 400 px across and 50 px down goes back; a mostly vertical swipe does
            // not.
            if (Math.abs(velocityX) > Math.abs(velocityY) && dX > dY) {
                PhotoViewFragment.this.handleBack();
                return true;
            }
            return false;
        }

        public void onLongPress(MotionEvent motionEvent) {
        }

        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            return false;
        }

        public void onShowPress(MotionEvent motionEvent) {
        }

        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return true;
        }
    };
    public GestureDetector gestureDetector;
    /**
     * Deletes the current image through the content resolver, shows a toast and closes the
     * fragment. With no currentUri it does nothing.
     */
    public View.OnClickListener deleteClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (PhotoViewFragment.this.currentUri != null) {
                ContentResolver contentResolver = PhotoViewFragment.this.activity.getContentResolver();
                Uri uri = PhotoViewFragment.this.currentUri;
                boolean deleted;
                try {
                    contentResolver.delete(uri, null, null);
                    deleted = true;
                } catch (Throwable e) {
                    Log.e("CameraStorage", "Failed to delete image: " + uri);
                    deleted = false;
                }
                if (deleted) {
                    Toast.makeText(PhotoViewFragment.this.activity, PhotoViewFragment.this.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                    PhotoViewFragment.this.finishEditing();
                }
            }
        }
    };
    public View.OnClickListener saveClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            PhotoViewFragment.trySave(PhotoViewFragment.this);
        }
    };

    /**
     * True between onAttach and onDetach; updateLogoTask checks it before touching views and
     * resources.
     */
    public boolean attached = false;
    public boolean autoSaveMode = false;
    public boolean galleryMode = false;
    /**
     * Mode 2 shows the filter button, mode 1 shows the frame toggle, and any other value shows
     * neither.
     */
    public int editMode = 0;
    /**
     * Set when edit is pressed while the photo is unsaved. onImageLoaded then opens the editor
     * once a uri arrives, and trySave clears the flag if the save does not start.
     */
    public boolean pendingSave;
    /**
     * True while the photo is unsaved; updateButtons sets it and chooses the save or delete layout
     * from it.
     */
    public boolean saveMode = false;
    public ViewGroup messageBox;
    public boolean loaded = false;
    public Uri currentUri = null;
    /**
     * A drawn copy of sourceBitmap with frame and logo; it is rebuilt on each refresh, and the
     * previous copy is recycled.
     */
    public Bitmap editedBitmap = null;
    public Uri previousUri = null;
    public Uri sourceUri = null;
    public LoadImageTask loadTask = null;
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return PhotoViewFragment.this.gestureDetector.onTouchEvent(motionEvent);
        }
    };
    /**
     * The decoded and rotated image, kept unchanged so that every redraw starts from a clean
     * picture.
     */
    public Bitmap sourceBitmap = null;
    /**
     * EXIF rotation in degrees (0, 90, 180 or 270) applied while loading, and passed to the
     * listener when saving.
     */
    public int rotation = 0;
    /**
     * Sizes and places the logo view over the bottom-right corner of the image as shown,
     * letterboxed by aspect ratio inside photoView. For example, a 1080x1920 view showing a
     * 3000x4000 image has image ratio 0.75, not below 0.5625. The shown image is then 1080x1440
     * with a 240 px band above and below, so the image rect is (0,240)-(1080,1680).
     */
    public Runnable updateLogoTask = new Runnable() {
        public void run() {
            boolean fail = true;
            if (PhotoViewFragment.this.attached && PhotoViewFragment.this.photoView != null) {
                View logoView = PhotoViewFragment.this.photoLogo;
                if (logoView != null) {
                    // The no-logo drawable is used only for its intrinsic size, which sets the
                    // aspect ratio of the logo slot.
                    Drawable drawable = PhotoViewFragment.this.getResources().getDrawable(R.drawable.gs_no_logo);
                    Drawable image = PhotoViewFragment.this.photoView.getDrawable();
                    Rect viewRect = new Rect(0, 0, PhotoViewFragment.this.photoView.getWidth(), PhotoViewFragment.this.photoView.getHeight());
                    int viewWidth = viewRect.width();
                    int viewHeight = viewRect.height();
                    int imgWidth;
                    int imgHeight;
                    if (((float) image.getIntrinsicWidth()) / ((float) image.getIntrinsicHeight()) < ((float) viewWidth) / ((float) viewHeight)) {
                        imgWidth = (image.getIntrinsicWidth() * viewRect.height()) / image.getIntrinsicHeight();
                        imgHeight = viewRect.height();
                    } else {
                        imgWidth = viewRect.width();
                        imgHeight = (image.getIntrinsicHeight() * viewRect.width()) / image.getIntrinsicWidth();
                    }
                    int offsetX = (viewWidth - imgWidth) / 2;
                    int offsetY = (viewHeight - imgHeight) / 2;
                    viewRect.left = offsetX;
                    viewRect.right -= offsetX;
                    viewRect.top = offsetY;
                    viewRect.bottom -= offsetY;

                    Rect dst = LogoPanel.fitLogoRect(viewRect, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // The gap between the logo rect and the image's right edge is reused as the
                    // bottom gap, so the logo keeps the same inset from both edges.
                    int offset = viewRect.right - dst.right;
                    FrameLayout.LayoutParams dp = (FrameLayout.LayoutParams) logoView.getLayoutParams();
                    dp.width = dst.width();
                    dp.height = dst.height();
                    dp.setMargins(0, 0, offsetX + offset, offset + offsetY);
                    logoView.setLayoutParams(dp);
                    fail = false;
                }
            }
            if (fail) {
                Log.e(PhotoViewFragment.TAG, "failed to update photo logo");
            }
        }
    };
    /**
     * Shared by the bubble's click listener and the five-second timer that MessageBoxPositioner
     * posts.
     */
    public Runnable hideMessageTask = new Runnable() {
        public void run() {
            DisplayUtils.fadeOut(PhotoViewFragment.this.messageBox);
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The host context must implement FragmentListener, otherwise attaching throws a
     * RuntimeException.
     */
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach");
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            this.listener = (FragmentListener) context;
            this.attached = true;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    /**
     * Missing argument keys keep the field defaults shown above; with no arguments, sourceUri
     * stays null and nothing gets loaded.
     */
    public void onCreate(Bundle bundle) {
        Log.d(TAG, "onCreate");
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.sourceUri = (Uri) arguments.getParcelable("sourceUri");
            this.autoSaveMode = arguments.getBoolean("autoSaveMode", this.autoSaveMode);
            this.galleryMode = arguments.getBoolean("galleryMode", this.galleryMode);
            this.editMode = arguments.getInt("editMode", this.editMode);
            this.colCount = arguments.getInt("colCount", this.colCount);
            this.rowCount = arguments.getInt("rowCount", this.rowCount);
        }
    }

    /**
     * Paints the selected grid frame into the given mutable bitmap, then the logo if a logo panel
     * exists. The stroke dimension is given in view pixels and is scaled to bitmap pixels by the
     * ratio of the shorter sides. For example, a 3000x4000 bitmap in a 1080x1440 view gives
     * 3000/1080 ≈ 2.78. If the view has not been measured, a factor of 0.5 is used.
     */
    public final void drawFrame(Bitmap bitmap, int photoViewWidth, int photoViewHeight) {
        float scaleFactor;
        if (photoViewWidth <= 0 || photoViewHeight <= 0) {
            scaleFactor = 0.5f;
        } else {
            scaleFactor = ((float) Math.min(bitmap.getWidth(), bitmap.getHeight())) / ((float) Math.min(photoViewWidth, photoViewHeight));
        }
        // Reads the frame toggle even when editMode hides it, so the layout must contain that
        // toggle.
        int index = ((MultiToggleButton) this.rootView.findViewById(R.id.btn_photo_frame)).getSelectIndex();
        // Index 0 draws no frame; 2 uses black, any other index white.
        if (index != 0) {
            int color = Color.WHITE;
            if (index == 2) {
                color = Color.BLACK;
            }
            float strokeWidth = getResources().getDimension(R.dimen.photo_frame_stroke_size) * scaleFactor;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            Rect[] rects = RectSplitter.split(new Rect(0, 0, width, height), this.rowCount, this.colCount, false);
            float halfStroke = strokeWidth / 2.0f;
            // For example, with width 1000 and stroke 10, a left edge at 0 becomes 5 and then 4,
            // and a right edge at 1000 becomes 995 and then 996. An inner edge at 500 becomes 501
            // for the left cell and 499 for the right one. The int casts truncate fractional
            // half-strokes.
            for (Rect rect : rects) {
                // Pull edges lying on the bitmap border inwards so the whole stroke stays visible
                int left = rect.left;
                if (left == 0) {
                    rect.left = (int) (left + halfStroke);
                }
                rect.left--;
                int top = rect.top;
                if (top == 0) {
                    rect.top = (int) (top + halfStroke);
                }
                rect.top--;
                int right = rect.right;
                if (right == width) {
                    rect.right = (int) (right - halfStroke);
                }
                rect.right++;
                int bottom = rect.bottom;
                if (bottom == height) {
                    rect.bottom = (int) (bottom - halfStroke);
                }
                rect.bottom++;
                canvas.drawRect(rect, paint);
            }
        }
        if (this.logoPanel != null) {
            LogoPanel.drawLogo(this.activity, bitmap);
        }
    }

    /**
     * Does nothing after onDetach, because the listener is cleared there.
     */
    public void finishEditing() {
        if (this.listener != null) {
            this.listener.onFragmentClosed(this);
        }
    }

    /**
     * Builds the view and wires all buttons. updateButtons must run before showProgress, which
     * uses the buttons it looks up. The view then either redraws an existing bitmap or starts a
     * load from sourceUri, and a hint bubble is queued for one second later.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = getActivity();
        this.rootView = layoutInflater.inflate(R.layout.gs_fragment_photo_view, viewGroup, false);
        this.rootView.setOnTouchListener(this.touchListener);
        this.photoView = (ImageView) this.rootView.findViewById(R.id.photoView);
        this.photoFrame = this.rootView.findViewById(R.id.photoFrame);
        this.photoLogo = this.rootView.findViewById(R.id.photo_logo);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.loading);
        this.rootView.findViewById(R.id.fml_cam_shutter_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PhotoViewFragment.this.handleBack();
            }
        });
        // When the photo is unsaved, it is saved first, and onImageLoaded opens the editor once
        // the saved uri comes back. Otherwise the editor opens on currentUri at once.
        this.rootView.findViewById(R.id.imv_cam_shutter_editor).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PhotoViewFragment.this.saveMode) {
                    PhotoViewFragment photoViewFragment = PhotoViewFragment.this;
                    photoViewFragment.pendingSave = true;
                    PhotoViewFragment.trySave(photoViewFragment);
                    return;
                }
                GalleryUtils.launchEditor(PhotoViewFragment.this.activity, PhotoViewFragment.this.currentUri);
            }
        });
        this.rootView.findViewById(R.id.imv_cam_shutter_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShareController shareController = PhotoViewFragment.this.shareToolbar;
                // Sharing always starts from the first social-network entry of the share
                // controller.
                shareController.onSubMenuChanged(null, shareController.snsItems[0], true);
            }
        });
        // Auto-save starts in the delete layout because the photo will be saved without a user
        // action.
        updateButtons(!this.autoSaveMode);
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        int bottomBarHeight = DisplayUtils.dpToPx(110);
        // If the space left below a full-width 3:4 frame is shorter than the 110 dp bottom bar,
        // the frame is shrunk to fit. For example, at 1080x1600 and density 3, 1600 − 1440 = 160 <
        // 330. The height then becomes 1270 and the width 952.
        if (screenHeight - ((screenWidth * 4) / 3) < bottomBarHeight) {
            int contentHeight = screenHeight - bottomBarHeight;
            ViewGroup.LayoutParams photoFrameLayoutParams = this.photoFrame.getLayoutParams();
            photoFrameLayoutParams.height = contentHeight;
            photoFrameLayoutParams.width = (contentHeight * 3) / 4;
            this.photoFrame.setLayoutParams(photoFrameLayoutParams);
        }
        if (this.editMode == 2) {
            View findViewById = this.rootView.findViewById(R.id.btn_filter);
            findViewById.setVisibility(View.VISIBLE);
            findViewById.setOnClickListener(new FilterClickListener(this));
        } else if (this.editMode == 1) {
            MultiToggleButton multiToggleButton = (MultiToggleButton) this.rootView.findViewById(R.id.btn_photo_frame);
            multiToggleButton.setVisibility(View.VISIBLE);
            multiToggleButton.setOnSelectedChangeListener(new FrameSelectListener(this));
        }
        View view = this.photoLogo;
        if (view != null) {
            if (!AppSettings.isEnabled(this.activity, "app_pref_settings_logo_key")) {
                view.setVisibility(View.GONE);
            } else {
                this.logoPanel = new LogoPanel(this.activity, this.rootView);
                SubMenuContainer subMenuContainer = logoPanel.subMenu;
                LogoItem[] logoItems = PhotoLogos.items;
                // The stored index must be within PhotoLogos.items, or the lookup throws.
                int logoIndex = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("pref_photo_logo_index", 0);
                logoPanel.selectItem(subMenuContainer, subMenuContainer.findView(logoItems[logoIndex], false));
                // In gallery mode the submenu's close control is hidden.
                if (this.galleryMode) {
                    View closeContainer = this.logoPanel.getSubMenuView().findViewById(R.id.submenu_close_container);

                    if (closeContainer != null) {
                        closeContainer.setVisibility(View.GONE);
                    }
                }
                this.logoPanel.logoListener = new LogoSelectListener(this);
                this.logoPanel.visibilityListener = new SubMenuVisibilityListener(this);
            }
        }
        this.shareToolbar = new ShareController(this.activity, this.rootView);
        if (this.galleryMode) {
            View closeContainer = this.shareToolbar.getSubMenuView().findViewById(R.id.submenu_close_container);
            if (closeContainer != null) {
                closeContainer.setVisibility(View.GONE);
            }
        }
        this.shareToolbar.listener = new ToolbarListener(this);
        this.gestureDetector = new GestureDetector(this.activity, this.gestureListener);
        showProgress(!this.loaded);
        Bitmap bitmap = this.sourceBitmap;
        // A view rebuilt after the bitmap was already loaded is redrawn without decoding again.
        if (bitmap != null) {
            refreshBitmap();
        }
        if (this.sourceUri != null) {
            loadImage(this.sourceUri);
        }
        // Shows the watermark hint as many times as the stored counter allows, once by default.
        // Each showing lowers the counter by one and stores it, and nothing shows at 0. The anchor
        // is the logo view, which may be null, and then no bubble appears.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                View view = PhotoViewFragment.this.photoLogo;
                int remaining = PreferenceManager.getDefaultSharedPreferences(PhotoViewFragment.this.activity).getInt("pref_show_indicator_more_watermark", 1);
                if (remaining > 0) {
                    int i = remaining - 1;
                    if (i >= 0) {
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(PhotoViewFragment.this.activity).edit();
                        edit.putInt("pref_show_indicator_more_watermark", i);
                        edit.apply();
                        new Handler(PhotoViewFragment.this.activity.getMainLooper()).post(new MessageBoxPositioner(PhotoViewFragment.this, view));
                    }
                }
            }
        }, 1000);
        return this.rootView;
    }

    /**
     * The running load is cancelled, and its result is then dropped in onPostExecute. Both bitmaps
     * are recycled, and photoView is cleared before the edited copy it shows is recycled.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (this.loadTask != null) {
            this.loadTask.cancel(false);
            this.loadTask = null;
        }
        if (this.sourceBitmap != null) {
            if (!this.sourceBitmap.isRecycled()) {
                this.sourceBitmap.recycle();
            }
            this.sourceBitmap = null;
        }
        if (this.photoView != null) {
            this.photoView.setImageBitmap(null);
        }
        if (this.editedBitmap != null) {
            if (!this.editedBitmap.isRecycled()) {
                this.editedBitmap.recycle();
            }
            this.editedBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Removes any queued logo placement, because that task reads resources and views that belong
     * to an attached fragment.
     */
    public void onDetach() {
        Log.d(TAG, "onDetach");
        this.attached = false;
        this.listener = null;
        if (this.photoLogo != null) {
            this.photoLogo.removeCallbacks(this.updateLogoTask);
        }
        super.onDetach();
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    /**
     * Caches the button views and switches between two layouts. Save mode hides delete and makes
     * the save button clickable with a borderless ripple. The other mode shows delete with the
     * done icon and removes the save button's click and background.
     */
    public void updateButtons(boolean saveMode) {
        this.saveMode = saveMode;
        this.deleteButton = (ImageView) this.rootView.findViewById(R.id.btn_delete_or_save);
        this.savedIcon = (ImageView) this.rootView.findViewById(R.id.imv_cam_saved_icon);
        ImageView saveButton = (ImageView) this.rootView.findViewById(R.id.imv_cam_save);
        this.saveText = (TextView) this.rootView.findViewById(R.id.txt_save_cam_delete);
        this.deleteButton.setOnClickListener(this.deleteClickListener);
        this.deleteButton.setImageResource(R.drawable.gs_ic_delete);
        if (saveMode) {
            this.deleteButton.setVisibility(View.INVISIBLE);
            this.savedIcon.setImageResource(R.drawable.gs_ic_came_save);
            this.saveText.setText(R.string.save);
            this.saveText.setVisibility(View.INVISIBLE);
            saveButton.setOnClickListener(this.saveClickListener);
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true);
            saveButton.setBackgroundResource(typedValue.resourceId);
            return;
        }
        this.deleteButton.setVisibility(View.VISIBLE);
        this.savedIcon.setImageResource(R.drawable.gs_ic_cam_done);
        this.saveText.setText(R.string.delete);
        this.saveText.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(null);
        saveButton.setBackgroundResource(0);
    }

    /**
     * The logo panel, then the share toolbar, each get a chance to take the back action, for
     * example to close an open submenu. The fragment closes only if neither takes it.
     */
    public void handleBack() {
        if (logoPanel == null || !logoPanel.consumeBack()) {
            ShareController shareController = this.shareToolbar;
            if (shareController == null || !shareController.consumeBack()) {
                finishEditing();
            }
        }
    }

    /**
     * Null or recycled bitmaps are ignored. Any queued logo placement is removed before a new one
     * is posted, so only one runs after each change.
     */
    public final void showBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled() && this.photoView != null) {
            this.photoView.setImageBitmap(bitmap);
            if (!(this.logoPanel == null || this.photoLogo == null)) {
                this.photoLogo.removeCallbacks(this.updateLogoTask);
                this.photoLogo.post(this.updateLogoTask);
            }
        }
    }

    /**
     * A null uri means the photo is still unsaved, so the save layout is shown. A pending edit is
     * consumed here with the uri that just arrived.
     */
    public void onImageLoaded(Uri uri) {
        this.currentUri = uri;

        showProgress(false);
        this.loaded = true;
        if (uri == null) {
            updateButtons(true);
        }
        if (this.pendingSave) {
            this.pendingSave = false;
            GalleryUtils.launchEditor(this.activity, this.currentUri);
        }
    }

    /**
     * Only progressBar is null-checked, so the buttons cached by updateButtons must already exist.
     * A null rootView makes this a no-op.
     */
    public final void showProgress(boolean visible) {
        if (this.rootView != null) {
            if (visible) {
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.VISIBLE);
                }
                this.deleteButton.setVisibility(View.INVISIBLE);
                this.saveText.setVisibility(View.INVISIBLE);
                this.savedIcon.setVisibility(View.INVISIBLE);
                return;
            }
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.GONE);
            }
            this.deleteButton.setVisibility(View.VISIBLE);
            this.saveText.setVisibility(View.VISIBLE);
            this.savedIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starting a new load cancels the previous task without interrupting it; its onPostExecute
     * then drops the old result. A null uri shows an error toast and closes.
     */
    public final void loadImage(Uri uri) {
        if (uri != null) {
            if (this.loadTask != null) {
                this.loadTask.cancel(false);
            }
            this.loadTask = new LoadImageTask();
            this.loadTask.execute(new Uri[]{uri});
            return;
        }
        Toast.makeText(this.activity, getString(R.string.cannot_load_image), Toast.LENGTH_SHORT).show();
        finishEditing();
    }

    /**
     * Always redraws from the untouched source, so frames and logos never stack on each other. The
     * previous copy is recycled first, and the new copy is mutable so that it can be painted on.
     */
    public void refreshBitmap() {
        if (this.sourceBitmap != null) {
            if (this.editedBitmap != null) {
                this.editedBitmap.recycle();
            }
            this.editedBitmap = this.sourceBitmap.copy(this.sourceBitmap.getConfig(), true);
            drawFrame(this.editedBitmap, this.photoView.getWidth(), this.photoView.getHeight());
            showBitmap(this.editedBitmap);
        }
    }

    /**
     * The listener's return value tells whether the save started; if it did, the delete layout
     * replaces the save layout. With no listener nothing happens, and no progress is shown.
     */
    public static void trySave(PhotoViewFragment fragment) {
        boolean saved;
        if (fragment.listener == null) {
            saved = false;
        } else {
            fragment.showProgress(true);
            saved = fragment.listener.onUriResult(
                    fragment.sourceUri,
                    fragment.currentUri,
                    fragment.rotation
            );
        }

        if (saved) {
            fragment.updateButtons(false);
        } else if (fragment.listener != null) {
            // A save that did not start ends the progress and drops a pending editor.
            fragment.pendingSave = false;
            fragment.showProgress(false);
        }
    }

    /**
     * Decodes the image with the longer screen side as the size limit, then applies the EXIF
     * rotation. The result goes back to the fragment on the main thread.
     */
    public class LoadImageTask extends AsyncTask {
        public int maxSize;
        public int rotationDegrees = 0;
        public Rect bounds = new Rect();
        public Context context;

        public LoadImageTask() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            PhotoViewFragment.this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            this.maxSize = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            this.context = PhotoViewFragment.this.activity;
        }

        @Override
        public Object doInBackground(Object[] params) {
            Uri[] uriArr = (Uri[]) params;
            Uri uri = uriArr[0];
            Bitmap bitmap = BitmapLoader.loadScaledBitmap(uri, this.context, this.maxSize, this.bounds, false);
            switch (BitmapLoader.readOrientation(this.context, uri)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    this.rotationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    this.rotationDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    this.rotationDegrees = 270;
                    break;
                default:
                    this.rotationDegrees = 0;
                    break;
            }
            // For example, ORIENTATION_ROTATE_90 gives 90 degrees, and a 4000x3000 bitmap becomes
            // 3000x4000. Unrotated or failed decodes are returned as they are.
            if (this.rotationDegrees != 0 && bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.preRotate(this.rotationDegrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            // A cancelled task leaves the fragment unchanged.
            if (!isCancelled()) {
                PhotoViewFragment photoViewFragment = PhotoViewFragment.this;
                photoViewFragment.sourceBitmap = bitmap;
                photoViewFragment.rotation = this.rotationDegrees;
                // A null or zero-sized result cancels the activity result and closes. The fields
                // are set before this check, so sourceBitmap may then be null.
                if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    Log.w(PhotoViewFragment.TAG, "couldn't load");
                    Toast.makeText(photoViewFragment.activity, photoViewFragment.getString(R.string.cannot_load_image), Toast.LENGTH_SHORT).show();
                    photoViewFragment.getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
                    photoViewFragment.finishEditing();
                    return;
                }
                photoViewFragment.refreshBitmap();
                if (photoViewFragment.autoSaveMode) {
                    PhotoViewFragment.trySave(photoViewFragment);
                } else {
                    // Save mode: the load is done; an unsaved shot (no uri) keeps the save button.
                    photoViewFragment.onImageLoaded(photoViewFragment.currentUri);
                }
            }
        }
    }
}
