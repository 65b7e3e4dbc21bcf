/*
 * Holds one integer level for an indexed value, together with an event host and a color control
 * callback that are set from outside. Events go straight to the host. Setting the level stores it
 * and asks the host to refresh.
 */
package app.photo;

import app.editor.filter.ColorChooserHost;
import app.editor.filter.ColorControl;
import app.editor.filter.EventHost;
import app.sticker.ui.IndexedValue;
import c4.EventArgs;

public class ParameterStyle implements IndexedValue {
    public ColorControl callback;
    public EventHost host;
    public int level;
    public int index;

    public ParameterStyle(int parameterIndex, int index) {
        this.index = index;
    }

    @Override
    public void notifyEvent(int eventType, EventArgs args) {
        // The host must be set before any event is sent through here.
        this.host.dispatch(eventType, args);
    }

    @Override
    public int getLevel() {
        return this.level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
        // Refresh needs the host to be a ColorChooserHost; with no host yet, only the value is
        // stored.
        if (this.host != null) {
            ((ColorChooserHost) this.host).refresh();
        }
    }

    @Override
    public void setCallback(ColorControl filterControl) {
        this.callback = filterControl;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public String getStyleName() {
        return "ParameterStyles";
    }

    @Override
    public void setHost(EventHost eventHost) {
        this.host = eventHost;
    }

    @Override
    public String toString() {
        // The text form is just the level; for example, 7 gives "7".
        return String.valueOf(this.level);
    }
}
