package com.pt365.common;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The base of the main version's fragments. Each fragment builds its own view in onCreateView.
 */
public class BaseFragment extends Fragment {

    /** The view built in onCreateView; only valid between onCreateView and onDestroyView. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
