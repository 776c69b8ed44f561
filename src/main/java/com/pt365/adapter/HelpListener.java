/*
 * Handles the order dialog's help choice by checking business 2903 at the row's location, which
 * then opens jump type 5.
 */
package com.pt365.adapter;

import android.view.View;

import com.pt365.common.pop.PlaceAnOrderDialog;

class HelpListener implements View.OnClickListener {
    final OrderClickListener orderListener;
    final PlaceAnOrderDialog dialog;

    HelpListener(final OrderClickListener orderListener, final PlaceAnOrderDialog dialog) {
        this.orderListener = orderListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Coordinates are read from the row now, so after a refresh they come from the item
        // currently at this position.
        orderListener.adapter.reverseGeocode(orderListener.position, Float.parseFloat(orderListener.adapter.addressList.get(orderListener.position).getAddresslat()), Float.parseFloat(orderListener.adapter.addressList.get(orderListener.position).getAddresslon()), "2903", dialog, 5);
    }
}
