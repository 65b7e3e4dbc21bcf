/*
 * Sets up the share bar on a photo screen and turns its clicks into share intents. The constructor
 * orders the known SNS entries by an id list kept in shared preferences, keeps only those an
 * installed app can handle, and shows up to four on fixed buttons, moving the rest into a sub menu
 * behind a more button. A click either opens that sub menu or prepares a content Uri for the
 * current photo through the ToolbarListener's PhotoViewFragment, then launches the matching share
 * intent.
 */
package app.media.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.editor.filter.ExifReader;
import app.camera.ui.ImageUtil;
import app.photo.BackHandler;
import app.photo.PhotoViewFragment;
import app.photo.SnsHelper;
import app.photo.ToolbarListener;

import config.SnsList;

import logo.LogoItem;

import listener.OnSubMenuChangedListener;
import p4.ToolbarEventListener;

import sweet.beauty.camera.R;
import sweet.beauty.name.more.tool.ImageMenuView;
import sweet.beauty.space.gesture.render.SubMenuContainer;

public class ShareController extends BackHandler implements OnSubMenuChangedListener, ImageMenuView.OnMenuClickedListener {
    public ToolbarEventListener listener;
    public LogoItem[] snsItems = null;
    public SubMenuContainer subMenuContainer;

    public ShareController(Activity activity, View rootView) {
        super(activity, rootView);
        if (null == subMenuContainer) {
            // The container must exist in rootView; this controller then receives its sub menu
            // change events.
            subMenuContainer = (SubMenuContainer) rootView.findViewById(R.id.sns_container);
            subMenuContainer.setOnSubMenuChangedListener(this);
        }

        // 1. SNS 아이템 정렬 순서 결정
        LogoItem[] items = SnsList.items;
        ArrayList<Integer> sortedIdList = new ArrayList<>();
        String defaultSortedIdList = SnsHelper.getDefaultOrder(items);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // The stored order is a space-separated list of ids, with SnsHelper's default order used
        // when the key is absent. Example: "3 0 5" parses to [3, 0, 5]. A token that is not an
        // integer makes parseInt throw NumberFormatException.
        String sortedIdListInPref = prefs.getString("pref_photo_sns_list", defaultSortedIdList);
        if (sortedIdListInPref != null && sortedIdListInPref.length() > 0) {
            String[] tokens = sortedIdListInPref.split(" ");
            for (String token : tokens) {
                int id = Integer.parseInt(token);
                sortedIdList.add(id);
            }
        }
        LogoItem[] allSnsItems = SnsList.items;
        LogoItem[] sortedItems;
        // The stored order is used only if it has exactly as many ids as there are known items.
        // Otherwise the list order of SnsList.items is saved back and used, e.g. four known items
        // with three stored ids fall back.
        if (sortedIdList.size() == allSnsItems.length) {
            sortedItems = new LogoItem[sortedIdList.size()];
            for (int i = 0; i < sortedIdList.size(); i++) {
                int id = sortedIdList.get(i);
                boolean found = false;
                for (int k = 0; k < allSnsItems.length; k++) {
                    if (id == allSnsItems[k].id) {
                        sortedItems[i] = allSnsItems[k];
                        found = true;
                        break;
                    }
                }
                // An unmatched id discards the partial result. The default order is saved and
                // used, and the loop stops.
                if (!found) {
                    Log.e("SnsController", "could not find the SNS item for sorting");
                    SnsHelper.saveOrder(this.activity, allSnsItems);
                    // A copy, so this field never aliases the shared static array.
                    sortedItems = allSnsItems.clone();
                    break;
                }
            }
        } else {
            SnsHelper.saveOrder(this.activity, allSnsItems);
            sortedItems = allSnsItems.clone();
        }
        this.snsItems = sortedItems;

        // 2. 설치된 SNS 결정
        List<LogoItem> logoItems = new ArrayList<>();
        for (LogoItem logo : this.snsItems) {
            Context context = this.activity;
            // With a null Uri the intent only probes whether some app can handle this item; a null
            // intent or no matching activity drops the item.
            Intent sns = SnsHelper.createShareIntent(context, logo.id, null);
            boolean installed = sns != null && context.getPackageManager().queryIntentActivities(sns, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
            if (installed) {
                logoItems.add(logo);
            }
        }

        // 3. 버튼 배경 및 터치 이벤트 처리
        if (!logoItems.isEmpty()) {
            int size = logoItems.size();
            LogoItem[] visibleShareBtnItems = new LogoItem[size];
            logoItems.toArray(visibleShareBtnItems);
            // The first three installed items get fixed buttons in their sorted order.
            if (size >= 1) {
                bindShareButton(R.id.btn_share1, visibleShareBtnItems[0]);
            }
            if (size >= 2) {
                bindShareButton(R.id.btn_share2, visibleShareBtnItems[1]);
            }
            if (size >= 3) {
                bindShareButton(R.id.btn_share3, visibleShareBtnItems[2]);
            }
            LogoItem[] subMenuItems = null;
            // Exactly four items fill the fourth button directly. More than four turn it into a
            // more entry with id 100 and move items from index 3 on into the sub menu, e.g. six
            // items put indexes 3, 4 and 5 into a three-entry sub menu.
            if (size == 4) {
                bindShareButton(R.id.btn_share4, visibleShareBtnItems[3]);
            } else if (size > 4) {
                bindShareButton(R.id.btn_share4, new LogoItem(100, R.drawable.gs_ic_more));
                subMenuItems = new LogoItem[size - 3];
                for (int i = 3; i < size; i++) {
                    subMenuItems[i - 3] = visibleShareBtnItems[i];
                }
            }
            // With four or fewer items the sub menu is given null. When nothing is installed this
            // whole block is skipped, and no buttons are bound.
            this.subMenuContainer.setItems(subMenuItems, false, 0);
        }
        bindCloseButton(null, getSubMenuView().findViewById(R.id.btn_submenu_close));
    }

    public final ImageMenuView bindShareButton(int buttonId, LogoItem item) {
        ImageMenuView shareButtons = (ImageMenuView) this.rootView.findViewById(buttonId);
        // A layout without this id leaves that button unbound and returns null. Buttons are only
        // made visible here, so unbound ones keep their layout visibility.
        if (shareButtons != null) {
            shareButtons.setItem(item);
            shareButtons.setOnMenuClickedListener(this);
            shareButtons.setVisibility(View.VISIBLE);
        }
        return shareButtons;
    }

    @Override
    public void onMenuReleased(ImageMenuView itemView) {
    }

    @Override
    public void onMenuClicked(ImageMenuView itemView, LogoItem item) {
        // A direct button click is handled like a sub menu choice made by the user.
        onSubMenuChanged(itemView, item, true);
    }

    @Override
    public void onSubMenuChanged(ImageMenuView itemView, LogoItem item, boolean changedByUser) {
        Log.d("SnsController", "onSubMenuChanged()");
        if (item != null) {

            // more 버튼 처리
            if (item.id == 100) {
                // Id 100 is the more entry created in the constructor.
                showSubMenu(true);
                return;
            }

            // 공유 처리
            Uri uri = null;
            if (null == this.listener) {
                Log.e("SnsController", "failed to ready to share");
                return;
            }
            // The listener must be a ToolbarListener; its fragment supplies the photo state used
            // below.
            ToolbarListener photoToolbarListener = (ToolbarListener) this.listener;
            boolean prepared = false;
            // A Uri is prepared only while the delete button is visible; otherwise prepared stays
            // false and the share is abandoned.
            if (photoToolbarListener.fragment.deleteButton.getVisibility() == View.VISIBLE) {
                // The current Uri is reused when the delete button is disabled or the fragment is
                // not in save mode. previousUri records what will be shared.
                if (!photoToolbarListener.fragment.deleteButton.isEnabled() || !photoToolbarListener.fragment.saveMode) {
                    PhotoViewFragment fragment = photoToolbarListener.fragment;
                    if (fragment.currentUri != null) {
                        uri = fragment.currentUri;
                        fragment.previousUri = uri;
                        prepared = true;
                    }
                }
                if (!prepared) {
                    // Otherwise the edited bitmap is written to share-temp.jpg in the external
                    // cache with the source file's EXIF data. It is then exposed through the
                    // FileProvider authority formed from the package name plus ".fileprovider".
                    File destFile = new File(photoToolbarListener.fragment.activity.getExternalCacheDir(), "share-temp.jpg");
                    ExifReader exifReader = new ExifReader();
                    try {
                        String sourcePath = ImageUtil.getFileFromUri(photoToolbarListener.fragment.activity, photoToolbarListener.fragment.sourceUri).getAbsolutePath();
                        exifReader.readExif(sourcePath);
                        exifReader.writeExif(photoToolbarListener.fragment.editedBitmap, destFile.getAbsolutePath());
                        photoToolbarListener.fragment.previousUri = FileProvider.getUriForFile(photoToolbarListener.fragment.getContext(), photoToolbarListener.fragment.getActivity().getApplicationContext().getPackageName() + ".fileprovider", destFile);
                        prepared = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!prepared) {
                Log.e("SnsController", "failed to ready to share");
                return;
            }
            // Both preparation paths leave the Uri in previousUri, so it is reread from there.
            uri = ((ToolbarListener) this.listener).fragment.previousUri;
            if (null == uri) {
                Log.e("SnsController", "share uri is null");
                return;
            }
            Intent shareIntent = SnsHelper.createShareIntent(this.activity, item.id, uri);
            if (shareIntent != null) {
                // Id 0 is wrapped in a system chooser titled with the share_as_photo string, while
                // other ids launch their intent directly. A null intent shares nothing.
                if (item.id == 0) {
                    shareIntent = Intent.createChooser(shareIntent, this.activity.getString(R.string.share_as_photo));
                }
                this.activity.startActivity(shareIntent);
            }
        }
    }

    @Override
    public View getSubMenuView() {
        // Looked up from rootView on every call.
        return this.rootView.findViewById(R.id.submenu_sns);
    }
}
