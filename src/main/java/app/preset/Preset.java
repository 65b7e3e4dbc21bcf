/*
 * An ordered list of FilterRepresentation objects plus a source uri. addFilter keeps one entry per
 * filter, and canUpdateFrom with updateFrom refreshes values in place when the filter set matches.
 * apply runs every filter through a FilterEnvironment and stops early if it is canceled.
 */
package app.preset;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Vector;

import app.environment.FilterEnvironment;
import representation.FilterRepresentation;

/**
 * The edits of one image: its filters in the order they are applied, and the image they apply to.
 */
public class Preset {
    // The filter type of crops, rotations and other geometry edits.
    public static final int TYPE_GEOMETRY = 7;

    public Vector<FilterRepresentation> filters = new Vector<>();
    public Uri source;

    public Preset() {
    }

    /**
     * Copies each representation, but the source uri object is shared.
     */
    public Preset(Preset preset) {
        source = preset.source;
        for (FilterRepresentation representation : preset.filters) {
            filters.add(representation.copy());
        }
    }

    public Uri getSource() {
        return source;
    }

    // An edit of the same filter replaces it; another filter is added at the end.
    public void addFilter(FilterRepresentation representation) {
        for (int i = 0; i < filters.size(); i++) {
            // For example, [A, B] plus a new B gives [A, B'] in B's slot, while a new C gives [A,
            // B, C]. The given object itself is stored, not a copy.
            if (filters.get(i).isSameFilter(representation)) {
                filters.set(i, representation);
                return;
            }
        }
        filters.add(representation);
    }

    // True when both hold the same filters in the same order, whatever their values.
    public boolean canUpdateFrom(Preset preset) {
        if (preset == null || preset.filters.size() != filters.size()) {
            return false;
        }
        for (int i = 0; i < filters.size(); i++) {
            if (!filters.get(i).isSameFilter(preset.filters.get(i))) {
                return false;
            }
        }
        return true;
    }

    public void updateFrom(Preset preset) {
        // Only valid after canUpdateFrom returned true, since a shorter preset would run out of
        // indices. The order stays this preset's own.
        source = preset.source;
        for (int i = 0; i < filters.size(); i++) {
            filters.set(i, preset.filters.get(i).copy());
        }
    }

    public Bitmap apply(Bitmap bitmap, FilterEnvironment environment) {
        for (FilterRepresentation representation : filters) {
            // Checked before each filter, so a cancel returns the partly filtered bitmap.
            if (environment.isCanceled()) {
                break;
            }
            bitmap = environment.applyRepresentation(representation, bitmap);
        }
        return bitmap;
    }

    public Bitmap applyGeometry(Bitmap bitmap, FilterEnvironment environment) {
        for (FilterRepresentation representation : filters) {
            // Runs only the geometry filters, in list order, with no cancel check.
            if (representation.filterType == TYPE_GEOMETRY) {
                bitmap = environment.applyRepresentation(representation, bitmap);
            }
        }
        return bitmap;
    }
}
