/*
 * Two fixed arrays of WatermarkEntry, each giving an id, an icon, whether the cells share one
 * preview with a filter apiece, the grid size and the aspect ratio. The entries are built when the
 * class loads and nothing here changes them. In FILTER_ITEMS each 1:1 layout's id is its 4:3
 * twin's id plus 110, so 101 and 211 are both one column by two rows.
 */
package watermark;

import logo.LogoItem;
import settings.CameraSettings;
import sweet.beauty.camera.R;

/**
 * The screen layouts: multi-capture grids (one shot per cell) and multi-filter splits (one
 * preview, a filter per cell; ids match ScreenLayoutMenu's default filter lists).
 */
public class WatermarkTable {
    /**
     * Adds the layout fields to LogoItem, which takes the id and the icon resource; all values are
     * final once constructed.
     */
    public static class WatermarkEntry extends LogoItem {
        public final boolean multiFilter;
        /**
         * columns times rows is the cell count, so 2 x 2 gives four cells.
         */
        public final int columns;
        public final int rows;
        public final CameraSettings.AspectRatio ratio;

        public WatermarkEntry(int id, int iconRes, boolean multiFilter, int columns, int rows, CameraSettings.AspectRatio ratio) {
            super(id, iconRes);
            this.multiFilter = multiFilter;
            this.columns = columns;
            this.rows = rows;
            this.ratio = ratio;
        }
    }

    /**
     * Ids 1 to 8, all with multiFilter false. Some entries share an icon and differ only in ratio:
     * ids 1 and 2 are both 1 x 1, at 1:1 and 4:3, and ids 5 and 7 are both 2 x 2.
     */
    public static final WatermarkEntry[] CAPTURE_ITEMS = {
            new WatermarkEntry(1, R.drawable.gs_ic_screenlayout_1x1, false, 1, 1, CameraSettings.AspectRatio.Ratio_1to1),
            new WatermarkEntry(2, R.drawable.gs_ic_screenlayout_1x1, false, 1, 1, CameraSettings.AspectRatio.Ratio_4to3),
            new WatermarkEntry(3, R.drawable.gs_ic_screenlayout_2x1, false, 2, 1, CameraSettings.AspectRatio.Ratio_4to3),
            new WatermarkEntry(4, R.drawable.gs_ic_screenlayout_1x2, false, 1, 2, CameraSettings.AspectRatio.Ratio_4to3),
            new WatermarkEntry(5, R.drawable.gs_ic_screenlayout_2x2, false, 2, 2, CameraSettings.AspectRatio.Ratio_4to3),
            new WatermarkEntry(6, R.drawable.gs_ic_screenlayout_3x1, false, 3, 1, CameraSettings.AspectRatio.Ratio_1to1),
            new WatermarkEntry(7, R.drawable.gs_ic_screenlayout_2x2, false, 2, 2, CameraSettings.AspectRatio.Ratio_1to1),
            new WatermarkEntry(8, R.drawable.gs_ic_screenlayout_3x3, false, 3, 3, CameraSettings.AspectRatio.Ratio_1to1),
    };

    /**
     * Seven 4:3 layouts with ids 101 to 111, then the same seven grids at 1:1 with ids 211 to 221;
     * the ids skip values, so an id does not give an entry's position.
     */
    public static final WatermarkEntry[] FILTER_ITEMS = {
            new WatermarkEntry(101, R.drawable.gs_ic_screenlayout_1x2, true, 1, 2, CameraSettings.AspectRatio.Ratio_4to3),
            new WatermarkEntry(102, R.drawable.gs_ic_screenlayout_1x3, true, 1, 3, CameraSettings.AspectRatio.Ratio_4to3),
            new WatermarkEntry(103, R.drawable.gs_ic_screenlayout_2x2, true, 2, 2, CameraSettings.AspectRatio.Ratio_4to3),
            new WatermarkEntry(106, R.drawable.gs_ic_screenlayout_2x1, true, 2, 1, CameraSettings.AspectRatio.Ratio_4to3),
            new WatermarkEntry(107, R.drawable.gs_ic_screenlayout_3x1, true, 3, 1, CameraSettings.AspectRatio.Ratio_4to3),
            new WatermarkEntry(108, R.drawable.gs_ic_screenlayout_1x4, true, 1, 4, CameraSettings.AspectRatio.Ratio_4to3),
            new WatermarkEntry(111, R.drawable.gs_ic_screenlayout_4x1, true, 4, 1, CameraSettings.AspectRatio.Ratio_4to3),
            new WatermarkEntry(211, R.drawable.gs_ic_screenlayout_1x2, true, 1, 2, CameraSettings.AspectRatio.Ratio_1to1),
            new WatermarkEntry(212, R.drawable.gs_ic_screenlayout_1x3, true, 1, 3, CameraSettings.AspectRatio.Ratio_1to1),
            new WatermarkEntry(213, R.drawable.gs_ic_screenlayout_2x2, true, 2, 2, CameraSettings.AspectRatio.Ratio_1to1),
            new WatermarkEntry(216, R.drawable.gs_ic_screenlayout_2x1, true, 2, 1, CameraSettings.AspectRatio.Ratio_1to1),
            new WatermarkEntry(217, R.drawable.gs_ic_screenlayout_3x1, true, 3, 1, CameraSettings.AspectRatio.Ratio_1to1),
            new WatermarkEntry(218, R.drawable.gs_ic_screenlayout_1x4, true, 1, 4, CameraSettings.AspectRatio.Ratio_1to1),
            new WatermarkEntry(221, R.drawable.gs_ic_screenlayout_4x1, true, 4, 1, CameraSettings.AspectRatio.Ratio_1to1),
    };
}
