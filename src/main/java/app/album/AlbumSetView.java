/*
 * Plain data holder for a sticker. The constructors chain so that thumbResId follows resId, and
 * the path-and-name form sets both to -1, which makes StickerAdapter load the image from path.
 */
package app.album;

/**
 * One sticker entry: a drawable id, an asset path or a file path, with its sheet geometry.
 */
public class AlbumSetView {
    public float leftEyeX;
    public float rightEyeX;
    public float eyeY;
    public int gridCols;
    public int gridRows;
    public int gridDepth;
    public int resId;
    public int thumbResId;
    /**
     * -1 until a sheet type is assigned.
     */
    public int sheetType = -1;
    public int itemType;
    public Object tag;
    public String path;
    public String name;
    public String group;
    public boolean fromAssets;

    public AlbumSetView(int resId) {
        this.resId = resId;
        this.thumbResId = resId;
    }

    public AlbumSetView(int resId, String path) {
        this(resId);
        this.path = path;
    }

    public AlbumSetView(String path, String name, String group) {
        this(-1, path);
        this.name = name;
        this.group = group;
    }
}
