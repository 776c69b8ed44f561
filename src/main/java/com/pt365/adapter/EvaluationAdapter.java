/*
 * Lists buyer reviews, with each row showing the reviewer, date, avatar, text, an optional seller
 * reply and a grid of review photos. The adapter holds the caller's list by reference:
 * appendEvaluations adds into it and setEvaluations replaces it, each followed by
 * notifyDataSetChanged. Every bind gives the row's photo grid a fresh StringImageAdapter and click
 * listener. A photo tap starts PhotoActivity with the review's whole URL list and the tapped
 * index.
 */
package com.pt365.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.activity.PhotoActivity;
import com.pt365.activity.shopui.adapter.StringImageAdapter;
import com.pt365.activity.shopui.bean.EvaluateInfo.EvaluateItem;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<EvaluateItem> evaluations = new ArrayList<EvaluateItem>();
	private Context context;
	/**
	 * This is replaced on every getView call, so it only refers to the grid adapter of the most
	 * recently bound row.
	 */
	private StringImageAdapter photoAdapter;

	public EvaluationAdapter(Context context, List<EvaluateItem> evaluations){
		//1.动态加载布局文件
		this.inflater = LayoutInflater.from(context);
		this.evaluations = evaluations;
		this.context = context;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void appendEvaluations(List<EvaluateItem> mData) {
		// This mutates the list given to the constructor or to setEvaluations, so the caller sees
		// the new items too.
		evaluations.addAll(mData);
		this.notifyDataSetChanged();
	}

	public void setEvaluations(List<EvaluateItem> mData) {
		evaluations = mData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount(){
		return evaluations.size();
	}

	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){

		EvaluationHolder evaluationHolder = null;
		// Recycled rows reuse the holder kept in the tag, so only a new row pays for the seven
		// findViewById lookups.
		if (convertView == null) {
			evaluationHolder = new EvaluationHolder();
			convertView = inflater.inflate(R.layout.item_evaluation, null);
			evaluationHolder.userView = (TextView) convertView.findViewById(R.id.tv_user);
			evaluationHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			evaluationHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			evaluationHolder.replyView = (TextView) convertView.findViewById(R.id.tv_reply);
			evaluationHolder.photosGrid = (GridView) convertView.findViewById(R.id.gv_photos);
			evaluationHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
			evaluationHolder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_rep);
			convertView.setTag(evaluationHolder);
		} else {
			evaluationHolder = (EvaluationHolder) convertView.getTag();
		}

		evaluationHolder.timeView.setText(evaluations.get(position).getEvaluateDate());
		DensityUtil.loadImage(context, evaluationHolder.avatarView, evaluations.get(position).getBuyerLogo(), 0);
		evaluationHolder.userView.setText(evaluations.get(position).getEvaluator());
		evaluationHolder.contentView.setText(evaluations.get(position).getEvaluateDetail());
		evaluationHolder.replyView.setText(evaluations.get(position).getSellerReply());

		// Visibility is set in both branches because a recycled row may still show the reply box
		// of its previous review. The box shows only when StringUtils.isNotEmpty accepts the
		// seller reply.
		if(StringUtils.isNotEmpty(evaluations.get(position).getSellerReply())){
			evaluationHolder.replyLayout.setVisibility(View.VISIBLE);
		}else{
			evaluationHolder.replyLayout.setVisibility(View.GONE);
		}

		// A new adapter on each bind keeps a recycled row's grid from showing the photos of the
		// review it last displayed.
		photoAdapter = new StringImageAdapter(context,evaluations.get(position).getEvaluatePictureUrl());
		evaluationHolder.photosGrid.setAdapter(photoAdapter);
		//设置每个item的点击响应
		evaluationHolder.photosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView, int pagenum, long id)
			{
				Intent intent = new Intent(context, PhotoActivity.class);
				String urls = "";
				// Every URL is joined with a trailing comma, so ["a.jpg","b.jpg"] becomes
				// "a.jpg,b.jpg,". pagenum is the tapped cell's index within the grid.
				for(int i=0;i<evaluations.get(position).getEvaluatePictureUrl().size();i++){
					urls = urls + evaluations.get(position).getEvaluatePictureUrl().get(i)+",";
				}
				intent.putExtra("urls",urls);
				intent.putExtra("pagenum",pagenum);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public final class EvaluationHolder
	{
		public TextView userView;
		public TextView timeView;
		public TextView contentView;
		public TextView replyView;
		public GridView photosGrid;
		public ImageView avatarView;
		private LinearLayout replyLayout;
	}
}
