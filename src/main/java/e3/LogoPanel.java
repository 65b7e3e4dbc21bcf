/*
 * Connects the logo submenu to the preferences. A user choice in the SubMenuContainer reaches
 * onSubMenuChanged, which stores the item's position in PhotoLogos.items and tells logoListener.
 * drawLogo later reads that position back and paints the matching drawable onto a bitmap, placed
 * by fitLogoRect. The stored value is an index, so it picks the right logo only while
 * PhotoLogos.items keeps its order.
 */
package e3;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.photo.BackHandler;
import listener.OnSubMenuChangedListener;
import logo.LogoItem;
import p3.PhotoLogos;
import p4.LogoListener;
import sweet.beauty.camera.R;
import sweet.beauty.name.more.tool.ImageMenuView;
import sweet.beauty.space.gesture.render.SubMenuContainer;

/**
 * The photo view's logo panel: a tap on the logo spot opens it, a choice is stored as
 * pref_photo_logo_index and painted at the bottom-right of the photo.
 */
public class LogoPanel extends BackHandler implements OnSubMenuChangedListener {
    public SubMenuContainer subMenu;
    public LogoListener logoListener;

    /**
     * The photo_logo view and the submenu's close button go to bindCloseButton, so getSubMenuView
     * must already find submenu_logo under rootView.
     */
    public LogoPanel(Activity activity, View rootView) {
        super(activity, rootView);
        this.subMenu = rootView.findViewById(R.id.logo_container);
        this.subMenu.setOnSubMenuChangedListener(this);
        this.subMenu.setItems(PhotoLogos.items, true, R.color.j_violet);
        bindCloseButton(rootView.findViewById(R.id.photo_logo), getSubMenuView().findViewById(R.id.btn_submenu_close));
    }

    @Override
    public View getSubMenuView() {
        return this.rootView.findViewById(R.id.submenu_logo);
    }

    @Override
    public void onSubMenuChanged(ImageMenuView view, LogoItem item, boolean fromUser) {
        // An item not found in PhotoLogos.items gives a negative index; then nothing is stored and
        // logoListener hears nothing.
        int index = findIndex(PhotoLogos.items, item.id);
        if (index < 0) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        editor.putInt("pref_photo_logo_index", index);
        // apply writes to disk in the background, but later reads of the same preferences already
        // see the new index, so a drawLogo call right after picks it up.
        editor.apply();
        if (this.logoListener != null) {
            this.logoListener.onLogoSelected();
        }
    }

    /**
     * The logo's place inside area: a quarter of its width, keeping the logo's aspect, inset from
     * the bottom-right corner by 1/32 of the width.
     */
    public static Rect fitLogoRect(Rect area, int logoWidth, int logoHeight) {
        int width = area.width() / 4;
        // A logo with zero or negative width gets a square box instead of dividing by zero.
        int height = logoWidth > 0 ? (width * logoHeight) / logoWidth : width;
        int margin = area.width() / 32;
        // For an area of 1024 by 768 and a 200 by 100 logo: width 256, height 128, margin 32,
        // giving Rect(736, 608, 992, 736).
        return new Rect(area.right - margin - width, area.bottom - margin - height, area.right - margin, area.bottom - margin);
    }

    /**
     * Paints the stored logo onto the bitmap; the "no logo" entry (id 0) paints nothing.
     */
    public static void drawLogo(Activity activity, Bitmap bitmap) {
        int index = PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_photo_logo_index", 0);
        // The default 0 covers a value never stored; an index out of range, or the entry whose id
        // is 0, paints nothing.
        if (index < 0 || index >= PhotoLogos.items.length || PhotoLogos.items[index].id == 0) {
            return;
        }
        Drawable logo = ContextCompat.getDrawable(activity, PhotoLogos.items[index].drawableId);
        if (logo == null) {
            return;
        }
        logo.setBounds(fitLogoRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), logo.getIntrinsicWidth(), logo.getIntrinsicHeight()));
        // A Canvas needs a mutable bitmap, so callers must pass one; the logo is drawn over the
        // existing pixels.
        logo.draw(new Canvas(bitmap));
    }
}
