/*
 * Host callbacks for a fragment closing and for URI results.
 */
package hashtag.ui;

import android.net.Uri;

import androidx.fragment.app.Fragment;

public interface FragmentListener
{
    void onFragmentClosed(Fragment f);
    boolean onUriResult(Uri uri,Uri extra, int type);
}
