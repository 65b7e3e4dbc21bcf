/*
 * Base for editors of one filter representation: attachView gives it a context and a frame,
 * subclasses set the representation and views, and refresh puts the representation into the shared
 * EditorState preset, requests a preview render and invalidates the display view. Any dispatched
 * event, whatever its type, takes the same refresh path.
 */
package app.editor.filter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.core.EditorState;
import c4.EventArgs;
import representation.FilterRepresentation;

/**
 * An editor of one representation: its views in the editor frame, and the refresh that puts the
 * edited representation into the preset and renders the preview again.
 */
public abstract class ColorChooserHost implements EventHost {
    public int id;
    public Context context;
    public FrameLayout frameLayout;
    public View controlView;
    public View editorView;
    public View displayView;
    public FilterRepresentation representation;

    public ColorChooserHost(int id) {
        this.id = id;
    }

    public boolean isInteractive() {
        return true;
    }

    /**
     * Replacing the representation only redraws the display; it reaches the preset only at the
     * next refresh.
     */
    public void setRepresentation(FilterRepresentation representation) {
        this.representation = representation;
        updateFilter();
    }

    public FilterRepresentation getRepresentation() {
        return representation;
    }

    public void updateFilter() {
        if (displayView != null) {
            displayView.invalidate();
        }
    }

    public void onViewChanged(View newView, View oldView) {
    }

    public void showControls(boolean show) {
        if (controlView != null) {
            controlView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void onDetached() {
    }

    public void attachView(Context context, FrameLayout view) {
        this.context = context;
        frameLayout = view;
    }

    public void refresh() {
        EditorState state = EditorState.getInstance();
        if (representation != null) {
            // The preset receives representation.copy(), not the editor's own object.
            state.editState.addFilter(representation.copy());
        }
        // With no representation, a preview is still requested for the current preset.
        state.updatePreview();
        updateFilter();
    }

    @Override
    public void dispatch(int eventType, EventArgs args) {
        refresh();
    }
}
