package com.pt365.common;

import android.support.v4.app.Fragment;

/**
 * The base of the main version's fragments. Each fragment builds its own view in onCreateView.
 */
public class BaseFragment extends Fragment {
}
