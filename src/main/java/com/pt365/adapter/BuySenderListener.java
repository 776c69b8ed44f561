/*
 * Handles the order dialog's buy-sender choice by checking business 2902 at the row's location,
 * which then opens jump type 3.
 */
package com.pt365.adapter;

import android.view.View;

import com.pt365.common.pop.PlaceAnOrderDialog;

class BuySenderListener implements View.OnClickListener {
    final OrderClickListener orderListener;
    final PlaceAnOrderDialog dialog;

    BuySenderListener(final OrderClickListener orderListener, final PlaceAnOrderDialog dialog) {
        this.orderListener = orderListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Same 2902 check as the buy-recipient choice; only the jump type, 3, differs.
        orderListener.adapter.reverseGeocode(orderListener.position, Float.parseFloat(orderListener.adapter.addressList.get(orderListener.position).getAddresslat()), Float.parseFloat(orderListener.adapter.addressList.get(orderListener.position).getAddresslon()), "2902", dialog, 3);
    }
}
