/*
 * Applies each filter representation to the bitmap in list order through the shared preview
 * environment. Each step's output feeds the next, so the whole group acts as one render.
 */
package app.sticker.ui;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.environment.FilterEnvironment;
import app.render.RenderEnvironment;
import representation.FilterRepresentation;

/**
 * Renders a group of representations as one preview step.
 */
public class GroupRenderer {

    public static Bitmap render(ArrayList<FilterRepresentation> representations, Bitmap bitmap) {
        FilterEnvironment environment = RenderEnvironment.getPreviewEnvironment();
        for (FilterRepresentation representation : representations) {
            // Each result replaces bitmap, so the order of the list matters. An empty list returns
            // the input bitmap unchanged.
            bitmap = environment.applyRepresentation(representation, bitmap);
        }
        return bitmap;
    }
}
