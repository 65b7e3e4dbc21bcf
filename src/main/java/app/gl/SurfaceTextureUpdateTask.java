/*
 * Registers the controller as the SurfaceTexture's frame listener, so each new frame triggers
 * requestRender. It then reports the texture to the controller's listener as
 * onSurfaceTextureUpdated. A null texture skips only the registration.
 */
package app.gl;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class SurfaceTextureUpdateTask implements Runnable {
    public final GlPreviewController controller;
    public final SurfaceTexture texture;

    public SurfaceTextureUpdateTask(GlPreviewController controller, SurfaceTexture surfaceTexture) {
        this.controller = controller;
        this.texture = surfaceTexture;
    }

    @Override
    public void run() {
        SurfaceTexture surfaceTexture = this.texture;
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(this.controller);
        }
        TextureView.SurfaceTextureListener textureListener = this.controller.textureListener;
        if (textureListener != null) {
            textureListener.onSurfaceTextureUpdated(this.texture);
        }
    }
}
