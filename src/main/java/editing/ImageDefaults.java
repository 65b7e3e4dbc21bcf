/*
 * Pairs two untyped values for a loaded image; callers cast them back to their types.
 */
package editing;

/**
 * A loaded image state: first is the bitmap, second its MIME type. DEFAULT stands for an image
 * that could not be loaded.
 */
public class ImageDefaults {
    /**
     * One shared instance with both slots null.
     */
    public static final ImageState DEFAULT = new ImageState(null, null);

    public static class ImageState {
        public final Object first;
        public final Object second;

        public ImageState(Object first, Object second) {
            this.first = first;
            this.second = second;
        }
    }
}
