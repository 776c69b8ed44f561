/*
 * Shows an AlertDialog with a number-only field, filled with the goods' current count. OK checks
 * the entry. If the entry changes the count, OK posts an event on the default EventBus carrying
 * the goods and the difference from the old count, not the new count. The dialog itself never
 * changes goodsData.
 */
package com.pt365.activity.shopui.pop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.pt365.activity.shopui.bean.ShopCartBean.DataBean.ShopResultInfoListBean.ShopSellerInfoListBean.SupListBean;
import com.pt365.activity.shopui.fragment.ShopCartPageFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the buyer type the quantity of one cart goods (argument "goodsData"). Confirming a new
 * quantity of at least 1 posts MODIFY_GOODS_QUANTITY with the change against the current count.
 */
public class ShopCartInputNumDialog extends DialogFragment {

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SupListBean goodsData = (SupListBean) getArguments().getSerializable("goodsData");
        final EditText input = new EditText(getActivity());
        // Plain number input has no signed flag, so the keyboard offers digits only.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(goodsData.goodsCount));
        // Puts the cursor after the existing digits, so what the user types is added to the end.
        input.setSelection(input.getText().length());
        return new AlertDialog.Builder(getActivity())
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        // An entry beyond the int range makes parseInt throw a
                        // NumberFormatException.
                        int count = Integer.parseInt(text);
                        // Zero, or the unchanged count, closes the dialog without posting
                        // anything.
                        if (count < 1 || count == goodsData.goodsCount) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goodsData", goodsData);
                        // Sends the difference: with count 3, typing 5 gives +2 and typing 1 gives
                        // -2.
                        bundle.putInt("modifyCount", count - goodsData.goodsCount);
                        EventBus.getDefault().post(new ShopCartPageFragment.ShopCartEvent(ShopCartPageFragment.MODIFY_GOODS_QUANTITY, bundle));
                    }
                })
                .create();
    }
}
