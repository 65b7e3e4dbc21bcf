/*
 * Passes the renderer's new surface size to the controller's listener as
 * onSurfaceTextureAvailable. The controller posts it through runOnUiThread, and it does nothing
 * when init set no listener.
 */
package app.gl;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class SurfaceAvailableTask implements Runnable {
    public final GlPreviewController controller;
    public final int height;
    public final SurfaceTexture texture;
    public final int width;

    public SurfaceAvailableTask(GlPreviewController controller, SurfaceTexture surfaceTexture, int width, int height) {
        this.controller = controller;
        this.texture = surfaceTexture;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        TextureView.SurfaceTextureListener textureListener = this.controller.textureListener;
        if (textureListener != null) {
            textureListener.onSurfaceTextureAvailable(this.texture, this.width, this.height);
        }
    }
}
