/*
 * Filter representation for an adjustment filter tied to a bitmap resource and run by
 * AdjustFilter. Beyond the base checks, its identity depends on sort order and bitmap resource. It
 * counts as active only when enabled and the active tool matches its category. copyFrom brings
 * over name, description, bitmap, extras and intensity, and copy builds a fresh item and fills it
 * through copyInto.
 */
package filter;

import core.BaseFilter;

import app.editor.filter.AdjustFilter;

import representation.FilterRepresentation;

import sweet.beauty.camera.R;

public class GlFilterItem extends BaseFilter {

    public int intensity;
    public int bitmapResource = 0;

    public static String glFilterName(String name) {
        return "GLFILTER_" + name;
    }

    public GlFilterItem(String fname, int resid, int order, int type) {

        super(fname, 0, 100,100);

        this.filterClass = AdjustFilter.class;
        bitmapResource = resid;

        // filterType, the icon and both flags are fixed for every item; of the constructor
        // arguments, only order and resid are stored below.
        this.filterType = 2;

        sortOrder = order;
        iconResId = R.drawable.gs_filter_adjust;
        showBadge = true;
        showAd=true;
    }

    @Override
    public boolean isSameFilter(FilterRepresentation filter) {
        if (super.isSameFilter(filter) && filter instanceof GlFilterItem) {
            GlFilterItem fr = (GlFilterItem) filter;
            // Two items with the same name but a different sort order or bitmap resource count as
            // different filters.
            return (fr.sortOrder == sortOrder && fr.bitmapResource == bitmapResource);
        }
        return false;
    }

    @Override
    public boolean isActiveFilter() {

        if (enabled && (activeTool == category)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isInactive() {

        return (!enabled);
    }

    @Override
    public boolean isSameType(FilterRepresentation filter) {
        if (!super.isSameType(filter)) {
            return false;
        }

        // Sameness of type requires full isSameFilter equality, so it is exactly as strict.
        return isSameFilter(filter);
    }

    @Override
    public synchronized void copyFrom(FilterRepresentation representation) {
        super.copyFrom(representation);

        if (representation instanceof GlFilterItem) {
            GlFilterItem filter = (GlFilterItem) representation;

            name = filter.name;
            description = filter.description;

            bitmapResource = filter.bitmapResource;
            extraA = filter.extraA;
            extraB = filter.extraB;

            intensity = filter.intensity;
        }
    }

    @Override
    public int getIntensity() {
        return intensity;
    }

    @Override
    public String toString() {
        return "FilterGL: " + hashCode() + " : " + name + " bitmap rsc: " + bitmapResource;
    }

    @Override
    public FilterRepresentation copy() {
        // Built with resource, order and type 0, so sortOrder and bitmapResource stay 0 unless
        // copyInto replaces them.
        GlFilterItem filter = new GlFilterItem(name, 0, 0, 0);
        copyInto(filter);
        return filter;
    }

}
