/*
 * Inflates the fragment_common_vip layout and returns it, with no further setup or behavior.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pt365.common.BaseFragment;
import com.fenvilin.errands.R;

public class CommonVipFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_vip, null);
        return view;
    }
}
