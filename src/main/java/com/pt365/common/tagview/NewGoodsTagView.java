/*
 * Lays out TagModel entries as inflated label views that flow into rows, placed with
 * RelativeLayout rules; the labels also change colour and background while pressed. Any change
 * through addTag, addTags or remove rebuilds all children in drawTags. That method only runs once
 * the first global layout pass sets mInitialized, and after that it also runs on each onDraw.
 * mWidth comes from onMeasure and onSizeChanged and decides row breaks. The lays and tagViews
 * lists, rebuilt in step with the children, let the touch handler find the views for a pressed
 * position.
 */
package com.pt365.common.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.model.TagModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsTagView extends RelativeLayout {

	private LayoutInflater mInflater;

	private ViewTreeObserver mViewTreeObserber;

	private OnTagClickListener mClickListener;
	/**
	 * Stored by setOnTagDeleteListener but not read anywhere in this class.
	 */
	@SuppressWarnings("unused")
	private OnTagDeleteListener mDeleteListener;

	private OnTagLongClickListener mTagLongClickListener;

	private int lineMargin;
	/**
	 * Row-break width in pixels; while it is 0, every tag lands on its own row.
	 */
	private int mWidth;

	private int tagMargin;

	private int textPaddingLeft, textPaddingRight, textPaddingTop, textPaddingBottom;

	private List<TagModel> mTags = new ArrayList<TagModel>();

	/**
	 * Flipped to true once by the global layout listener; before that, drawTags returns at once.
	 */
	private boolean mInitialized = false;
	
	/**
	 * Both lists are cleared and refilled in drawTags in mTags order, so index i in each matches
	 * the tag at position i and the child with id i + 1.
	 */
	List<View> lays = new ArrayList<View>();
	
	List<TextView> tagViews = new ArrayList<TextView>();

	public NewGoodsTagView(Context context) {
		super(context, null);
		this.initialize(context, null, 0);
	}

	public NewGoodsTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize(context, attrs, 0);
	}

	public NewGoodsTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initialize(context, attrs, defStyle);
	}

	/**
	 * Discards and recreates every child from mTags. It tracks the current row's first id
	 * (rowIndex), the last placed id (previous) and the used width (rowWidth, starting at the
	 * horizontal padding) to choose each tag's rules.
	 */
	private void drawTags() {
		if (!mInitialized) return;
		if (lays != null) {
			lays.clear();
		}
		if (tagViews != null) {
			tagViews.clear();
		}
		removeAllViews();
		float rowWidth = getPaddingLeft() + getPaddingRight();
		int rowIndex = 1;
		int previous = rowIndex;
		int below = rowIndex;
		TagModel previousTag = null;
		int index = 1;
		for (final TagModel tag : mTags) {
			final int position = index - 1;
			// Uses its own item layout, but the same two ids inside it as the lists below rely on.
			View newTag = mInflater.inflate(R.layout.new_goods_label_item, null);
			newTag.setId(index);
			RelativeLayout address_label_item_btn = (RelativeLayout)newTag.findViewById(R.id.address_label_item_btn);
			final TextView tag_item_txt = (TextView)newTag.findViewById(R.id.address_label_item_txt);
			tag_item_txt.setText(tag.getTabName());
			//地址标签
			LinearLayout.LayoutParams AddressLayoutParams = (LinearLayout.LayoutParams) tag_item_txt.getLayoutParams();
			tag_item_txt.setLayoutParams(AddressLayoutParams);
			lays.add(address_label_item_btn);
			tagViews.add(tag_item_txt);
			//触控效果
			newTag.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// lays and tagViews are refilled on each rebuild, so get(position) reaches
						// the views of the current build.
						tagViews.get(position).setTextColor(getContext().getResources().getColor(R.color.orangeFontColor));
						lays.get(position).setBackgroundResource(R.drawable.common_whitebg_orangeline);
						break;
					case MotionEvent.ACTION_UP:
						tagViews.get(position).setTextColor(getContext().getResources().getColor(R.color.grayFontColor));
						lays.get(position).setBackgroundResource(R.drawable.common_nonebg_garyline);
						break;
					default:
						break;
					}
					return false;
				}
			});
			//单击事件
			newTag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mClickListener != null) {
						mClickListener.onTagClick(tag, position);
					}
				}
			});
			//长按事件
			newTag.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mTagLongClickListener != null) {
						mTagLongClickListener.onTagLongClick(tag, position);
					}
					// Consumes the long press, so the click listener does not also fire for it.
					return true;
				}
			});
			// Width is the text width from the TextView's paint plus the configured left and right
			// text padding.
			float tagWidth = tag_item_txt.getPaint().measureText(tag.getTabName()) + textPaddingLeft + textPaddingRight;
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = this.lineMargin;
			// start a new row when the tag no longer fits
			if (mWidth <= rowWidth + tagWidth + Utils.dipToPx(getContext(), 1)) {
				if (previousTag != null) {
					// Places the tag under the previous row's first tag; the very first tag has no
					// previousTag and stays at the top.
					lp.addRule(RelativeLayout.BELOW, below);
				}
				rowWidth = getPaddingLeft() + getPaddingRight();
				rowIndex = index;
				below = rowIndex;
			} else {
				// Aligns with the row's first tag. The first tag itself skips RIGHT_OF and the
				// left gap, because index equals rowIndex.
				lp.addRule(RelativeLayout.ALIGN_TOP, rowIndex);
				if (index != rowIndex) {
					lp.addRule(RelativeLayout.RIGHT_OF, previous);
					lp.leftMargin = this.tagMargin;
					rowWidth += lp.leftMargin;
				}
			}
			rowWidth += tagWidth;
			previous = index;
			this.addView(newTag, lp);
			index++;
			previousTag = tag;
		}
	}

	/**
	 * Shared by all constructors. It registers the once-only layout hook and loads sizes from the
	 * TagView styleable.
	 */
	private void initialize(Context context, AttributeSet attrs, int defStyle) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewTreeObserber = getViewTreeObserver();
		// The listener is never removed; the mInitialized check keeps it to a single draw.
		mViewTreeObserber.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!mInitialized) {
					mInitialized = true;
					drawTags();
				}
			}
		});
		// TagView attribute indices: 0 lineMargin, 1 tagMargin, 2 bottom, 3 left, 4 right, 5 top padding
		TypedArray appearance = context.obtainStyledAttributes(attrs, R.styleable.TagView, defStyle, defStyle);
		// Sizes come back from getDimension in pixels and are truncated to int. The defaults are
		// dp values converted through Utils.dipToPx, with a narrower tag gap and left padding
		// here.
		this.lineMargin = (int) appearance.getDimension(0, Utils.dipToPx(getContext(), 1.0f));
		this.tagMargin = (int) appearance.getDimension(1, Utils.dipToPx(getContext(), 5.0f));
		this.textPaddingLeft = (int) appearance.getDimension(3, Utils.dipToPx(getContext(), 5.0f));
		this.textPaddingRight = (int) appearance.getDimension(4, Utils.dipToPx(getContext(), 5.0f));
		this.textPaddingTop = (int) appearance.getDimension(5, Utils.dipToPx(getContext(), 3.0f));
		this.textPaddingBottom = (int) appearance.getDimension(2, Utils.dipToPx(getContext(), 3.0f));
		appearance.recycle();
	}

	public void addTag(TagModel tag) {
		this.mTags.add(tag);
		this.drawTags();
	}

	/**
	 * Null input is ignored. Any other list replaces mTags with a fresh copy, which detaches a
	 * list returned earlier by getTags.
	 */
	public void addTags(List<TagModel> tags) {
		if (tags == null) {
			return;
		}
		//先初化集合
		this.mTags = new ArrayList<TagModel>();
		// For an empty input the children are cleared here, and drawTags runs again after the
		// empty loop.
		if (tags.isEmpty()) {
			this.drawTags();
		}
		//重新加入
		for (TagModel tag : tags) {
			this.mTags.add(tag);
		}
		this.drawTags();
	}

	public int getLineMargin() {
		return lineMargin;
	}

	public int getTagMargin() {
		return tagMargin;
	}

	/**
	 * Returns the backing list itself; edits to it show only after the next rebuild.
	 */
	public List<TagModel> getTags() {
		return mTags;
	}

	public int getTextPaddingLeft() {
		return textPaddingLeft;
	}

	public int getTextPaddingRight() {
		return textPaddingRight;
	}

	public int getTextPaddingTop() {
		return textPaddingTop;
	}

	public int gettextPaddingBottom() {
		return textPaddingBottom;
	}

	/**
	 * Rebuilds all children on every draw pass.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.drawTags();
	}

	/**
	 * Only a positive measured width replaces mWidth.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getMeasuredWidth() <= 0) {
			return;
		}
		mWidth = getMeasuredWidth();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
	}

	/**
	 * 移除指定位置的标签
	 * 
	 * @param position
	 */
	public void remove(int position) {
		// An index at or beyond the size does nothing. Tags after it move up one place, and their
		// ids and positions are reassigned on redraw.
		if (position < this.mTags.size()) {
			this.mTags.remove(position);
			//绘制数据
			this.drawTags();
		}
	}

	/**
	 * 移除所有的标签
	 */
	public void removeAll() {
		// Empties the data and the children without calling drawTags.
		this.mTags.clear();
		this.removeAllViews();
	}

	/**
	 * Stores the pixel value only; the layout changes when drawTags next runs.
	 */
	public void setLineMargin(float lineMargin) {
		this.lineMargin = Utils.dipToPx(getContext(), lineMargin);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mClickListener = listener;
	}

	public void setOnTagDeleteListener(OnTagDeleteListener listener) {
		mDeleteListener = listener;
	}

	public void setOnTagLongClickListener(OnTagLongClickListener longClickListener) {
		mTagLongClickListener = longClickListener;
	}

	public void setTagMargin(float tagMargin) {
		this.tagMargin = Utils.dipToPx(getContext(), tagMargin);
	}

	public void setTextPaddingLeft(float textPaddingLeft) {
		this.textPaddingLeft = Utils.dipToPx(getContext(), textPaddingLeft);
	}

	public void setTextPaddingRight(float textPaddingRight) {
		this.textPaddingRight = Utils.dipToPx(getContext(), textPaddingRight);
	}

	public void setTextPaddingTop(float textPaddingTop) {
		this.textPaddingTop = Utils.dipToPx(getContext(), textPaddingTop);
	}

	public void settextPaddingBottom(float textPaddingBottom) {
		this.textPaddingBottom = Utils.dipToPx(getContext(), textPaddingBottom);
	}

	public interface OnTagClickListener {

		void onTagClick(TagModel tag, int position);

	}

	public interface OnTagDeleteListener {

		void onTagDeleted(NewGoodsTagView view, TagModel tag, int position);

	}

	public interface OnTagLongClickListener {

		void onTagLongClick(TagModel tag, int position);
	}
}
