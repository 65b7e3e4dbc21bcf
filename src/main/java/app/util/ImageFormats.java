/*
 * Holds the fixed list of image suffixes that file names are matched against.
 */
package app.util;

/**
 * Lowercase file-name suffixes of the image files read as stickers.
 */
public final class ImageFormats {
    public static final String[] extensions = {".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp"};
}
