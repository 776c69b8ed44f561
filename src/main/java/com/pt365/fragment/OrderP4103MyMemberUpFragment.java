/*
 * Shows a fixed member-upgrade page: the fragment only inflates its layout and has no data
 * loading, listeners or state.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pt365.common.BaseFragment;
import com.fenvilin.errands.R;

/**
 * 会员升级（p4_10_3）
 */

public class OrderP4103MyMemberUpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated without attaching it, so the fragment manager can add it to the
        // container itself.
        return inflater.inflate(R.layout.order_fragment_p4_10_3_mymember, container, false);
    }

}
