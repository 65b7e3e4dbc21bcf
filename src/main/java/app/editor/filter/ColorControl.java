/*
 * Describes an editor control that draws itself into a container for a model, can be switched to
 * another model later, and redraws itself when updateControl is called.
 */
package app.editor.filter;

import android.view.ViewGroup;

/**
 * An editor control: set up in a container for a model, given a new model, brought up to date.
 */
public interface ColorControl {
    void setup(ViewGroup container, ControlModel model, ColorChooserHost editor);

    void setModel(ControlModel model);

    void updateControl();
}
