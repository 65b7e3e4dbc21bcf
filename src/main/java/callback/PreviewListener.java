package callback;

/**
 * A submenu's link to the camera preview; PreviewCallbackAdapter carries the PhotoUi.
 */
public interface PreviewListener {
}
