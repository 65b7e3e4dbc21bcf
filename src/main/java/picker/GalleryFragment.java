/*
 * Shows one grid that switches between album covers and one album's photos, tracked by albumIndex.
 * Albums come in through items or are loaded when the view is built, and the arguments set the
 * header and where a picked photo goes. A back callback, on only while an album is open, returns
 * to the covers, and closeGallery hides the fragment from the cover list.
 */
package picker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.album.AlbumItem;
import app.filter.ui.AlbumAdapter;
import app.filter.ui.GalleryUtils;
import app.gallery.GalleryLauncher;
import gallery.AlbumInfo;
import sweet.beauty.camera.R;
import sweet.beauty.ui.stream.source.SaveActivity;

/**
 * Album grid, then the photos of the opened album. The last entry of items is the summary whose
 * items are the album covers; entry i holds the photos of album i. A picked photo goes to
 * SaveActivity when GoSave is set, else to the editor.
 */
public class GalleryFragment extends Fragment implements AdapterView.OnItemClickListener {
    public GalleryFragmentListener listener;
    public ArrayList<AlbumInfo> items;
    public boolean showSaveFolder;
    public boolean hideHeader;
    public boolean goSave;
    /** Index of the open album, -1 while the album list shows. */
    public int albumIndex = -1;
    public GridView grid;
    public TextView title;

    /**
     * Created disabled: showAlbum turns it on so system back returns to the covers, and showAlbums
     * turns it off so back falls through to the activity.
     */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            showAlbums();
        }
    };

    public interface GalleryFragmentListener {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every flag stays false, so the header shows and photos go to the
        // editor.
        Bundle arguments = getArguments();
        if (arguments != null) {
            showSaveFolder = arguments.getBoolean("ShowSaveFolder");
            hideHeader = arguments.getBoolean("HideHeader");
            goSave = arguments.getBoolean("GoSave");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gs_gallery_fragment, container, false);
        view.findViewById(R.id.gallery_header).setVisibility(hideHeader ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.gallery_back).setOnClickListener(v -> closeGallery());
        title = view.findViewById(R.id.gallery_title);
        grid = view.findViewById(R.id.gallery_grid);
        grid.setOnItemClickListener(this);
        // Loaded here when the launcher handed no albums; null without the storage permission.
        if (items == null) {
            items = GalleryUtils.loadAlbums(requireContext());
        }
        // Tied to the view's lifecycle, so the callback is removed with the view and is not
        // stacked when the view is rebuilt.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
        // Every new view starts on the cover list.
        showAlbums();
        return view;
    }

    public void showAlbums() {
        albumIndex = -1;
        backCallback.setEnabled(false);
        title.setText(R.string.albums);
        // With items null the grid is empty. Otherwise, with three albums, items holds four
        // entries and the covers are items.get(3).items.
        List<AlbumItem> covers = items == null ? new ArrayList<>() : items.get(items.size() - 1).items;
        grid.setAdapter(new AlbumAdapter(requireContext(), covers, grid));
    }

    public void showAlbum(int index) {
        albumIndex = index;
        backCallback.setEnabled(true);
        // index is a position from the cover list, so it names an album and not the summary entry.
        title.setText(items.get(index).title);
        grid.setAdapter(new AlbumAdapter(requireContext(), items.get(index).items, grid));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // On the cover list a tap opens the album at that position.
        if (albumIndex == -1) {
            showAlbum(position);
            return;
        }
        // While an album is open, position indexes the same photo list that showAlbum gave the
        // adapter.
        Uri uri = items.get(albumIndex).items.get(position).getUri();
        if (goSave) {
            Intent intent = new Intent(requireActivity(), SaveActivity.class);
            intent.putExtra("param_uri", uri.toString());
            startActivity(intent);
        } else {
            GalleryUtils.launchEditor(requireActivity(), uri);
        }
    }

    /**
     * Steps out of an open album; from the album list it hides the gallery, which showGallery
     * shows again.
     */
    public void closeGallery() {
        if (albumIndex != -1) {
            showAlbums();
            return;
        }
        // commitAllowingStateLoss also works after state is saved, though the hide may then be
        // lost on restore.
        GalleryLauncher.beginSlideTransaction(requireActivity()).hide(this).commitAllowingStateLoss();
    }
}
