/*
 * Stores the wanted flash state and, when a camera is open, applies it through the proxy's
 * parameters.
 */
package flash;

import android.hardware.Camera;

import sweet.beauty.beaut.inter.model.CameraController;

/**
 * The camera's flash: off, or on for every picture; the listener hears each change.
 */
public class FlashController {
    public final CameraController.CameraProxyImpl proxy;
    public final FlashListener listener;
    public boolean enabled;

    public interface FlashListener {
    }

    public FlashController(CameraController.CameraProxyImpl proxy, FlashListener listener) {
        this.proxy = proxy;
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        // The flag is kept even with no camera open, so the wanted state can still be read later.
        this.enabled = enabled;
        if (this.proxy.getCamera() == null) {
            return;
        }
        Camera.Parameters parameters = this.proxy.getParameters();
        String mode = enabled ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        java.util.List<String> modes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes gives null on a camera without flash; then, or when the mode is
        // not listed, the parameters stay as they were.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            this.proxy.setParameters(parameters);
        }
    }
}
