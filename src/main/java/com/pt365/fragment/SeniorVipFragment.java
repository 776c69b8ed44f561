/*
 * Shows a static layout with no logic of its own: onCreateView inflates fragment_senior_vip
 * without attaching it to the container.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pt365.common.BaseFragment;
import com.fenvilin.errands.R;

public class SeniorVipFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_senior_vip, null);
    }

}
