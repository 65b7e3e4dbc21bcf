/*
 * Drives the screen layout sub-menu, which has two tabs. Entries in the multi-capture list set a
 * columns-by-rows capture grid, and entries in the multi-filter list show several filters at once
 * in one preview. Selections arrive through onSubMenuChanged, which stores the chosen index in
 * default shared preferences and reconfigures the preview renderer through the
 * GlPreviewController. It then pushes grid, aspect ratio and button states to the host reached
 * through the capture callback. The tab listener and refresh read those preferences back to
 * restore the active tab and item, and the shared multiFilterMode decides whether a selection
 * rebuilds the preview.
 */
package app.camera.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import app.editor.filter.FilterController;
import app.editor.filter.FilterFactory;
import app.editor.filter.HostRefListener;
import app.gl.BaseFilter;
import app.gl.GlPreviewController;
import app.gl.GlPreviewRenderer;
import app.gl.GridFilterGroup;
import app.photo.BackHandler;

import callback.CaptureCallback;
import listener.FilterRenderer;
import listener.OnSubMenuChangedListener;
import callback.PreviewListener;

import logo.LogoItem;
import settings.CameraSettings;
import watermark.WatermarkTable;
import watermark.WatermarkTable.WatermarkEntry;

import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.model.PhotoUi;
import sweet.beauty.camera.R;
import sweet.beauty.name.more.tool.ImageMenuView;
import sweet.beauty.space.gesture.render.SubMenuContainer;
import sweet.beauty.ui.task.gallery.CaptureView;

public class ScreenLayoutMenu extends BackHandler implements OnSubMenuChangedListener {

    /* static members */
    public static final WatermarkEntry[] CAPTURE_ITEMS = WatermarkTable.CAPTURE_ITEMS;
    /**
     * These entry arrays feed the two containers. An entry's index, found by findIndex in these
     * arrays, is stored as a string and later handed to getItemAt.
     */
    public static final WatermarkEntry[] FILTER_ITEMS = WatermarkTable.FILTER_ITEMS;
    /* instance members */
    public GlPreviewController controller;
    public SubMenuContainer multiCaptureMenu;
    public SubMenuContainer multiFilterMenu;
    public View multiCaptureTab;
    public View multiFilterTab;
    public ImageView multiCaptureIcon;
    public ToggleButton captureAtOnceToggle;
    /**
     * True while the multi-filter tab is active, stored under
     * app_pref_camera_screenlayout_selected_key. A selection only changes the preview when its
     * kind matches this mode.
     */
    public boolean multiFilterMode = false;
    /**
     * Optional; when set, every use casts it to HostRefListener to reach the host UI.
     */
    public CaptureCallback captureCallback;
    public PreviewListener previewListener;
    public FilterController captureOptions;
    /**
     * Last entry applied by onSubMenuChanged; getColumnCount and getRowCount need it set first.
     */
    public WatermarkEntry selectedItem;
    /**
     * Filter ids for the current multi-filter entry, parsed from preferences; null when the
     * preference lookup returns null.
     */
    public int[] filterIds;
    /**
     * Shared by both tabs. A tab click shows its container, hides the other, stores the mode,
     * re-selects the item saved for that tab and updates the tab highlight.
     */
    public android.view.View.OnClickListener tabClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tab_multifilter: {
                    multiCaptureMenu.setVisibility(View.INVISIBLE);
                    multiFilterMenu.setVisibility(View.VISIBLE);
                    // The mode changes before performSelection, since onSubMenuChanged reads
                    // multiFilterMode to decide whether to rebuild the preview.
                    ScreenLayoutMenu.this.multiFilterMode = true;
                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(ScreenLayoutMenu.this.activity).edit();
                    editor.putBoolean("app_pref_camera_screenlayout_selected_key", true);
                    editor.apply();
                    SubMenuContainer container = ScreenLayoutMenu.this.multiFilterMenu;
                    // The saved index defaults to "1", and a stored value that is not an integer
                    // makes parseInt throw.
                    container.performSelection(container.getItemAt(Integer.parseInt(PreferenceManager
                            .getDefaultSharedPreferences(ScreenLayoutMenu.this.activity)
                            .getString("app_pref_camera_multifilter_key", "1"))));
                    ScreenLayoutMenu.this.updateTabSelection();
                    return;
                }
                case R.id.tab_multicapture: {
                    ScreenLayoutMenu.this.multiCaptureMenu.setVisibility(View.VISIBLE);
                    ScreenLayoutMenu.this.multiFilterMenu.setVisibility(View.INVISIBLE);
                    ScreenLayoutMenu.this.multiFilterMode = false;
                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(ScreenLayoutMenu.this.activity).edit();
                    editor.putBoolean("app_pref_camera_screenlayout_selected_key", false);
                    editor.apply();
                    SubMenuContainer container = ScreenLayoutMenu.this.multiCaptureMenu;
                    container.performSelection(container.getItemAt(Integer.parseInt(PreferenceManager
                            .getDefaultSharedPreferences(ScreenLayoutMenu.this.activity)
                            .getString("app_pref_camera_multicapture_key", "1"))));
                    ScreenLayoutMenu.this.updateTabSelection();
                    return;
                }
                // The multi-capture button id falls through to toggle the menu as well.
                case R.id.btn_multicapture:
                    ScreenLayoutMenu.this.toggle();
                    break;
            }

        }
    };

    /**
     * On a new instance every field tested below is still null, so each lookup and listener
     * registration runs. Both containers share one item layout and report to this class through
     * onSubMenuChanged.
     */
    public ScreenLayoutMenu(Activity activity, View view, GlPreviewController controller) {
        super(activity, view);
        this.controller = controller;
        if (multiCaptureMenu == null) {
            (multiCaptureMenu = (SubMenuContainer) activity
                    .findViewById(R.id.multicapture_container))
                    .setImageMenuLayout(R.layout.gs_image_menu_multifilter);
            multiCaptureMenu.setOnSubMenuChangedListener(this);
            multiCaptureMenu.setItems(CAPTURE_ITEMS, true, R.color.white);
            this.activity.findViewById(R.id.btn_multicapture)
                    .setOnClickListener(new MultiCaptureClickListener(this));
        }
        if (multiFilterMenu == null) {
            (multiFilterMenu = (SubMenuContainer) this.activity.findViewById(R.id.multifilter_container))
                    .setImageMenuLayout(R.layout.gs_image_menu_multifilter);
            multiFilterMenu.setOnSubMenuChangedListener(this);
            multiFilterMenu.setItems(FILTER_ITEMS, true, R.color.white);
        }
        if (multiCaptureIcon == null) {
            multiCaptureIcon = (ImageView) this.activity.findViewById(R.id.imv_cam_multicapture);
        }
        if (multiCaptureTab == null) {
            (multiCaptureTab = this.rootView.findViewById(R.id.tab_multicapture))
                    .setOnClickListener(tabClickListener);
        }
        if (multiFilterTab == null) {
            (multiFilterTab = this.rootView.findViewById(R.id.tab_multifilter))
                    .setOnClickListener(tabClickListener);
        }
        if (captureAtOnceToggle == null) {
            captureAtOnceToggle = (ToggleButton) this.rootView
                    .findViewById(R.id.multi_capture_at_once);
            captureAtOnceToggle.setOnCheckedChangeListener(new CaptureAtOnceListener(this));
            // The new-feature indicator shows while pref_multi_at_once_new_indi_key is true, which
            // is its default. The first capture-at-once change sets it to false.
            View indicator = this.rootView.findViewById(R.id.indi_new_multi_capture_at_once);
            if (PreferenceManager.getDefaultSharedPreferences(this.activity)
                    .getBoolean("pref_multi_at_once_new_indi_key", true)) {
                indicator.setVisibility(View.VISIBLE);
            }
        }

        bindCloseButton(null, this.getSubMenuView().findViewById(R.id.btn_submenu_close));
    }

    /**
     * A multi-filter entry always counts as one column, so an entry with 2 columns gives 1. A
     * capture entry returns its own column count.
     */
    public int getColumnCount() {
        return this.selectedItem.multiFilter ? 1 : this.selectedItem.columns;
    }

    public int getRowCount() {
        return this.selectedItem.multiFilter ? 1 : this.selectedItem.rows;
    }

    /**
     * Handles three cases. The capture-at-once switch item, with id -1, flips that mode. A user
     * tap on the already selected entry is ignored. Any other entry is applied to the preview and
     * the host. A null item is also ignored.
     */
    @Override
    public void onSubMenuChanged(ImageMenuView view, LogoItem item, boolean fromUser) {
        if (item == null) {
            return;
        }
        int itemId = item.id;
        boolean singleCapture = false;
        if (itemId == -1) {
            // the "capture at once" switch item
            boolean captureAtOnce = !view.isSelected();
            CaptureCallback callback = this.captureCallback;
            if (callback != null) {
                HostRefListener listener = (HostRefListener) callback;
                listener.host.captureView.resetCapture();
                listener.host.captureView.setCaptureAtOnce(captureAtOnce);
            }

            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(this.activity).edit();
            editor.putBoolean("app_pref_multicapture_at_once_key", captureAtOnce);
            editor.apply();
            View indicator = this.rootView.findViewById(R.id.indi_new_multi_capture_at_once);
            if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
                SharedPreferences.Editor indicatorEditor = PreferenceManager
                        .getDefaultSharedPreferences(this.activity).edit();
                indicatorEditor.putBoolean("pref_multi_at_once_new_indi_key", false);
                indicatorEditor.apply();
                indicator.setVisibility(View.GONE);
            }

            // The new state was taken as the opposite of this view's selection, and storing it
            // here makes each switch event invert the previous one.
            view.setSelected(captureAtOnce);
            // Only user changes count down the tip. With the default of 2, two tips are posted and
            // the counter then rests at 0.
            if (fromUser) {
                int countdown = PreferenceManager.getDefaultSharedPreferences(this.activity)
                        .getInt("pref_show_multicapture_messagebox_countdown", 2);
                if (countdown > 0) {
                    int remaining = countdown - 1;
                    if (remaining >= 0) {
                        SharedPreferences.Editor countdownEditor = PreferenceManager
                                .getDefaultSharedPreferences(this.activity).edit();
                        countdownEditor.putInt("pref_show_multicapture_messagebox_countdown", remaining);
                        countdownEditor.apply();
                        if (this.messageListener != null) {
                            (new Handler(this.activity.getMainLooper()))
                                    .post(new CaptureAtOnceTipTask(this, view));
                        }
                    }
                }
            }
            return;
        }
        // A programmatic reselection, with fromUser false, still re-applies the entry.
        if (view.isSelected() && fromUser) {
            return;
        }

        // Every item other than the switch must be a WatermarkEntry or the cast throws.
        WatermarkEntry entry = (WatermarkEntry) item;
        this.selectedItem = entry;
        GlPreviewController previewController = this.controller;
        // Only the 1:1 ratio sets the renderer's square preview flag; every other ratio clears it.
        boolean square = entry.ratio == CameraSettings.AspectRatio.Ratio_1to1;
        previewController.renderer.squarePreview = square;
        int entryId = entry.id;
        if (entry.multiFilter) {
            int index = this.findIndex(FILTER_ITEMS, entryId);
            this.multiCaptureIcon.setImageResource(item.drawableId);
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(this.activity).edit();
            // Stored as a string to match the parseInt reads in refresh and the tab listener.
            editor.putString("app_pref_camera_multifilter_key", Integer.toString(index));
            editor.apply();
            int selectedId = this.selectedItem.id;
            int[] ids = null;
            int[] defaultIds;
            // Default filter ids per multi-filter entry, used only when no list is saved for that
            // entry. An entry id not listed here logs an error and passes null to joinIds.
            switch (selectedId) {
                case 101:
                    defaultIds = new int[]{203, 24};
                    break;
                case 102:
                    defaultIds = new int[]{54, 2201, 303};
                    break;
                case 103:
                    defaultIds = new int[]{2018, 2019, 224, 2053};
                    break;
                case 106:
                    defaultIds = new int[]{305, 225};
                    break;
                case 107:
                    defaultIds = new int[]{2021, 132, 201};
                    break;
                case 108:
                    defaultIds = new int[]{60, 59, 128, 99};
                    break;
                case 111:
                    defaultIds = new int[]{54, 132, 56, 206};
                    break;
                case 211:
                    defaultIds = new int[]{19, 221};
                    break;
                case 212:
                    defaultIds = new int[]{90, 132, 86};
                    break;
                case 213:
                    defaultIds = new int[]{102, 101, 2201, 44};
                    break;
                case 216:
                    defaultIds = new int[]{132, 211};
                    break;
                case 217:
                    defaultIds = new int[]{19, 86, 88};
                    break;
                case 218:
                    defaultIds = new int[]{24, 23, 19, 26};
                    break;
                case 221:
                    defaultIds = new int[]{54, 132, 56, 206};
                    break;
                default:
                    Log.e("ScreenLayoutMenu", "default multi filters are null");
                    defaultIds = null;
                    break;
            }

            // One preference per entry id, so entry 102 reads
            // app_pref_camera_multifilter_division_102. The value is split on single spaces, so
            // "54 2201 303" becomes {54, 2201, 303}. A part that is not an integer makes parseInt
            // throw.
            String saved = PreferenceManager
                    .getDefaultSharedPreferences(this.activity)
                    .getString("app_pref_camera_multifilter_division_" + entryId, AppSettings.joinIds(defaultIds));
            if (saved != null) {
                String[] parts = saved.split(" ");
                ids = new int[parts.length];

                for (int i = 0; i < parts.length; ++i) {
                    ids[i] = Integer.parseInt(parts[i]);
                }
            }

            this.filterIds = ids;
            // Outside multi-filter mode only the choice and icon are stored, and the preview keeps
            // its current filters.
            if (this.multiFilterMode) {
                ArrayList<BaseFilter> filters = new ArrayList<>();
                for (int filterId : this.filterIds) {
                    filters.add(FilterFactory.createFilter(this.activity, filterId));
                }

                GlPreviewController gridController = this.controller;
                WatermarkEntry selected = this.selectedItem;
                int columns = selected.columns;
                int rows = selected.rows;
                // The renderer is locked while its filters are swapped, so other code synchronized
                // on it never sees the list cleared but not refilled.
                synchronized (gridController.renderer) {
                    gridController.renderer.clearFilters();
                    GlPreviewRenderer renderer = gridController.renderer;
                    if (renderer != null) {
                        // The renderer's own grid goes to 1x1, and the entry's columns and rows go
                        // to a new GridFilterGroup, which becomes the only filter.
                        renderer.grid.setGridSize(1, 1);
                    }
                    (gridController.gridFilterGroup = new GridFilterGroup()).setGrid(columns, rows, filters);
                    gridController.renderer.addFilter(gridController.gridFilterGroup);
                }
                // Tells a later capture selection that the grid group must be replaced by a plain
                // filter.
                gridController.multiFilterActive = true;
            }
        } else {
            int index = this.findIndex(CAPTURE_ITEMS, entryId);
            this.multiCaptureIcon.setImageResource(item.drawableId);
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(this.activity).edit();
            editor.putString("app_pref_camera_multicapture_key", Integer.toString(index));
            editor.apply();
            // Only in capture mode is the preview changed. The renderer grid is then set to the
            // entry's columns and rows every time, for example 2 and 2 for a 2x2 entry.
            if (!this.multiFilterMode) {
                GlPreviewController gridController = this.controller;
                WatermarkEntry selected = this.selectedItem;
                int columns = selected.columns;
                int rows = selected.rows;
                // The filter built from id 0 is added only when leaving multi-filter mode. It
                // replaces the grid group, and the display target is reset with it.
                BaseFilter filter = FilterFactory.createFilter(this.activity, 0);
                synchronized (gridController.renderer) {
                    if (gridController.multiFilterActive) {
                        gridController.renderer.clearFilters();
                        gridController.renderer.addFilter(filter);
                        gridController.renderer.setDisplayTarget(gridController.sizeListener);
                    }
                    GlPreviewRenderer renderer = gridController.renderer;
                    if (renderer != null) {
                        renderer.grid.setGridSize(columns, rows);
                    }
                }
                gridController.multiFilterActive = false;
            }
        }

        // With a callback present, the host UI follows the entry. A 4:3 ratio gives 1.3333334 and
        // every other ratio 1.0, which is passed to the capture view and the host aspect ratio.
        CaptureCallback callback = this.captureCallback;
        if (callback != null) {
            WatermarkEntry selected = this.selectedItem;
            int columns = selected.columns;
            int rows = selected.rows;
            float aspectRatio;
            if (selected.ratio == CameraSettings.AspectRatio.Ratio_4to3) {
                aspectRatio = 1.3333334F;
            } else {
                aspectRatio = 1.0F;
            }
            boolean multiFilter = selected.multiFilter;

            HostRefListener listener = (HostRefListener) callback;
            PhotoUi host = listener.host;
            WatermarkEntry current = host.screenLayoutMenu.selectedItem;
            // singleCapture is read from the host's menu selection and is true when there is none,
            // when it is a multi-filter entry, or when its grid has at most one cell. For example,
            // a 2x2 capture entry gives 4 cells, so singleCapture is false, the blur toggle is
            // disabled and the renderer's gridCapture is set.
            if (current == null || current.multiFilter || current.columns * current.rows <= 1) {
                singleCapture = true;
            }
            host.blurToggle.setEnabled(singleCapture);
            listener.host.cameraRenderer.renderer.gridCapture = !singleCapture;
            // The filter button is disabled for multi-filter entries. Their capture view grid is
            // 1x1 instead of the entry's columns and rows.
            listener.host.bottomBar.findViewById(R.id.btn_filter).setEnabled(!multiFilter);
            CaptureView captureView = listener.host.captureView;
            if (captureView != null) {
                if (multiFilter) {
                    captureView.setGrid(1, 1, aspectRatio);
                } else {
                    captureView.setGrid(columns, rows, aspectRatio);
                }
            }
            listener.host.setAspectRatio(aspectRatio);
        }
    }

    @Override
    public void onSubMenuDismissed(ImageMenuView view) {
    }

    /**
     * Restores the last mode and its saved item from preferences, shows the matching container and
     * updates the tab highlight. Only in capture mode is the toggle set. setChecked calls
     * CaptureAtOnceListener only when the stored value differs from the toggle's current state.
     */
    public void refresh() {
        this.multiFilterMode = PreferenceManager.getDefaultSharedPreferences(this.activity)
                .getBoolean("app_pref_camera_screenlayout_selected_key", false);
        SubMenuContainer container;
        if (this.multiFilterMode) {
            container = this.multiFilterMenu;
            this.selectItem(container, container.getItemAt(Integer.parseInt(PreferenceManager
                    .getDefaultSharedPreferences(activity)
                    .getString("app_pref_camera_multifilter_key", "1"))));
            this.multiCaptureMenu.setVisibility(View.INVISIBLE);
            this.multiFilterMenu.setVisibility(View.VISIBLE);
        } else {
            container = this.multiCaptureMenu;
            this.selectItem(container, container.getItemAt(Integer.parseInt(PreferenceManager
                    .getDefaultSharedPreferences(activity)
                    .getString("app_pref_camera_multicapture_key", "1"))));
            this.multiCaptureMenu.setVisibility(View.VISIBLE);
            this.multiFilterMenu.setVisibility(View.INVISIBLE);
            this.captureAtOnceToggle.setChecked(PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("app_pref_multicapture_at_once_key", false));
        }

        this.updateTabSelection();
    }

    @Override
    public View getSubMenuView() {
        // Looked up in the activity on every call rather than cached.
        return this.activity.findViewById(R.id.submenu_screenlayout);
    }

    /**
     * Exactly one tab is marked selected, following multiFilterMode.
     */
    public void updateTabSelection() {
        if (this.multiFilterMode) {
            this.multiCaptureTab.setSelected(false);
            this.multiFilterTab.setSelected(true);
        } else {
            this.multiCaptureTab.setSelected(true);
            this.multiFilterTab.setSelected(false);
        }

    }


}
