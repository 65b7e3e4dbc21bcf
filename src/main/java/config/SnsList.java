/*
 * Lists the share targets as pairs of a numeric id and an icon resource. The array order is the
 * order they are offered in.
 */
package config;

import logo.LogoItem;
import sweet.beauty.camera.R;

/**
 * The share targets the photo view offers, in their default order (ids as in SnsHelper); the
 * first, any app through a chooser, is the share button's.
 */
public class SnsList {
    /**
     * Array position and id differ from position 5 on: position 5 holds id 12 and position 7 holds
     * id 5. So ids and indexes cannot be swapped for each other.
     */
    public static final LogoItem[] items = {
            new LogoItem(0, R.drawable.gs_ic_sns_other),
            new LogoItem(1, R.drawable.gs_ic_sns_facebook),
            new LogoItem(2, R.drawable.gs_ic_sns_instagram),
            new LogoItem(3, R.drawable.gs_ic_sns_whatsapp),
            new LogoItem(4, R.drawable.gs_ic_sns_messenger),
            new LogoItem(12, R.drawable.gs_ic_sns_twitter),
            new LogoItem(10, R.drawable.gs_ic_sns_line),
            new LogoItem(5, R.drawable.gs_ic_sns_wechat)};
}
