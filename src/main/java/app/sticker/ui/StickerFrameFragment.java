/*
 * Fragment that shows a grid of sticker items built from one source, chosen by its arguments.
 * onCreateView fills stickers from a directory, a list of drawable ids, the StickerCatalog masks,
 * the catalog loaded from assets, or an assets folder, in that priority order. It then hands the
 * list and the listener captured in onAttach to a StickerAdapter. Once loading finishes, the
 * listener is also given the item at the click_item index. The column count comes from the screen
 * width divided by the item size dimension.
 */
package app.sticker.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.album.AlbumSetView;
import app.album.window.SlotListener;
import app.album.window.StickerAdapter;
import app.gallery.StickerCatalog;
import app.util.ImageFormats;
import sweet.beauty.camera.R;

public class StickerFrameFragment extends Fragment {

    public List<AlbumSetView> stickers;
    public StickerAdapter adapter;
    public SlotListener listener;

    // 将Sticker转换为AlbumSetView
    public final AlbumSetView toStickerItem(StickerCatalog.Sticker s) {
        AlbumSetView item = new AlbumSetView(-1);
        item.leftEyeX = s.leftEyeX;
        item.rightEyeX = s.rightEyeX;
        item.eyeY = s.eyeY;
        item.gridCols = s.gridCols;
        item.gridRows = s.gridRows;
        item.gridDepth = s.gridDepth;
        item.tag = s.tag;
        item.resId = s.resId;
        // The thumbnail uses the same resource as the sticker itself.
        item.thumbResId = s.resId;
        item.sheetType = s.sheetType;
        item.path = s.path;
        item.itemType = 3;
        return item;
    }

    /**
     * 根据目录，将贴纸加载进stickers列表
     * 该方法会重建stickers属性
     *
     * @param filepath 贴纸目录
     * @param group    贴纸所属分组
     */
    public void loadStickersFromDir(String filepath, String group) {
        // The list is replaced rather than appended to, so any items added before this call are
        // dropped.
        stickers = new ArrayList<AlbumSetView>();
        File folder = new File(filepath);
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                // Sorting by path gives a repeatable alphabetical order, since listFiles returns
                // entries in no guaranteed order.
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();
                    boolean isImage = false;
                    for (String suffix : ImageFormats.extensions) {
                        // A file is kept when its lower-cased name ends with a listed extension
                        // and it still has a non-empty base name. A name with no dot, or whose
                        // only dot is the first character, gives an empty base and is rejected.
                        if (name.toLowerCase().endsWith(suffix)) {
                            String temp = name.trim();
                            int idx = temp.lastIndexOf(".");
                            String result = idx > 0 ? temp.substring(0, idx) : "";
                            if (!result.equals("")) {
                                isImage = true;
                                break;
                            }
                        }
                    }
                    if (isImage) {
                        AlbumSetView item = new AlbumSetView(files[i].getAbsolutePath(), "", group);
                        stickers.add(item);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a SlotListener is tolerated, and listener stays null.
            // onCreateView checks it before the click callback and passes it to the adapter as it
            // is.
            listener = (SlotListener) context;
        } catch (ClassCastException ignored) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gs_fragment_sticker_frame_pager, container, false);
        stickers = new ArrayList<AlbumSetView>();
        // Without arguments the grid is created empty.
        if (getArguments() != null) {
            String path = getArguments().getString("path", null);
            ArrayList<Integer> drawableIds = getArguments().getIntegerArrayList("sticker_drawable");
            boolean sprite = getArguments().getBoolean("sticker_sprite", false);
            boolean is_shift = getArguments().getBoolean("is_shift", false);
            // Only one source is used. For example, arguments that have both a path and
            // sticker_sprite load only the directory, and an empty path counts as absent.
            if (path != null && !path.equals("")) {
                loadStickersFromDir(path, getArguments().getString("title"));
            } else if (drawableIds != null) {
                for (Integer id : drawableIds) {
                    AlbumSetView item = new AlbumSetView(id);
                    stickers.add(item);
                }
            } else if (sprite) {
                for (StickerCatalog.Sticker s : StickerCatalog.masks) {
                    stickers.add(toStickerItem(s));
                }
            } else if (is_shift) {
                // Items from this branch are flagged as coming from assets. The sprite branch
                // above does not set that flag.
                for (StickerCatalog.Sticker s : StickerCatalog.loadStickerList(getActivity(), true)) {
                    AlbumSetView item = toStickerItem(s);
                    item.fromAssets = true;
                    stickers.add(item);
                }
            } else {
                String list = getArguments().getString("sticker_list");
                try {
                    String prefix = "resource/", separator = "/";
                    // sticker_list names a folder under resource/ in the assets. Each entry
                    // becomes an item with its asset path, so list stars and file a.png give
                    // resource/stars/a.png.
                    for (String file : getActivity().getAssets().list(prefix + list)) {
                        AlbumSetView item = new AlbumSetView(-1, prefix + list + separator + file);
                        stickers.add(item);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only this asset branch applies bg_color. -1 means unset, so a color whose int
                // value is exactly -1 is never applied.
                int bg = getArguments().getInt("bg_color", -1);
                if (bg != -1) {
                    view.setBackgroundColor(bg);
                }
            }
            // 通知监听者被点击的项
            int clickItem = getArguments().getInt("click_item", -1);
            // The range check ignores the default -1 and any index past the end. The callback
            // fires during view creation, before the adapter exists.
            if (stickers != null && clickItem < stickers.size() && clickItem >= 0) {
                AlbumSetView item = stickers.get(clickItem);
                if (listener != null) {
                    listener.onItemLoaded(item, clickItem);
                }
            }
        }
        adapter = new StickerAdapter(stickers, getActivity());
        adapter.listener = listener;
        RecyclerView recyclerView = view.findViewById(R.id.rcv_fragment_sticker_frame_pager);
        recyclerView.setHasFixedSize(true);
        // The column count is screen width over item size, truncated. For example, 1080 px over
        // 270 px gives 4 columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), (int) (getActivity().getResources().getDisplayMetrics().widthPixels / getResources().getDimension(R.dimen.sticker_gllery_grid_item_image_size))));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
