package effect;

/**
 * The filter state of the camera preview; PhotoUi keeps one.
 */
public class FilterState {
}
