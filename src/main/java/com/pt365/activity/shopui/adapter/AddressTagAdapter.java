/*
 * Lists address labels and shows a delete icon only on labels whose select flag is set. Tapping
 * that icon opens a confirm dialog, and confirming posts a delete request for the label's id to
 * the shop-buyer endpoint. When the server answers with error code 100, the dialog is closed and
 * the TagDeleteListener is notified so the caller can reload. The context is cast to Activity for
 * the loading dialog and the HTTP call, so it must be one.
 */
package com.pt365.activity.shopui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.SelectableLabel;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class AddressTagAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List<SelectableLabel> tagList = new ArrayList<SelectableLabel>();
	private Context context;
	private TagDeleteListener listener;

	public AddressTagAdapter(Context context, List<SelectableLabel> tagList, TagDeleteListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.tagList = tagList;
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Shows a loading dialog and then posts the delete with delType "0". canContinue and obj come
	 * from the HttpCallback base class and are read only after super.onSuccess has run. The server
	 * message is toasted on every response that gets past that check.
	 */
	public void deleteLabel(String labelId, final AskDialog dialog) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
		params.addBodyParameter("interfaceName", "buyerAddressController/delAddressLabel");
		params.addBodyParameter("labelId", labelId);
		params.addBodyParameter("delType", "0");

		DialogUtils.showDefaultLoadingDialog((Activity) context);
		HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) return;

				DialogUtils.showToast(context, obj.getString("message"));
				// 100 is the only code treated as success; on any other code only the toast
				// appears and the confirm dialog stays open so the user can retry or cancel.
				if (100 == obj.getInteger("errorcode")) {
					dialog.dismiss();
					if (listener != null) {
						listener.onTagDeleted();
					}
				}
			}
		});
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of an exception.
		return tagList == null ? 0 : tagList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TagViewHolder tagViewHolder = null;
		if (convertView == null) {
			tagViewHolder = new TagViewHolder();
			convertView = inflater.inflate(R.layout.item_shop_addr_tag_item, null);
			tagViewHolder.tagText = (TextView) convertView.findViewById(R.id.item_tag);
			tagViewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.item_tag_del);
			convertView.setTag(tagViewHolder);
		} else {
			tagViewHolder = (TagViewHolder) convertView.getTag();
		}

		if (tagList.get(position).isSelect()) {
			tagViewHolder.deleteImage.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the row keeps the same width
			// whether or not the label is selected.
			tagViewHolder.deleteImage.setVisibility(View.INVISIBLE);
		}
		
		// The click handler reads the index back from this tag, which is rebound on every getView,
		// so a recycled icon deletes the label now shown in its row. For example, tag 3 parses to
		// index 3 and tagList.get(3)'s id is sent.
		tagViewHolder.deleteImage.setTag(position);
		tagViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int index = Integer.parseInt(v.getTag().toString());

				final AskDialog askDialog = new AskDialog(context);
				askDialog.show();
				askDialog.setContent("是否删除该标签?");
				askDialog.setCancelText("取消");
				askDialog.setConfirmText("删除");
				askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The label id is looked up when Delete is pressed, not when the dialog
						// opened, so the list must still hold that index at that moment.
						deleteLabel(tagList.get(index).getLabelId(), askDialog);
					}
				});
			}
		});

		tagViewHolder.tagText.setText(tagList.get(position).getLabel());

		return convertView;
	}

	public final class TagViewHolder {
		public TextView tagText;
		private ImageView deleteImage;
	}

	/**
	 * Fired only after a delete returns code 100; the adapter does not remove the label from its
	 * list itself.
	 */
	public interface TagDeleteListener {
		void onTagDeleted();
	}
}
