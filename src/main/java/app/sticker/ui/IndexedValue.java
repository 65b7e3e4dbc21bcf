/*
 * Declares a control model that holds a level and an index choosing a named style. It can be given
 * a color control callback and an event host, and it receives editor events with their arguments.
 */
package app.sticker.ui;

import app.editor.filter.ColorControl;
import app.editor.filter.ControlModel;
import app.editor.filter.EventHost;
import c4.EventArgs;

/**
 * A control model that picks one of several styles by index and level.
 */
public interface IndexedValue extends ControlModel {
    void notifyEvent(int eventType, EventArgs args);

    int getLevel();

    void setLevel(int level);

    void setCallback(ColorControl control);

    int getIndex();

    String getStyleName();

    void setHost(EventHost host);
}
