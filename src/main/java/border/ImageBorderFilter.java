/*
 * Represents an image border filter that runs BorderFilter in the image-only editor. Instances
 * differ by borderType, which takes part in sameness checks and in every copy path.
 */
package border;

import representation.FilterRepresentation;

import app.gallery.BorderFilter;

import sweet.beauty.camera.R;

/**
 * The image border filter
 */
public class ImageBorderFilter extends FilterRepresentation {

    public int borderType = 0;

    public ImageBorderFilter(int borderType) {
        super("ImageBorder");
        filterClass = BorderFilter.class;
        this.borderType = borderType;
        filterType = 1;
        textId = R.string.borders;
        editorId = R.id.imageOnlyEditor;
        showParameterValue = false;
    }

    @Override
    public boolean isSameFilter(FilterRepresentation filter) {
        // Matches only another ImageBorderFilter with the same borderType, on top of whatever the
        // base class compares.
        return super.isSameFilter(filter) &&
                ((filter instanceof ImageBorderFilter) &&
                        (((ImageBorderFilter) filter).borderType == this.borderType)
                );
    }

    @Override
    public void copyFrom(FilterRepresentation other) {
        // Copies only name and borderType; an argument of any other type leaves this object
        // unchanged.
        if (other instanceof ImageBorderFilter) {
            ImageBorderFilter border = (ImageBorderFilter) other;
            name = border.name;
            this.borderType = border.borderType;
        }
    }

    @Override
    public boolean isAdjustable() {
        return true;
    }

    @Override
    public int getNameResource() {
        return R.string.none;
    }

    @Override
    public String toString() {
        return "FilterBorder: " + name;
    }

    @Override
    public FilterRepresentation copy() {
        // Builds with the same borderType, then applies base state and this class's fields to the
        // new object.
        ImageBorderFilter representation = new ImageBorderFilter(borderType);
        super.copyTo(representation);
        representation.copyFrom(this);
        return representation;
    }

    @Override
    public void copyTo(FilterRepresentation newCopy) {
        super.copyTo(newCopy);
        newCopy.copyFrom(this);
    }
}
