package app.editor.filter;

import androidx.fragment.app.Fragment;

/**
 * Base of the editor's fragments.
 */
public abstract class BaseFragment extends Fragment {
}
