/*
 * Groups two empty listener interfaces that serve as marker types.
 */
package blur;

/**
 * Listener types of the shutter panel.
 */
public class ShutterPanel {
    public interface ShutterListener {
    }

    public interface ShutterCallback {
    }
}
