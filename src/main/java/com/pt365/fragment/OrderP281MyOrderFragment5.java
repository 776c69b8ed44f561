/*
 * Inflates the same order-list layout as the other order tabs but leaves it empty: it sets up no
 * list adapter, refresh handling or data request.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pt365.common.BaseFragment;
import com.fenvilin.errands.R;

/**
 * @Description: 主界面订单类型Fragment
 */
public class OrderP281MyOrderFragment5 extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_fragment_p2_8_1_1, container, false);
    }
}
