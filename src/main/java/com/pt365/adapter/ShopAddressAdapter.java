/*
 * Shows the buyer's shop delivery addresses and lets the user make one the default, edit, delete,
 * or label each address. Each clickable view carries its row position in its tag. The click
 * handlers read that position back and call setDefaultAddress, deleteAddress or addLabel. These
 * post to one shop buyer endpoint, and on errorcode 100 they update the shared list in place and
 * redraw. Editing starts NewAddressActivity for a result instead, so the context must be an
 * Activity.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.activity.shopui.NewAddressActivity;
import com.pt365.activity.shopui.bean.AddressBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.ShopAddrTagListDialog;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class ShopAddressAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself. Delete, label and default changes modify it directly, so the
     * caller sees them. A null list counts as empty in getCount, but getItem would throw on it.
     */
    private List<AddressBean> addresses = new ArrayList<AddressBean>();
    private LayoutInflater inflater;
    private Context context;

    public ShopAddressAdapter(Context context, List<AddressBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.addresses = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and shift after a delete removes a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShopAddressViewHolder holder;
        if (convertView == null) {
            holder = new ShopAddressViewHolder();
            convertView = inflater.inflate(R.layout.item_shop_address_list_item, null);
            holder.selectIcon =  (ImageView) convertView.findViewById(R.id.select_item);
            holder.defaultBadge =  (TextView) convertView.findViewById(R.id.item_nor);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.item_phone);
            holder.addressView = (TextView) convertView.findViewById(R.id.item_address);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.item_edit);
            holder.addTagLayout = (LinearLayout) convertView.findViewById(R.id.item_addTag);
            holder.tagView =  (TextView) convertView.findViewById(R.id.item_tag);
            holder.selectItemLayout = (LinearLayout) convertView.findViewById(R.id.select_item_view);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btnDelete);
            convertView.setTag(holder);
        } else {
            holder = (ShopAddressViewHolder) convertView.getTag();
        }

        // A default flag of "1" selects the icon and shows the badge. Any other value, including
        // null, clears both, so recycled rows are reset.
        if ("1".equals(addresses.get(position).getDefaultFlag())) {
            holder.selectIcon.setSelected(true);
            holder.defaultBadge.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setSelected(false);
            holder.defaultBadge.setVisibility(View.GONE);
        }
        holder.nameView.setText(addresses.get(position).getReceiverName());
        holder.phoneView.setText(addresses.get(position).getReceiverPhone());
        holder.addressView.setText(addresses.get(position).getBuyerAddress() + addresses.get(position).getBuyerAddressDetail());

        // An unlabeled address shows the add-tag control, and a labeled one shows its label text.
        // The two never show together.
        if (TextUtils.isEmpty(addresses.get(position).getLabel())) {
            holder.addTagLayout.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.addTagLayout.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(addresses.get(position).getLabel());
        }

        // 设置/取消默认地址
        holder.selectItemLayout.setTag(position);
        // The position is written to the tag on every bind, and the listener reads it when
        // clicked. A recycled row therefore acts on the item it currently shows, and positions
        // shifted by a delete are picked up on the redraw.
        holder.selectItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the server request starts here; the local flag changes later, in
                // setDefaultAddress, and only after success.
                int index = Integer.parseInt(v.getTag().toString());
                setDefaultAddress(addresses.get(index).getAddressId(), index);
            }
        });

        // 编辑地址
        holder.editIcon.setTag(position);
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                // The result returns to the hosting Activity with request code 100, and refreshing
                // the list after an edit is left to that Activity. Casting the context fails with
                // ClassCastException if the adapter was built with a context that is not an
                // Activity.
                Intent intent = new Intent(context, NewAddressActivity.class);
                intent.putExtra("option", 2);   //Edit option = 2
                intent.putExtra("defaultFlag", addresses.get(index).getDefaultFlag());
                // The coordinates are stored as strings and parsed here. A null or non-numeric
                // value throws before the activity starts.
                intent.putExtra("latitude", Double.parseDouble(addresses.get(index).getAddressLat()));
                intent.putExtra("longitude", Double.parseDouble(addresses.get(index).getAddressLon()));
                intent.putExtra("address", addresses.get(index).getBuyerAddress());
                intent.putExtra("addressDetail", addresses.get(index).getBuyerAddressDetail());
                intent.putExtra("name", addresses.get(index).getReceiverName());
                intent.putExtra("phone", addresses.get(index).getReceiverPhone());
                intent.putExtra("areaId", addresses.get(index).getCityId());
                intent.putExtra("addressId", addresses.get(index).getAddressId());
                ((Activity) context).startActivityForResult(intent, 100);
            }

        });

        // 删除地址
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read once and captured for the confirm handler, which runs later.
                final int index = Integer.parseInt(v.getTag().toString());
                final AskDialog dialog = new AskDialog(context);
                //当点击键盘的返回键的时候窗口不会消失
                dialog.setCancelable(false);
                dialog.show();
                // The content text is aligned to the top-start corner and made scrollable, so long
                // text can scroll inside the dialog.
                dialog.getTxt_askDialog_content().setGravity(Gravity.START | Gravity.TOP);
                dialog.getTxt_askDialog_content().setMovementMethod(new ScrollingMovementMethod());
                dialog.setContent("是否删除该地址");
                dialog.setConfirmText("");
                dialog.setCancelText("");
                dialog.setContent_Color(Color.parseColor(""));
                dialog.setConfirmText_Color(Color.parseColor(""));
                dialog.setCancelText_Color(Color.parseColor(""));
                dialog.setContent_Gravity();
                dialog.setTitle_GONE();
                dialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Deletion happens only on confirm. The dialog is closed before the request
                // starts, and cancel just closes it.
                dialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteAddress(addresses.get(index).getAddressId(), index);
                    }
                });
            }
        });

        // 添加标签
        holder.addTagLayout.setTag(position);
        holder.addTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int index = Integer.parseInt(v.getTag().toString());
                // The confirm handler keeps the tag dialog open until a tag is chosen. An empty
                // tag ID shows a prompt. Otherwise addLabel is sent the tag's ID and name, and the
                // dialog closes.
                final ShopAddrTagListDialog dialog = new ShopAddrTagListDialog(context);
                dialog.show();
                dialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tabID = dialog.getTabID();
                        String tabName = dialog.getTabName();
                        if (TextUtils.isEmpty(tabID)) {
                            DialogUtils.showMessage(context, "请选择地址标签");
                        } else {
                            addLabel(addresses.get(index).getAddressId(), tabID, tabName, index);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        return convertView;
    }

    /**
     * 删除地址
     */
    public void deleteAddress(String addressId, final int position) {
        // All three requests go to the same controller URL, where interfaceName selects the
        // operation. This one uses the editor interface with type "1".
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerAddressController/buyerEditorAddressApp");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("addressId", addressId);
        DialogUtils.showLoadingDialog((Activity) context);
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
            @Override
            public void onSuccess(String mData) {
                super.onSuccess(mData);
                // HttpCallback's own onSuccess must run first, because it sets canContinue and
                // parses the response into obj. When canContinue is false, nothing local changes.
                if (!canContinue) {
                    return;
                }
                // On errorcode 100 the row at the given position is removed and the list redraws,
                // which moves every later row up by one. On any other code, only the server
                // message is shown.
                if (100 == obj.getInteger("errorcode")) {
                    DialogUtils.showMessage(context, obj.getString("message"));
                    addresses.remove(position);
                    notifyDataSetChanged();
                } else {
                    DialogUtils.showMessage(context, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 添加地址标签
     */
    public void addLabel(String addressId, String labelId, final String label, final int position) {
        // labelId goes to the server, while label is the display name written into the local item
        // on success.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerAddressController/addLabelToAddress");
        params.addBodyParameter("addressId", addressId);
        params.addBodyParameter("labelId", labelId);
        DialogUtils.showLoadingDialog((Activity) context);
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
            @Override
            public void onSuccess(String mData) {
                super.onSuccess(mData);
                if (!canContinue) {
                    return;
                }
                // The server message is shown for any outcome. Only on code 100 is the chosen name
                // stored locally, which switches the row from the add-tag control to the tag text.
                DialogUtils.showMessage(context, obj.getString("message"));
                if (100 == obj.getInteger("errorcode")) {
                    addresses.get(position).setLabel(label);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 设置默认/取消默认
     */
    public void setDefaultAddress(String addressID, final int index) {
        // Sends only the address id, with no flag. index is the list position to update when the
        // call succeeds.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerAddressController/buyerSetUpDefaultAddress");
        params.addBodyParameter("addressId", addressID);
        DialogUtils.showLoadingDialog((Activity) context);
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String mData) {
                super.onSuccess(mData);

                if (!canContinue) {
                    return;
                }

                // On success the local flag toggles: "1" becomes "0", and any other value becomes
                // "1". Other addresses' flags are not touched here.
                if (100 == obj.getInteger("errorcode")) {
                    if ("1".equals(addresses.get(index).getDefaultFlag())) {
                        addresses.get(index).setDefaultFlag("0");
                    } else {
                        addresses.get(index).setDefaultFlag("1");
                    }

                    notifyDataSetChanged();
                } else {
                    DialogUtils.showMessage(context, obj.getString("message"));
                }
            }
        });
    }

    /**
     * The cached child views of one row, kept in the row's tag so lookups happen only when the row
     * is first inflated.
     */
    public final class ShopAddressViewHolder {
        public ImageView selectIcon;
        public TextView defaultBadge;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public TextView tagView;
        public ImageView editIcon;
        public LinearLayout addTagLayout;
        public LinearLayout selectItemLayout;
        public TextView unusedText;
        public LinearLayout unusedLayout;
        public Button deleteButton;
    }
}
