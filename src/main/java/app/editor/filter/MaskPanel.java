/*
 * Drives mask selection: a five-column grid of built-in stickers and a hashtag sub-menu of face
 * effects both feed applyMask. That method keeps at most one list highlighted and pushes the
 * sticker bitmap with its grid and placement values to the GL preview renderer. It saves the id
 * under pref_mask_index, starts or stops face detection, and clears 'new' badges. Ids 1 to 9999
 * belong to the grid, 10000 and up to the hashtag list, and 0 is no mask. refreshMasks rebuilds
 * the hashtag list when the stored stamp changes and restores the saved mask; onFaceDetected
 * copies detector results into the renderer overlay.
 */
package app.editor.filter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jfilter.jdk.datastruct.J_FaceDetectorInfo;
import com.jfilter.jdk.jni.JFaceDetectorJNI;

import java.util.ArrayList;

import face.FaceEffects;
import app.face.FaceDetector;
import app.gallery.StickerCatalog;
import app.gallery.StickerCatalog.FaceMaskSticker;
import app.gallery.StickerCatalog.Sticker;
import app.gl.GlPreviewController;
import app.gl.GlPreviewRenderer;
import app.gl.EffectFilter;
import logo.LogoItem;
import app.photo.BackHandler;
import listener.OnSubMenuChangedListener;
import face.FaceDetectorHolder;
import callback.PreviewListener;
import listener.FilterRenderer;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.model.PhotoUi;
import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.camera.R;
import sweet.beauty.name.more.tool.ImageMenuView;
import sweet.beauty.space.gesture.render.SubMenuContainer;

public class MaskPanel extends BackHandler implements MenuAdapter.ItemListener, FaceDetector.FaceDetectorCallback, OnSubMenuChangedListener {

    /**
     * Built-in stickers from StickerCatalog that back the grid adapter.
     */
    public Sticker[] builtinMasks;
    /**
     * Masks stamp from AppSettings at the last load; refreshMasks rebuilds the hashtag list
     * whenever the stored stamp differs from this.
     */
    public long lastSettingsStamp = 0;

    /**
     * Hashtag face-effect stickers; null until the first refreshMasks, which is how that method
     * recognises a first load.
     */
    public FaceMaskSticker[] masks;
    public RecyclerView maskList;
    public MenuAdapter adapter;
    public SubMenuContainer subMenu;
    /**
     * Preview listener read in applyMask; it is cast to PreviewCallbackAdapter there.
     */
    public PreviewListener callback;

    /**
     * Grid mask ids still showing a 'new' badge; written back as JSON under app_pref_new_masks and
     * set to null once emptied.
     */
    public ArrayList<Integer> newMaskIds;

    /**
     * Hashtag ids still flagged as new, kept in step with AppSettings; null when none remain.
     */
    public ArrayList<Integer> pendingIds;

    /**
     * Owns the GL preview renderer that receives mask bitmaps and whose overlay receives face
     * data.
     */
    public GlPreviewController pipeline;
    public FilterRenderer renderer;

    /**
     * Receives preset 24 on the first user pick of mask 506 or 507.
     */
    public MaskCallback maskCallback;

    /**
     * Id of the last applied mask, the same value saved under pref_mask_index.
     */
    public int selectedMaskId = 0;
    public LogoItem selectedItem;

    /**
     * The layout must contain the hashtag container, mask list, both tabs, the setting button and
     * the close views, because each lookup except the badge indicator is used without a null
     * check.
     */
    public MaskPanel(Activity activity, View root, GlPreviewController pipeline, MaskCallback maskCallback) {
        super(activity, root);
        this.pipeline = pipeline;
        this.maskCallback = maskCallback;

        builtinMasks = StickerCatalog.buildStickerList(activity);

        lastSettingsStamp = AppSettings.getMasksStamp(this.activity);

        if (subMenu == null) {
            subMenu = (SubMenuContainer) this.activity.findViewById(R.id.hashtag_container);
            subMenu.setImageMenuLayout(R.layout.gs_image_menu_mask);
            subMenu.setOnSubMenuChangedListener(this);
        }
        if (adapter == null) {
            adapter = new MenuAdapter(builtinMasks);
            adapter.itemListener = this;

            maskList = (RecyclerView) this.activity.findViewById(R.id.rcv_mask_list_sticker);
            maskList.setLayoutManager(new GridLayoutManager(this.activity, 5));
            maskList.setAdapter(adapter);

            newMaskIds = AppSettings.getNewMaskIds(this.activity);
        }

        View indicator = rootView.findViewById(R.id.hashtag_setting_new_indicator);
        if (indicator != null) {
            // The hashtag-setting badge shows while the stored counter is above zero; a missing
            // key counts as 2, so it shows by default.
            int val = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("pref_hashtag_setting_new_indi_key", 2);
            if (val > 0) {
                indicator.setVisibility(View.VISIBLE);
            }
        }

        // Both tabs route through updateSubMenuVisibility, which shows the hashtag sub-menu for
        // any id other than the mask tab.
        rootView.findViewById(R.id.tab_mask).setOnClickListener(v -> updateSubMenuVisibility(v.getId()));
        rootView.findViewById(R.id.tab_hashtag).setOnClickListener(v -> updateSubMenuVisibility(v.getId()));
        rootView.findViewById(R.id.btn_hashtag_setting).setOnClickListener(v -> ((CameraActivity) this.activity).showHashTagList());
        bindCloseButton(rootView.findViewById(R.id.rlt_cam_sticker), getSubMenuView().findViewById(R.id.btn_submenu_close));
    }

    @Override
    public View getSubMenuView() {
        return rootView.findViewById(R.id.submenu_mask);
    }

    public void setPanelVisible(boolean value) {
        showSubMenu(value);
    }

    /**
     * Rebuilds hashtag items if needed, then reselects the mask stored in pref_mask_index.
     * Example: stored id 12 is searched for in the grid and applied only if its view holder is
     * laid out. Stored id 10005 switches the tab to hashtags and selects that sub-menu item. A
     * stored 0, or a positive id that is not found, falls back to no mask. A negative stored id
     * matches no branch and leaves the selection as it is.
     */
    public void refreshMasks() {
        long stamp;
        boolean listChanged = (stamp = AppSettings.getMasksStamp(activity)) != lastSettingsStamp;
        boolean firstLoad = masks == null;
        int tabId = R.id.tab_mask;
        if (firstLoad || listChanged) {
            lastSettingsStamp = stamp;
            Sticker[] stickers = StickerCatalog.masks;
            ArrayList<FaceEffects.EffectInfo> effects = AppSettings.getFaceEffects(activity);
            // Missing options or eye position are filled with defaults before each effect becomes
            // a sticker, so every sticker built here has both.
            int count = effects.size();
            FaceMaskSticker[] result = new FaceMaskSticker[count];
            for (int i = 0; i < count; i++) {
                FaceEffects.EffectInfo info = effects.get(i);
                if (info.options == null) {
                    info.options = FaceEffects.EffectOptions.getDefault();
                }
                if (info.eyePosition == null) {
                    info.eyePosition = FaceEffects.EyePosition.getDefault();
                }
                result[i] = new FaceMaskSticker(info);
            }
            masks = result;

            subMenu.setItems(result, false, 0);

            ArrayList<Integer> saved = AppSettings.getNewHashtagIds(activity);
            pendingIds = saved;
            // Saved new-hashtag ids are dropped, here and in AppSettings, when the list is empty
            // or markNewItems reports no marked items.
            if (saved == null || saved.isEmpty()) {
                pendingIds = null;
            } else if (subMenu.markNewItems(pendingIds) <= 0) {
                AppSettings.setNewHashtagIds(activity, null);
                pendingIds = null;
            }
        }
        int lastMaskId = PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_mask_index", 0);
        if (lastMaskId == 0) {
            applyNoMask();
        } else if (lastMaskId > 0 && lastMaskId < 10000) {
            int position = -1;
            MenuAdapter local = this.adapter;
            // Linear search of the grid for the stored id; position stays -1 when it is absent.
            for (int i = 0; i < local.items.length; i++) {
                if (local.items[i].id == lastMaskId) {
                    position = i;
                    break;
                }
            }

            if (position >= 0) {
                // findViewHolderForAdapterPosition returns null for rows that are not laid out,
                // and then no mask is applied instead of the saved one.
                MenuAdapter.MenuViewHolder holder =
                        (MenuAdapter.MenuViewHolder) maskList.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    ImageMenuView menuView = holder.menuView;
                    LogoItem sticker = null;

                    if (position >= 0) sticker = adapter.items[position];
                    applyMask(menuView, sticker, false, position);
                } else {
                    applyNoMask();
                }
            } else {
                applyNoMask();
            }
        } else if (isHashtagId(lastMaskId)) {
            tabId = R.id.tab_hashtag;

            int position = findIndex(masks, lastMaskId);
            ImageMenuView menuView = subMenu.getItemAt(position);
            // A missing sub-menu view for the saved hashtag id also falls back to no mask.
            if (menuView != null) {
                selectItem(subMenu, menuView);
            } else {
                applyNoMask();
            }
        }

        // Tab visibility is set only on the first load, so later refreshes keep the tab the user
        // chose.
        if (firstLoad) {
            updateSubMenuVisibility(tabId);
        }
    }

    /**
     * Applies the catalog's none sticker as a non-user pick with no view and no grid position,
     * which clears the grid highlight.
     */
    public final void applyNoMask() {
        applyMask(null, StickerCatalog.noneSticker, false, -1);
    }

    /**
     * For the mask tab the sub-menu is made invisible rather than gone, so it still takes up its
     * layout space; every other id shows it.
     */
    public void updateSubMenuVisibility(int tabId) {
        if (tabId == R.id.tab_mask) {
            subMenu.setVisibility(View.INVISIBLE);
            return;
        }
        subMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Central apply path for both lists; a null logo is ignored. A user tap on an already selected
     * view does nothing unless the id is 0. Otherwise selection, renderer, preferences, face
     * detection and badges are updated in that order. When fromUser is true and the id is
     * non-zero, a view must be passed because its selection state is read.
     */
    public void applyMask(ImageMenuView menuView, LogoItem logo, boolean fromUser, int position) {
        if (logo != null) {
            int id = logo.id;
            // Id -1 reapplies the none sticker as a user pick with no view.
            if (id == -1) {
                applyMask(null, StickerCatalog.noneSticker, true, -1);
            } else if (id == 0 || !menuView.isSelected() || !fromUser) {
                {
                    // Moves the grid highlight to position and redraws the old and new rows;
                    // position -1 from the sub-menu just clears it.
                    int prevSelection = adapter.selectedPosition;
                    adapter.selectedPosition = position;
                    if (prevSelection >= 0) {
                        adapter.notifyItemChanged(prevSelection);
                    }
                    if (adapter.selectedPosition >= 0) {
                        adapter.notifyItemChanged(adapter.selectedPosition);
                    }
                }

                // Id 0 clears both the hashtag selection and the grid highlight.
                if (logo.id == 0) {
                    subMenu.clearSelection();
                    {
                        int prevSelection = adapter.selectedPosition;
                        adapter.selectedPosition = -1;
                        if (prevSelection >= 0) {
                            adapter.notifyItemChanged(prevSelection);
                        }
                        if (adapter.selectedPosition >= 0) {
                            adapter.notifyItemChanged(adapter.selectedPosition);
                        }
                    }
                }

                // Only one list keeps a selection: a grid id clears the sub-menu, and an id of
                // 10000 or more clears the grid highlight set just above.
                if (logo.id < 10000) {
                    subMenu.clearSelection();
                } else {
                    {
                        int prevSelection = adapter.selectedPosition;
                        adapter.selectedPosition = -1;
                        if (prevSelection >= 0) {
                            adapter.notifyItemChanged(prevSelection);
                        }
                        if (adapter.selectedPosition >= 0) {
                            adapter.notifyItemChanged(adapter.selectedPosition);
                        }
                    }
                }

                // Every LogoItem that reaches this point must be a Sticker, or the cast fails.
                Sticker sticker = (Sticker) logo;

                Bitmap bitmap = sticker.decodeBitmap(activity);
                GlPreviewController controller = pipeline;
                boolean faceMask = sticker.isFaceMask();
                int stickerId = sticker.id;
                int rows = sticker.gridRows;
                int cols = sticker.gridCols;
                int depth = sticker.gridDepth;
                // Center and scale are derived from the decoded bitmap's width and height, so
                // decodeBitmap has to return a bitmap here.
                float centerX = sticker.getCenterX(bitmap.getWidth());
                float scale = sticker.getScale(bitmap.getWidth());
                float centerY = sticker.getCenterY(bitmap.getHeight());
                GlPreviewRenderer previewRenderer = controller.renderer;
                // Holding the renderer's lock keeps this mask change from interleaving with other
                // code that synchronises on the renderer.
                synchronized (previewRenderer) {
                    previewRenderer.setMask(faceMask, stickerId, rows, cols, depth, bitmap, centerX, scale, centerY, false);
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();

                // This is the id refreshMasks reads back to restore the selection.
                editor.putInt("pref_mask_index", logo.id);
                editor.apply();
                selectedMaskId = logo.id;
                selectedItem = logo;

                // Face detection follows the mask: id 0 stops it, and any other id starts it while
                // the camera preview state is non-zero. Both need the listener to be a
                // PreviewCallbackAdapter whose UI has a detector holder; the overlay's logo image
                // is updated first in either case.
                PreviewListener listener = this.callback;
                if (listener != null) {
                    int previewMaskId = sticker.id;
                    int logoImage = sticker.sheetType;
                    PreviewCallbackAdapter callbackAdapter = (PreviewCallbackAdapter) listener;
                    PhotoUi ui = callbackAdapter.ui;
                    if (ui.faceDetectorHolder != null) {
                        ui.renderOverlay.setLogoImage(logoImage);
                        if (previewMaskId == 0) {
                            // no mask: stop face detection
                            callbackAdapter.ui.cameraModel.onPreviewDisabled();
                            FaceDetectorHolder holder = callbackAdapter.ui.faceDetectorHolder;
                            Log.v("PreviewCallbackProcessor", "stop()");
                            // Stopping is a no-op unless running; the native detector is destroyed
                            // and the reference cleared, so the next start builds a fresh one.
                            if (holder.running) {
                                holder.running = false;
                                if (holder.detector != null) {
                                    Log.v("FaceDtector", "destroy()");
                                    JFaceDetectorJNI.destroy();
                                    holder.detector = null;
                                }
                            }
                        } else if (callbackAdapter.ui.cameraModel.previewState != 0) {
                            PhotoUi currentUi = callbackAdapter.ui;
                            FaceDetectorHolder holder = currentUi.faceDetectorHolder;
                            holder.params = currentUi.detectorParams;
                            synchronized (holder) {
                                Log.v("PreviewCallbackProcessor", "start()");
                                // Starting is a no-op when already running. A detector is created
                                // only when the holder has none, and the native initialize runs
                                // only if create returns zero or more.
                                if (!holder.running) {
                                    holder.running = true;
                                    if (holder.detector == null) {
                                        holder.detector = new FaceDetector(holder.params);
                                        if (JFaceDetectorJNI.create() >= 0) {
                                            JFaceDetectorJNI.initialize();
                                        }
                                        FaceDetector detector = holder.detector;
                                        detector.callback = holder;
                                        detector.target = holder.target;
                                    }
                                }
                            }
                        }
                    }
                }

                // For masks 506 and 507 the first user pick applies preset 24. A per-mask flag,
                // true by default, is then cleared so later picks skip it.
                if (fromUser && maskCallback != null) {
                    if (selectedMaskId == 506) { // 506, dreamlover
                        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_mask_force_dreamlover", true)) {
                            maskCallback.applyPreset(24);
                            SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            prefsEditor.putBoolean("pref_mask_force_dreamlover", false);
                            prefsEditor.apply();
                        }
                    } else if (selectedMaskId == 507) { // 507, misskitten
                        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_mask_force_misskitten", true)) {
                            maskCallback.applyPreset(24);
                            SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            prefsEditor.putBoolean("pref_mask_force_misskitten", false);
                            prefsEditor.apply();
                        }
                    }
                }

                // A user pick of an item whose 'new' label is visible hides it and removes the id
                // from the matching list. Hashtag ids are saved through AppSettings, and grid ids
                // are saved as JSON, with the key removed once that list is empty.
                if (fromUser && menuView != null) {
                    if (menuView.newLabel.getVisibility() == View.VISIBLE) {
                        menuView.setNewItemVisible(false);
                        if (pendingIds != null && isHashtagId(selectedMaskId)) {
                            // Integer.valueOf makes remove drop the id as an element instead of
                            // treating it as a list index.
                            pendingIds.remove(Integer.valueOf(selectedMaskId));
                            AppSettings.setNewHashtagIds(activity, pendingIds);
                            if (pendingIds.isEmpty()) {
                                pendingIds = null;
                            }
                        } else if (newMaskIds != null && selectedMaskId > 0 && selectedMaskId < 10000) {
                            newMaskIds.remove(Integer.valueOf(selectedMaskId));
                            SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            if (newMaskIds != null && !newMaskIds.isEmpty()) {
                                prefsEditor.putString("app_pref_new_masks", new Gson().toJson(newMaskIds));
                            } else {
                                prefsEditor.remove("app_pref_new_masks");
                            }
                            // commit writes synchronously, unlike the apply calls used for the
                            // other preferences.
                            prefsEditor.commit();

                            if (newMaskIds.isEmpty()) {
                                newMaskIds = null;
                            }
                        }
                    }
                }
            }
        }
    }

    // A pick in the hashtag sub-menu applies that face mask.
    @Override
    public void onSubMenuChanged(ImageMenuView view, LogoItem item, boolean fromUser) {
        // Position -1 because sub-menu items have no grid row; applyMask then clears the grid
        // highlight.
        applyMask(view, item, fromUser, -1);
    }

    public boolean isHashtagId(int maskId) {
        // Ids of 10000 and above come from the hashtag face-effect list; lower positive ids are
        // grid masks.
        return maskId >= 10000;
    }

    @Override
    public void onFaceDetected(J_FaceDetectorInfo data) {
        if (data != null) {
            EffectFilter overlay = pipeline.renderer.overlay;
            if (overlay != null) {
                synchronized (overlay) {
                    J_FaceDetectorInfo overlayInfo = overlay.faceInfo;

                    // a face appearing after none is only taken once it shows up again
                    if (overlayInfo.numDetectedFaces == 0 && data.numDetectedFaces > 0) {
                        // Example: the first frame with faces after none raises the counter to 1
                        // and is dropped. The next such frame raises it to 2, is copied, and
                        // resets the counter to 0.
                        overlay.pendingFaceFrames++;
                        if (overlay.pendingFaceFrames > 1) {
                            overlayInfo.copyFrom(data);
                            overlay.pendingFaceFrames = 0;
                        }
                    } else {
                        // Any other combination, including faces disappearing, is copied at once.
                        overlayInfo.copyFrom(data);
                    }
                }
            }
        }
    }
}
