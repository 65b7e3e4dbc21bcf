/*
 * Extends the generic filter representation with an integer value, its range and default, and
 * several display fields. Equality, copying and duplication call the parent's versions first, then
 * handle these fields. isSameAs compares only value among them. copyTo and copyFrom move all of
 * them through copyValues when the other side is also a BaseFilter.
 */
package core;

import representation.FilterRepresentation;

/**
 * A representation with one integer value between minimum and maximum, as the slider filters use.
 */
public class BaseFilter extends FilterRepresentation {
    public String serializationName;
    public int iconResId;
    public int minimum;
    public int maximum;
    public int defaultValue;
    public int value;
    public int sortOrder;
    public int category;
    public int activeTool;
    public int extraA;
    public int extraB;
    public boolean enabled = true;
    public boolean showBadge;
    public boolean showAd;

    /**
     * Sets the range and value but does not clamp value into it. defaultValue starts at 0 and
     * enabled starts true.
     */
    public BaseFilter(String name, int minimum, int value, int maximum) {
        super(name);
        this.minimum = minimum;
        this.value = value;
        this.maximum = maximum;
        this.showParameterValue = true;
    }

    public int getIntensity() {
        return value;
    }

    public boolean isActiveFilter() {
        return enabled;
    }

    public boolean isInactive() {
        return !enabled;
    }

    @Override
    public boolean isAdjustable() {
        return true;
    }

    @Override
    public boolean isSameAs(FilterRepresentation representation) {
        // Of the extra fields, only value takes part. Two filters that differ only in maximum or
        // enabled still match if the parent check passes.
        return super.isSameAs(representation) && representation instanceof BaseFilter
                && ((BaseFilter) representation).value == value;
    }

    @Override
    public void copyTo(FilterRepresentation representation) {
        super.copyTo(representation);
        // A target that is not a BaseFilter receives only the parent's fields.
        if (representation instanceof BaseFilter) {
            copyValues(this, (BaseFilter) representation);
        }
    }

    @Override
    public void copyFrom(FilterRepresentation representation) {
        super.copyFrom(representation);
        if (representation instanceof BaseFilter) {
            copyValues((BaseFilter) representation, this);
        }
    }

    /**
     * Copies each extra field by hand, so a field added to the class must also be added here or
     * copies will drop it.
     */
    public static void copyValues(BaseFilter from, BaseFilter to) {
        to.serializationName = from.serializationName;
        to.iconResId = from.iconResId;
        to.minimum = from.minimum;
        to.maximum = from.maximum;
        to.defaultValue = from.defaultValue;
        to.value = from.value;
        to.sortOrder = from.sortOrder;
        to.category = from.category;
        to.activeTool = from.activeTool;
        to.extraA = from.extraA;
        to.extraB = from.extraB;
        to.enabled = from.enabled;
        to.showBadge = from.showBadge;
        to.showAd = from.showAd;
    }

    // Gives the target this one's values through the target's own copyFrom.
    public void copyInto(FilterRepresentation representation) {
        // The direction is from this object to the target, as in copyTo, but the call goes through
        // the target's own copyFrom override.
        representation.copyFrom(this);
    }

    @Override
    public FilterRepresentation copy() {
        // The constructor takes name, range and value. copyTo then fills in the rest, including
        // defaultValue and enabled.
        BaseFilter filter = new BaseFilter(name, minimum, value, maximum);
        copyTo(filter);
        return filter;
    }
}
