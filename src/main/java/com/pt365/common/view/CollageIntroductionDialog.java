/*
 * Shows a full-screen dialog that lists the given introduction entries through AddressAdapter,
 * turning each entry into an AddressInfo with the title as its address and dis as its detail. All
 * setup runs from the constructor, so the dialog is ready to show once it is built. Both close
 * views dismiss the dialog and leave addressInfo unchanged. Tapping a row stores that row in
 * addressInfo and then dismisses, so a caller reads the field after dismissal.
 */
package com.pt365.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pt365.adapter.AddressAdapter;
import com.pt365.common.bean.GoodsDetailBean;
import com.pt365.model.AddressInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class CollageIntroductionDialog extends Dialog {

	private Context context;
	private Activity activity;
	private List<GoodsDetailBean.IntroductionInfoBean.IntroductionDetailBean> data;
	private AddressAdapter adapter;
	private List<AddressInfo> mData = new ArrayList<>();
	private ListView lv_address;


	/** 选择的地址 */
	public AddressInfo addressInfo;
	public CollageIntroductionDialog(Context context, Activity activity, List<GoodsDetailBean.IntroductionInfoBean.IntroductionDetailBean> data) {
		super(context, R.style.dialog_style);
		this.context = context;
		this.activity = activity;
		this.data=data;
		init();
	}

	private void init(){
		setContentView(R.layout.dialog_collageintroduction);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().  setWindowAnimations(R.style.MyDialogAnim);

		lv_address = (ListView)findViewById(R.id.lv_address);

		findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.tv_colse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		adapter = new AddressAdapter(activity,mData);
		for (int i = 0; i < data.size(); i++) {
			AddressInfo addressInfo=new AddressInfo();
			addressInfo.setAddress(data.get(i).getTitle());
			addressInfo.setAddressdetail(data.get(i).getDis());
			// Only the entry at index 2 gets ischeck false; for four entries the flags come out
			// true, true, false, true.
			if (i==2){
				addressInfo.setIscheck(false);
			}else {
				addressInfo.setIscheck(true);
			}
			mData.add(addressInfo);
		}
		lv_address.setAdapter(adapter);
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The row position indexes mData directly, because mData holds one AddressInfo per
				// data entry in the same order. The field is set before dismiss so dismiss
				// handlers can see the choice; if no row was tapped it stays null.
				addressInfo = mData.get(i);
				dismiss();
			}
		});




	}


}
