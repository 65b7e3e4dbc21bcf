/*
 * Bindable holder for a container ViewGroup that is fixed at construction.
 */
package app.sticker.eraser;

import android.view.ViewGroup;

import adapter.Bindable;

public class GroupHolder implements Bindable<Object> {
    public final ViewGroup container;

    public GroupHolder(ViewGroup container) {
        this.container = container;
    }
}
