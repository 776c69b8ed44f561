/*
 * Builds a plain AlertDialog whose message joins the CharSequence arguments, one per line.
 * Arguments of other types are skipped. With no arguments, the message is empty.
 */
package com.pt365.activity.shopui.pop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows the free-shipping notes of the cart that the caller puts in the arguments, one text a
 * line.
 */
public class ShopCartFreeShippingInfoDialog extends DialogFragment {

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StringBuilder info = new StringBuilder();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The lines appear in the iteration order of the Bundle's keys, and a Bundle does not
            // promise that this is the order the keys were put in.
            for (String key : arguments.keySet()) {
                Object value = arguments.get(key);
                if (value instanceof CharSequence) {
                    // Puts a newline only between texts, so the message has no leading or trailing
                    // blank line.
                    if (info.length() > 0) {
                        info.append('\n');
                    }
                    info.append((CharSequence) value);
                }
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(info)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
