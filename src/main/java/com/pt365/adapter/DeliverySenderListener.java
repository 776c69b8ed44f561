/*
 * Handles the order dialog's delivery-sender choice by checking business 2901 at the row's
 * location, which then opens jump type 1.
 */
package com.pt365.adapter;

import android.view.View;

import com.pt365.common.pop.PlaceAnOrderDialog;

class DeliverySenderListener implements View.OnClickListener {
    final OrderClickListener orderListener;
    final PlaceAnOrderDialog dialog;

    DeliverySenderListener(final OrderClickListener orderListener, final PlaceAnOrderDialog dialog) {
        this.orderListener = orderListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Differs from the recipient choice only in jump type 1, which prefills the sender fields.
        orderListener.adapter.reverseGeocode(orderListener.position, Float.parseFloat(orderListener.adapter.addressList.get(orderListener.position).getAddresslat()), Float.parseFloat(orderListener.adapter.addressList.get(orderListener.position).getAddresslon()), "2901", dialog, 1);
    }
}
