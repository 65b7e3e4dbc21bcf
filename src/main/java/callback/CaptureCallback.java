package callback;

/**
 * Receives the chosen screen layout; HostRefListener carries the PhotoUi host.
 */
public interface CaptureCallback {
}
