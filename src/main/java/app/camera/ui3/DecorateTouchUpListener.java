/*
 * Touch-up listener that only keeps a reference to the ChildViewListener that created it.
 */
package app.camera.ui3;

import app.sticker.eraser.DecorateView;

public final class DecorateTouchUpListener implements DecorateView.OnTouchUpListener {

    public final ChildViewListener owner;

    public DecorateTouchUpListener(ChildViewListener owner) {
        this.owner = owner;
    }
}
