/*
 * Opens the place-order dialog for one row and wires its five buttons to listeners, each given
 * this listener and the dialog so they can reach the adapter and row position and dismiss the
 * dialog after a match.
 */
package com.pt365.adapter;

import android.view.View;

import com.pt365.common.pop.PlaceAnOrderDialog;

class OrderClickListener implements View.OnClickListener {
    final AddressListAdapter2 adapter;
    final int position;

    OrderClickListener(final AddressListAdapter2 adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on every click.
        final PlaceAnOrderDialog dialog = new PlaceAnOrderDialog(adapter.activity);
        dialog.show();
        dialog.getBtn_tv_ji_jijian().setOnClickListener(new DeliverySenderListener(this, dialog));
        dialog.getBtn_tv_ji_shoujian().setOnClickListener(new DeliveryRecipientListener(this, dialog));
        dialog.getBtn_tv_mai_mai().setOnClickListener(new BuySenderListener(this, dialog));
        dialog.getBtn_tv_mai_shoujian().setOnClickListener(new BuyRecipientListener(this, dialog));
        dialog.getBtn_tv_bang().setOnClickListener(new HelpListener(this, dialog));
    }
}
