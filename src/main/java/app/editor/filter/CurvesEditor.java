/*
 * Curves editor that uses a single CurvesView both as its editor view and its display view. It has
 * no separate control view. updateFilter passes the current representation to the view only when
 * it is a CurveRepresentation. A view change always shows the controls.
 */
package app.editor.filter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import curves.CurveRepresentation;
import representation.FilterRepresentation;
import sweet.beauty.camera.R;
import views.CurvesView;

/**
 * Provide UI for {@link CurvesView}.
 */
public class CurvesEditor extends ColorChooserHost {

    public CurvesView curvesView;

    public CurvesEditor() {
        super(R.id.imageCurves);
    }

    @Override
    public boolean isInteractive() {
        // Returns false unconditionally.
        return false;
    }

    @Override
    public void updateFilter() {
        super.updateFilter();
        FilterRepresentation mRep = getRepresentation();
        if (mRep != null) {
            // Any representation that is not a CurveRepresentation is left out, so the view keeps
            // its previous one.
            if (getRepresentation() instanceof CurveRepresentation) {
                curvesView.setFilterDrawRepresentation((CurveRepresentation) mRep);
            }
        }
    }

    @Override
    public void onViewChanged(View newView, View oldView) {
        super.onViewChanged(newView, oldView);
        showControls(true);
    }

    @Override
    public void onDetached() {

    }

    /**
     * Sets controlView to null and uses the one CurvesView for both editing and display. The view
     * gets a reference back to this editor.
     */
    @Override
    public void attachView(Context context, FrameLayout view) {
        this.context = context;
        frameLayout = view;
        controlView = null;
        curvesView = new CurvesView(context);
        editorView = curvesView;
        displayView = curvesView;
        curvesView.setEditor(this);
    }
}
