/*
 * A fixed table of logo entries, where each LogoItem's first argument equals its position in the
 * array, 0 to 2, next to its drawable.
 */
package p3;

import logo.LogoItem;
import sweet.beauty.camera.R;

/**
 * The logos the photo view can stamp on a shot; the first is "no logo".
 */
public class PhotoLogos {
    public static final LogoItem[] items = {
            new LogoItem(0, R.drawable.gs_no_logo),
            new LogoItem(1, R.drawable.gs_logo_1),
            new LogoItem(2, R.drawable.gs_logo_2)};
}
