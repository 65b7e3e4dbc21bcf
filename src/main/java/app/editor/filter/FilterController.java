/*
 * Runs the camera filter submenu and its two seek bars over a GL preview. setupMenu fills the
 * submenu from FilterMenu and marks saved favorites and new items. Selecting an entry reaches
 * onSubMenuChanged, which builds the filter, swaps it into the shared renderer and restores that
 * filter's stored intensity. The seek bar listener writes intensity and skin smoothing into the
 * renderer while dragging, and persists them when the touch ends. refresh, called with the camera
 * state, reloads the saved selection and rebuilds the menu when the stored favorites differ from
 * the ones shown.
 */
package app.editor.filter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import filters.FilterMenu;
import app.gl.BaseFilter;
import app.gl.BlurFilter;
import app.gl.ExposureFilter;
import app.gl.GlPreviewController;
import app.gl.GlPreviewRenderer;
import listener.FilterChangeListener;
import listener.OnSubMenuChangedListener;
import logo.LogoItem;
import app.photo.BackHandler;
import settings.PreferenceInitializer;
import prefs.CameraPrefs;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.camera.R;
import sweet.beauty.name.more.tool.ImageMenuView;
import sweet.beauty.space.gesture.render.SubMenuContainer;
import app.filter.ui.GalleryUtils;

public class FilterController extends BackHandler implements OnSubMenuChangedListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Flat menu array built by setupMenu, with null entries at the separator positions; it stays
     * null until setupMenu runs.
     */
    public FilterMenu.Item menuItems[] = null;
    public GlPreviewController filterModel;
    public FilterChangeListener listener;
    public View seekBarLayout;
    public TextView filterValueText;
    public SeekBar filterSeekBar;
    public SubMenuContainer subMenu;
    public CameraPrefs cameraState;

    public TextView skinValueText;
    public SeekBar skinSeekBar;

    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;

    /**
     * Ids from AppSettings.getNewFilters that are still marked new; after setupMenu it is either
     * null or non-empty.
     */
    public ArrayList<Integer> favoriteIds;

    /**
     * Adds or removes the favorite copy of an item at the front of the submenu and keeps the
     * scroll offset in step; it returns false only for a null view.
     */
    public ImageMenuView.OnFavoriteChangeListener favoriteChangeListener = new ImageMenuView.OnFavoriteChangeListener() {
        @Override
        public boolean onFavoriteChanged(ImageMenuView v, boolean enable, boolean isCameraFavorite) {
            if (v == null) {
                return false;
            }

            LogoItem item = v.getItem();
            if (item != null) {
                if (enable) {
                    int position;

                    if (isCameraFavorite) {
                        // A camera favorite takes the slot PreferenceInitializer returns for the
                        // stored list; any other favorite is appended after the current favorites.
                        position = PreferenceInitializer.addFavorite(activity, item.id);
                    } else {
                        position = subMenu.getFavoriteCount();
                    }
                    // An out-of-range slot is only logged; the view is still inserted at that
                    // position.
                    if (position > subMenu.favoriteCount) {
                        Log.e("SubMenuContainer", "addFavoriteItem(), index(" + position + ") is wrong");
                    }
                    FrameLayout itemFrame = subMenu.getItemFrame(item, false);
                    // The scroll shift is the item frame's width, or 0 when no frame is found, and
                    // adding the header on the first favorite adds its width too; a 120 px frame
                    // plus an 80 px header scrolls by 200.
                    int scrollWidth = (itemFrame != null) ? itemFrame.getWidth() : 0;
                    // the favorites header is shown only while there are favorites
                    if (subMenu.favoriteCount == 0) {
                        subMenu.itemContainer.addView(subMenu.favoriteHeader, 0,
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
                        scrollWidth += subMenu.favoriteHeader.getWidth();
                    }
                    ImageMenuView favoriteView = subMenu.createMenuView();
                    favoriteView.setItem(item);
                    favoriteView.setFavorite(true);
                    favoriteView.setOnFavoriteChangeListener(subMenu);
                    favoriteView.setOnMenuClickedListener(subMenu.menuClickListener);
                    OnSubMenuChangedListener changedListener = subMenu.subMenuChangedListener;
                    if (changedListener != null) {
                        changedListener.onMenuViewAdded(favoriteView);
                    }
                    subMenu.itemContainer.addView(favoriteView, position);
                    subMenu.favoriteCount++;
                    // Scrolling by the inserted width offsets the new views placed ahead of the
                    // items already in view.
                    subMenu.scrollBy(scrollWidth, 0);
                } else {
                    if (isCameraFavorite) {
                        PreferenceInitializer.removeFavorite(activity, item.id);
                    }
                    ViewGroup container = subMenu.itemContainer;
                    // The true flag asks for the favorite copy's frame, whose width is scrolled
                    // back at the end.
                    FrameLayout itemFrame = subMenu.getItemFrame(item, true);
                    int scrollWidth = (itemFrame != null) ? itemFrame.getWidth() : 0;
                    boolean wasSelected = false;
                    // favorite copies occupy the first favoriteCount children
                    for (int index = 0; index < subMenu.favoriteCount; index++) {
                        ImageMenuView child = (ImageMenuView) container.getChildAt(index);
                        LogoItem childItem = child.getItem();
                        if (childItem != null && childItem.id == item.id) {
                            // The copy's selection is remembered so it can move to the regular
                            // entry further on.
                            wasSelected = child.isSelected();
                            container.removeView(child);
                            subMenu.favoriteCount--;
                            break;
                        }
                    }
                    // Starts one child past the favorites and clears the favorite mark on every
                    // regular entry with the same id, passing the selection to it through
                    // selectView when the removed copy was selected.
                    for (int index = subMenu.favoriteCount + 1; index < container.getChildCount(); index++) {
                        ImageMenuView child = (ImageMenuView) container.getChildAt(index);
                        LogoItem childItem = child.getItem();
                        if (childItem != null && childItem.id == item.id) {
                            child.setFavoriteVisibility(false);
                            if (wasSelected) {
                                subMenu.selectView(child, false);
                            }
                        }
                    }
                    View firstChild = container.getChildAt(0);
                    ImageMenuView header = subMenu.favoriteHeader;
                    // no favorites left, so drop the header as well
                    if (firstChild == header) {
                        container.removeView(header);
                        subMenu.favoriteCount = 0;
                        scrollWidth += subMenu.favoriteHeader.getWidth();
                    }
                    // Scrolls back by the removed width, plus the header's width when the header
                    // was removed too.
                    subMenu.scrollBy(-scrollWidth, 0);
                    return true;
                }
            }

            return true;
        }
    };

    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Progress is scaled by the bar's maximum, so progress 40 on a bar with maximum 100
            // gives 0.4.
            float value = (float) progress / seekBar.getMax();

            switch (seekBar.getId()) {
                case R.id.seekbar_filter:
                    // The filter bar updates the model value and the renderer intensity at once;
                    // nothing is saved until the touch ends.
                    filterModel.filterValue = value;
                    filterModel.renderer.setIntensity(value);
                    filterValueText.setText(Integer.toString(progress) + "%");
                    break;
                case R.id.seekbar_skinsmoothing:
                    // Skin smoothing sets the exposure filter's intensity and, when it has a blur
                    // filter, the blur's intensity to the same value.
                    ExposureFilter exposureFilter = filterModel.renderer.exposureFilter;
                    exposureFilter.intensity = value;

                    BlurFilter blur = exposureFilter.blurFilter;
                    if (blur != null) {
                        blur.intensity = value;
                    }

                    skinValueText.setText("" + progress);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.seekbar_filter:
                    seekBar.setAlpha(1.0f);
                    filterValueText.setAlpha(1.0f);
                    break;
                case R.id.seekbar_skinsmoothing:
                    seekBar.setAlpha(1.0f);
                    skinValueText.setAlpha(1.0f);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.seekbar_filter:
                    LogoItem item;
                    item = subMenu.getSelectedItem();
                    // The value is saved per filter id under a key ending in that id, or -1 when
                    // nothing is selected; filter 7 at progress 65 of 100 stores 0.65 under
                    // app_pref_filter_value_7, which onSubMenuChanged reads back.
                    int logoId = (item != null) ? item.id : -1;

                    float value = (float) seekBar.getProgress() /
                            seekBar.getMax();

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    editor.putFloat("app_pref_filter_value_" + logoId, value);
                    editor.apply();
                    break;
                case R.id.seekbar_skinsmoothing:
                    float value1 = (float) seekBar.getProgress() /
                            seekBar.getMax();
                    // Skin smoothing is stored through AppConstants against the current camera
                    // state rather than under the per-filter keys.
                    AppConstants.setSkinSmoothing(cameraState, value1);
                    break;
                default:
                    break;
            }
        }
    };

    static {
        // Reading the enum constants makes MaskShape initialize when this class does; the locals
        // are not used further.
        GlPreviewRenderer.MaskShape noneShape = GlPreviewRenderer.MaskShape.NONE;
        GlPreviewRenderer.MaskShape circleShape = GlPreviewRenderer.MaskShape.CIRCLE;
        GlPreviewRenderer.MaskShape rectangleShape = GlPreviewRenderer.MaskShape.RECTANGLE;
    }

    public FilterController(final Activity activity, View mainFrame, final GlPreviewController model) {
        super(activity, mainFrame);

        filterModel = model;

        filterValueText = activity.findViewById(R.id.filter_value_text);
        filterSeekBar = this.activity.findViewById(R.id.seekbar_filter);
        GalleryUtils.tintSeekBar(this.activity, filterSeekBar);
        seekBarLayout = this.activity.findViewById(R.id.ll_cam_filter_seekbar);
        filterSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        filterSeekBar.setAlpha(1.0f);

        // The submenu's listener and item layout are set before setupMenu, which fills the items
        // through subMenu.
        if (subMenu == null) {
            subMenu = this.activity.findViewById(R.id.filter_container);
            subMenu.setOnSubMenuChangedListener(this);
            subMenu.setImageMenuLayout(R.layout.gs_image_menu_filter);
            setupMenu();
        }

        skinValueText = this.activity.findViewById(R.id.skinsmoothing_value);
        skinSeekBar = this.activity.findViewById(R.id.seekbar_skinsmoothing);
        GalleryUtils.tintSeekBar(this.activity, skinSeekBar);
        skinSeekBar.setAlpha(1.0f);
        // Maximum and starting progress are set before the listener is attached, so this setup
        // does not reach onProgressChanged.
        skinSeekBar.setMax(100);
        skinSeekBar.setProgress(0);
        skinSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        View subTitle = getSubMenuView().findViewById(R.id.btn_submenu_close);
        View titleDivider = this.activity.findViewById(R.id.rlt_cam_filter);
        bindCloseButton(titleDivider, subTitle);
    }

    @Override
    public void onMenuViewAdded(ImageMenuView imageMenuView) {
        // Each menu view added to the submenu has its dot view hidden when it has one.
        View whiteDot = imageMenuView.dotView;
        if (whiteDot != null) {
            whiteDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubMenuChanged(ImageMenuView v, LogoItem logoItem, boolean callback) {

        // A callback for a view that is already selected changes nothing and returns early; a null
        // item is ignored whether or not it comes from a callback.
        if (logoItem == null || (v.isSelected() && callback)) {
            return;
        }

        int selectedItemId = logoItem.id;

        // Only callback changes made with a camera state are persisted: the id as a string, which
        // refresh reads back, and whether the chosen view was a favorite copy, which refresh uses
        // to pick the same copy.
        if (cameraState != null && callback) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putString("app_pref_camera_filter_key", Integer.toString(selectedItemId));
            editor.apply();

            // the item is a favorite copy if it sits among the first favoriteCount children
            boolean isFavoriteItem = false;
            for (int index = 0; index < subMenu.favoriteCount; index++) {
                if (subMenu.itemContainer.getChildAt(index).equals(v)) {
                    isFavoriteItem = true;
                    break;
                }
            }

            SharedPreferences.Editor favoriteEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            favoriteEditor.putBoolean("app_pref_camera_filter_favorite_selected_key",
                    isFavoriteItem);
            favoriteEditor.apply();
        }

        // The filter object is built on every call, but it only replaces the renderer's chain when
        // the id differs from the model's or forceReload is set.
        BaseFilter filter = FilterFactory.createFilter(activity, selectedItemId);
        if (filterModel.filterId != selectedItemId || filterModel.forceReload) {
            filterModel.filterId = selectedItemId;
            // Clearing, adding and setting the intensity run under the renderer's monitor, so they
            // form one step against other code that locks the same renderer.
            synchronized (filterModel.renderer) {
                filterModel.renderer.clearFilters();
                filterModel.renderer.addFilter(filter);
                filterModel.renderer.setIntensity(filterModel.filterValue);
            }
        }

        // Id 0 keeps the current intensity and shows no bar. Any other id loads its saved
        // intensity, defaulting to 0.5, so with a bar maximum of 100 the bar shows 50 and the
        // label reads "50 %".
        if (selectedItemId != 0) {
            float value = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getFloat("app_pref_filter_value_" + selectedItemId, 0.5f);

            filterModel.filterValue = value;
            filterModel.renderer.setIntensity(value);
            int progress = (int)(filterSeekBar.getMax() * value);
            filterSeekBar.setProgress(progress);
            filterValueText.setText(Integer.toString(progress) + " %");
        }

        int visibility = (selectedItemId == 0) ? View.INVISIBLE : View.VISIBLE;

        // The bar layout is hidden with INVISIBLE rather than GONE, so its space stays reserved;
        // only callback changes toggle it.
        if (callback && seekBarLayout.getVisibility() != visibility) {
            seekBarLayout.setVisibility(visibility);
        }

        boolean isNew = callback && v.newLabel.getVisibility() == View.VISIBLE;

        if (isNew) {
            v.setNewItemVisible(false);
            if (favoriteIds != null) {
                // The cast makes this remove the id by value; an int argument would remove by
                // index instead.
                favoriteIds.remove((Integer) selectedItemId);
                AppSettings.setNewFilters(activity, favoriteIds);
                favoriteIds.isEmpty();
            }
        }

        if (listener != null) {
            // Listeners get the id, the item's label and 0.
            listener.onFilterChanged(selectedItemId, logoItem.getLabel(activity), 0);
        }
    }

    @Override
    public View getSubMenuView() {
        // Looked up afresh on each call rather than cached.
        return activity.findViewById(R.id.submenu_filter);
    }

    public final void setupMenu() {

        // The array holds every item plus one null slot per separator; each separators value is
        // the position of a null in this merged array.
        menuItems = new FilterMenu.Item[FilterMenu.separators.length +
                FilterMenu.items.length];

        int groupIndex = 0;
        int groupItemIndex = 0;

        // With separators {0, 3} and items a, b, c, d, the six slots become null, a, b, null, c,
        // d; separator values must be ascending for all of them to be placed.
        for (int i=0; i < menuItems.length; i++) {
            if (groupIndex >= FilterMenu.separators.length ||
                    i != FilterMenu.separators[groupIndex]) {

                menuItems[i] = FilterMenu.items[groupItemIndex++];

            } else {
                menuItems[i] = null;
                groupIndex++;
            }
        }

        subMenu.setItems(menuItems, false, DEFAULT_INDEX);
        subMenu.setFavoriteChangeListener(favoriteChangeListener);

        ArrayList<Integer> savedFavorites = AppSettings.getFavoriteFilters(activity);
        if (savedFavorites != null) {
            for (Integer favoriteId : savedFavorites) {
                int id = favoriteId;
                // Each saved favorite id is matched from the last child backward, and only the
                // first match found is marked.
                for (int index = subMenu.itemContainer.getChildCount() - 1; index >= 0; index--) {
                    ImageMenuView child = (ImageMenuView) subMenu.itemContainer.getChildAt(index);
                    LogoItem item = child.getItem();
                    if (item != null && item.id == id) {
                        child.setFavorite(true);
                        break;
                    }
                }
            }
        }
        favoriteIds = AppSettings.getNewFilters(activity);
        if (favoriteIds != null) {
            // An empty stored list is treated like no list; when markNewItems reports no matching
            // items, the stored list is cleared as well.
            if (favoriteIds.isEmpty()) {
                favoriteIds = null;
            } else {
                int validatedCount = subMenu.markNewItems(favoriteIds);
                if (validatedCount <= 0) {
                    AppSettings.setNewFilters(activity, null);
                    favoriteIds = null;
                }
            }
        }
    }

    public void selectItemAt(int index) {
        // Nothing is selected while there is no model or a forced reload is pending.
        if (filterModel != null && !filterModel.forceReload) {
            LogoItem item = findItem(menuItems, index);
            if (item != null) {

                ImageMenuView v = subMenu.findView(item, false);
                selectItem(subMenu, v);

            }
        }
    }

    public void refresh(CameraPrefs cameraState) {
        this.cameraState = cameraState;

        if (subMenu != null) {
            ArrayList<Integer> compare = subMenu.getFavorites();
            ArrayList<Integer> saved = AppSettings.getFavoriteFilters(activity);
            boolean identical = true;

            if (saved == null || compare == null) {
                // When either list is null, they match only if both are null.
                identical = saved == compare;
            } else if (saved.size() == compare.size()) {
                outer:
                for (Integer i : compare) {
                    for (Integer j : saved) {
                        if (i.equals(j)) {
                            saved.remove(j);
                            continue outer;
                        }
                    }
                }

                if (saved.size() > 0) {
                    identical = false;
                }
            } else {
                identical = false;
            }

            if (identical == false) {
                Log.d("FilterController", "refresh favorite items");
                setupMenu();
            }
        }

        int filterItemId;
        // Without a camera state the current selection is kept, or -1 if there is none. With one,
        // the id comes from the stored preference, and Integer.parseInt throws
        // NumberFormatException if that text is not numeric.
        if (this.cameraState == null) {
            LogoItem selectedItem = subMenu.getSelectedItem();
            filterItemId = (selectedItem != null) ? selectedItem.id : -1;
        } else {
            String filterItemName = PreferenceManager.getDefaultSharedPreferences(this.activity)
                    .getString("app_pref_camera_filter_key",
                            AppSettings.DEFAULT_FILTER);

            filterItemId = Integer.parseInt(filterItemName);
        }

        LogoItem menuItem = findItem(menuItems, filterItemId);
        // An id not in the menu falls back to the DEFAULT_INDEX item.
        if (menuItem == null) {
            menuItem = findItem(menuItems, DEFAULT_INDEX);
        }

        boolean favorite = false;

        if (this.cameraState != null) {
            favorite = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                    "app_pref_camera_filter_favorite_selected_key",
                    false
            );
        }

        // The stored favorite flag picks the favorite copy over the regular view, and it is only
        // read when there is a camera state.
        ImageMenuView v = subMenu.findView(menuItem, favorite);
        selectItem(subMenu, v);
    }

    /**
     * Back to the defaults: the original (no) filter and no skin smoothing.
     */
    public void reset() {
        selectItemAt(DEFAULT_INDEX);
        // When the progress changes, setting it to 0 runs through onProgressChanged, which zeroes
        // the skin smoothing intensity; this is not persisted because onStopTrackingTouch only
        // follows a touch.
        skinSeekBar.setProgress(0);
    }
}
