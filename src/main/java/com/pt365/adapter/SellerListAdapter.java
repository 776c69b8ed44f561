/*
 * Binds a list of nearby sellers, held in one NearlySearchBean, to RecyclerView rows. Each row
 * shows the seller's name, distance and logo, up to three recommended-goods photos, up to three
 * hot-selling goods with name, price and buy button, and the seller's activity entries.
 * onCreateViewHolder inflates one row layout, and SellerViewHolder looks up all its child views
 * once; onBindViewHolder then fills those views and wires click handlers that start
 * SellerMainActivity or GoodsPageInfoActivity with ids read back from the bean. Clicked views find
 * their row through a position stored in their view tag at bind time, while activity entries past
 * the second go into a collapsible panel whose open state is handled by the shared moreInfoHelper,
 * fed through bindPosition and toggled from the holder's own click handler.
 */
package com.pt365.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.NearlyMoreActivity;
import com.pt365.activity.shopui.SellerMainActivity;
import com.pt365.activity.shopui.anim.ViewAnimUtils;
import com.pt365.common.bean.NearlySearchBean;
import com.pt365.common.view.ShapeView;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import org.xutils.x;

/**
 * Holders are recycled as they are, so every bind has to set each visibility, text and tag a row
 * relies on; anything left unset shows what the previous row put there.
 */
public class SellerListAdapter extends RecyclerView.Adapter<SellerListAdapter.SellerViewHolder> {
    /**
     * Used to start every activity launched from a row, and passed to the toast and sp-to-pixel
     * helpers.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's bean; getItemCount copes with that bean or
     * its list being null.
     */
    private NearlySearchBean sellers = new NearlySearchBean();
    // Keeps the expanded/collapsed state of each row's extra discount info
    ViewAnimUtils.ExpandStateHelper<SellerViewHolder> moreInfoHelper = new ViewAnimUtils.ExpandStateHelper<>();

    /**
     * Keeps the caller's bean by reference, not a copy, so changes to its seller list appear after
     * the adapter is notified; the inflater is built once from the same context.
     */
    public SellerListAdapter(Context context, NearlySearchBean sellerLists) {
        this.context = context;
        sellers = sellerLists;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Fills one row from sellers.getSellerList().get(position) in a fixed order: header, click
     * handlers, delivery tip, recommended photos, hot-selling goods, activity entries, then
     * bindPosition. size() is called directly on the recommend and hot-sell lists, so both must be
     * non-null, while the activity list may be null.
     */
    @Override
    public void onBindViewHolder(final SellerViewHolder holder, final int position) {
        holder.nameView.setText(sellers.getSellerList().get(position).getShopName());
        holder.distanceView.setText(sellers.getSellerList().get(position).getDistance());
        x.image().bind(holder.logoView, sellers.getSellerList().get(position).getSellerLogo());
        // The position goes into the tag and is read back at click time with
        // Integer.parseInt(tag.toString()); for position 4 the tag is the Integer 4, its string is
        // "4", and it parses back to 4. Every bind rewrites the tag, so a recycled view resolves
        // to the seller it currently shows.
        holder.logoView.setTag(position);
        holder.logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SellerMainActivity.class);
                intent.putExtra("sellerId", sellers.getSellerList().get(Integer.parseInt(v.getTag().toString())).getSellerId());
                context.startActivity(intent);
            }
        });
        // Tapping the name opens the same seller page as tapping the logo.
        holder.nameView.setTag(position);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SellerMainActivity.class);
                intent.putExtra("sellerId", sellers.getSellerList().get(Integer.parseInt(v.getTag().toString())).getSellerId());
                context.startActivity(intent);
            }
        });
        // With the literal first, a null dispatch type compares false and the tip is hidden
        // instead of throwing.
        if ("3600".equals(sellers.getSellerList().get(position).getDispatchType())){
            holder.deliveryTip.setVisibility(View.VISIBLE);
        } else {
            holder.deliveryTip.setVisibility(View.GONE);
        }

        // The three photo slots open the goods at index 0, 1 and 2 of the recommend list. The
        // listeners are set even on slots the switch below hides, but hidden views get no taps, so
        // get(index) is only reached for a slot that has an item behind it.
        holder.photo1Layout.setTag(position);
        holder.photo2Layout.setTag(position);
        holder.photo3Layout.setTag(position);
        holder.photo1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getRecommendList().get(0).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });
        holder.photo2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getRecommendList().get(1).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });
        holder.photo3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getRecommendList().get(2).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });

        // The price text, name text and buy button of each hot-selling slot all open the same
        // goods, at index 0, 1 or 2 of the hot-sell list. The three groups below differ only in
        // which view is tapped.
        holder.goods1Price.setTag(position);
        holder.goods2Price.setTag(position);
        holder.goods3Price.setTag(position);
        holder.goods1Price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getHotSellList().get(0).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });
        holder.goods2Price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getHotSellList().get(1).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });
        holder.goods3Price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getHotSellList().get(2).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });

        holder.goods1Name.setTag(position);
        holder.goods2Name.setTag(position);
        holder.goods3Name.setTag(position);
        holder.goods1Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getHotSellList().get(0).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });
        holder.goods2Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getHotSellList().get(1).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });
        holder.goods3Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getHotSellList().get(2).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });

        holder.buyButton1.setTag(position);
        holder.buyButton2.setTag(position);
        holder.buyButton3.setTag(position);
        holder.buyButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getHotSellList().get(0).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });
        holder.buyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getHotSellList().get(1).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });
        holder.buyButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", sellers.getSellerList().get(index).getHotSellList().get(2).getGoodsId());
                intent.putExtra("sellerId", sellers.getSellerList().get(index).getSellerId());
                intent.putExtra("specId", "");

                context.startActivity(intent);
            }
        });

        // Shows one photo per recommended goods, up to three. Unused slots are INVISIBLE, not
        // GONE, so they keep their space and the filled slots stay in place. Size 3 and default
        // bind the same way, so with more than three items only the first three are shown.
        switch (sellers.getSellerList().get(position).getRecommendList().size()) {
            case 3:
                holder.photoLayout.setVisibility(View.VISIBLE);
                holder.photo1Layout.setVisibility(View.VISIBLE);
                holder.photo2Layout.setVisibility(View.VISIBLE);
                holder.photo3Layout.setVisibility(View.VISIBLE);
                x.image().bind(holder.photo1Image, sellers.getSellerList().get(position).getRecommendList().get(0).getGoodsLogo());
                x.image().bind(holder.photo2Image, sellers.getSellerList().get(position).getRecommendList().get(1).getGoodsLogo());
                x.image().bind(holder.photo3Image, sellers.getSellerList().get(position).getRecommendList().get(2).getGoodsLogo());
                break;
            case 2:
                holder.photoLayout.setVisibility(View.VISIBLE);
                holder.photo1Layout.setVisibility(View.VISIBLE);
                holder.photo2Layout.setVisibility(View.VISIBLE);
                holder.photo3Layout.setVisibility(View.INVISIBLE);
                // Recommend cases 2 and 1 also hide the three hot-sell slots, but the hot-sell
                // switch below runs afterwards and sets those slots again for any non-empty
                // hot-sell list, so for such a list the slot visibility comes from that switch.
                holder.goods1Layout.setVisibility(View.GONE);
                holder.goods2Layout.setVisibility(View.GONE);
                holder.goods3Layout.setVisibility(View.GONE);
                x.image().bind(holder.photo1Image, sellers.getSellerList().get(position).getRecommendList().get(0).getGoodsLogo());
                x.image().bind(holder.photo2Image, sellers.getSellerList().get(position).getRecommendList().get(1).getGoodsLogo());

                break;
            case 1:
                holder.photoLayout.setVisibility(View.VISIBLE);
                holder.photo1Layout.setVisibility(View.VISIBLE);
                holder.photo2Layout.setVisibility(View.INVISIBLE);
                holder.photo3Layout.setVisibility(View.INVISIBLE);
                holder.goods1Layout.setVisibility(View.GONE);
                holder.goods2Layout.setVisibility(View.GONE);
                holder.goods3Layout.setVisibility(View.GONE);
                x.image().bind(holder.photo1Image, sellers.getSellerList().get(position).getRecommendList().get(0).getGoodsLogo());
                break;
            // With no recommended goods the whole photo strip is removed; the slot views keep
            // their earlier state, which every non-empty case overwrites.
            case 0:
                holder.photoLayout.setVisibility(View.GONE);
                break;
            default:
                holder.photoLayout.setVisibility(View.VISIBLE);
                holder.photo1Layout.setVisibility(View.VISIBLE);
                holder.photo2Layout.setVisibility(View.VISIBLE);
                holder.photo3Layout.setVisibility(View.VISIBLE);
                x.image().bind(holder.photo1Image, sellers.getSellerList().get(position).getRecommendList().get(0).getGoodsLogo());
                x.image().bind(holder.photo2Image, sellers.getSellerList().get(position).getRecommendList().get(1).getGoodsLogo());
                x.image().bind(holder.photo3Image, sellers.getSellerList().get(position).getRecommendList().get(2).getGoodsLogo());
                break;
        }

        // Fills up to three hot-selling slots with name and price. Unused slots are GONE, so the
        // rest close up. In case 0 only the container is hidden, and the slot texts keep whatever
        // an earlier row set.
        switch (sellers.getSellerList().get(position).getHotSellList().size()) {
            case 3:
                holder.goodsLayout.setVisibility(View.VISIBLE);
                holder.goods1Layout.setVisibility(View.VISIBLE);
                holder.goods2Layout.setVisibility(View.VISIBLE);
                holder.goods3Layout.setVisibility(View.VISIBLE);
                holder.goods1Name.setText(sellers.getSellerList().get(position).getHotSellList().get(0).getGoodsName());
                holder.goods2Name.setText(sellers.getSellerList().get(position).getHotSellList().get(1).getGoodsName());
                holder.goods3Name.setText(sellers.getSellerList().get(position).getHotSellList().get(2).getGoodsName());
                // The second argument to formatPrice is 12sp converted to pixels for this context,
                // worked out again on each call.
                holder.goods1Price.setText(DensityUtil.formatPrice(sellers.getSellerList().get(position).getHotSellList().get(0).getSpecCostMin(), DensityUtil.sp2px(context, 12f)));
                holder.goods2Price.setText(DensityUtil.formatPrice(sellers.getSellerList().get(position).getHotSellList().get(1).getSpecCostMin(), DensityUtil.sp2px(context, 12f)));
                holder.goods3Price.setText(DensityUtil.formatPrice(sellers.getSellerList().get(position).getHotSellList().get(2).getSpecCostMin(), DensityUtil.sp2px(context, 12f)));
                break;
            case 2:
                holder.goodsLayout.setVisibility(View.VISIBLE);
                holder.goods1Layout.setVisibility(View.VISIBLE);
                holder.goods2Layout.setVisibility(View.VISIBLE);
                holder.goods3Layout.setVisibility(View.GONE);
                holder.goods1Name.setText(sellers.getSellerList().get(position).getHotSellList().get(0).getGoodsName());
                holder.goods2Name.setText(sellers.getSellerList().get(position).getHotSellList().get(1).getGoodsName());
                holder.goods1Price.setText(DensityUtil.formatPrice(sellers.getSellerList().get(position).getHotSellList().get(0).getSpecCostMin(), DensityUtil.sp2px(context, 12f)));
                holder.goods2Price.setText(DensityUtil.formatPrice(sellers.getSellerList().get(position).getHotSellList().get(1).getSpecCostMin(), DensityUtil.sp2px(context, 12f)));
                break;
            case 1:
                holder.goodsLayout.setVisibility(View.VISIBLE);
                holder.goods1Layout.setVisibility(View.VISIBLE);
                holder.goods2Layout.setVisibility(View.GONE);
                holder.goods3Layout.setVisibility(View.GONE);
                holder.goods1Name.setText(sellers.getSellerList().get(position).getHotSellList().get(0).getGoodsName());
                holder.goods1Price.setText(DensityUtil.formatPrice(sellers.getSellerList().get(position).getHotSellList().get(0).getSpecCostMin(), DensityUtil.sp2px(context, 12f)));
                break;
            case 0:
                holder.goodsLayout.setVisibility(View.GONE);
                break;
            default:
                holder.goodsLayout.setVisibility(View.VISIBLE);
                holder.goods1Layout.setVisibility(View.VISIBLE);
                holder.goods2Layout.setVisibility(View.VISIBLE);
                holder.goods3Layout.setVisibility(View.VISIBLE);
                holder.goods1Name.setText(sellers.getSellerList().get(position).getHotSellList().get(0).getGoodsName());
                holder.goods2Name.setText(sellers.getSellerList().get(position).getHotSellList().get(1).getGoodsName());
                holder.goods3Name.setText(sellers.getSellerList().get(position).getHotSellList().get(2).getGoodsName());
                holder.goods1Price.setText(DensityUtil.formatPrice(sellers.getSellerList().get(position).getHotSellList().get(0).getSpecCostMin(), DensityUtil.sp2px(context, 12f)));
                holder.goods2Price.setText(DensityUtil.formatPrice(sellers.getSellerList().get(position).getHotSellList().get(1).getSpecCostMin(), DensityUtil.sp2px(context, 12f)));
                holder.goods3Price.setText(DensityUtil.formatPrice(sellers.getSellerList().get(position).getHotSellList().get(2).getSpecCostMin(), DensityUtil.sp2px(context, 12f)));
                break;
        }

        // Activity entries: a null or empty list hides the block, one or two fill the fixed rows,
        // and three or more also fill the expandable moreTipLayout with one inflated row per entry
        // from index 2. Each colour string goes through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        if (sellers.getSellerList().get(position).getSellerActivityInfo() == null || sellers.getSellerList().get(position).getSellerActivityInfo().size() == 0) {
            holder.discountInfoLayout.setVisibility(View.GONE);
        } else if (sellers.getSellerList().get(position).getSellerActivityInfo().size() == 1) {
            holder.discountInfoLayout.setVisibility(View.VISIBLE);
            holder.discountInfo1Layout.setVisibility(View.VISIBLE);
            holder.discountInfo2Layout.setVisibility(View.GONE);
            // With one or two entries there is nothing to expand, so the panel and its arrow icon
            // are hidden.
            holder.moreTipLayout.setVisibility(View.GONE);
            holder.moreIcon.setVisibility(View.GONE);
            holder.discountInfo1Logo.setTagColor(Color.parseColor(sellers.getSellerList().get(position).getSellerActivityInfo().get(0).getColour()));
            holder.discountInfo1Logo.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(0).getActivityLogo());
            holder.discountInfo1Tip.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(0).getActivityInfo());
        } else if (sellers.getSellerList().get(position).getSellerActivityInfo().size() == 2) {
            holder.discountInfoLayout.setVisibility(View.VISIBLE);
            holder.discountInfo1Layout.setVisibility(View.VISIBLE);
            holder.discountInfo2Layout.setVisibility(View.VISIBLE);
            holder.moreTipLayout.setVisibility(View.GONE);
            holder.moreIcon.setVisibility(View.GONE);
            holder.discountInfo1Logo.setTagColor(Color.parseColor(sellers.getSellerList().get(position).getSellerActivityInfo().get(0).getColour()));
            holder.discountInfo1Logo.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(0).getActivityLogo());
            holder.discountInfo1Tip.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(0).getActivityInfo());

            holder.discountInfo2Logo.setTagColor(Color.parseColor(sellers.getSellerList().get(position).getSellerActivityInfo().get(1).getColour()));
            holder.discountInfo2Logo.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(1).getActivityLogo());
            holder.discountInfo2Tip.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(1).getActivityInfo());
        } else {
            holder.discountInfoLayout.setVisibility(View.VISIBLE);
            holder.discountInfo1Layout.setVisibility(View.VISIBLE);
            holder.discountInfo2Layout.setVisibility(View.VISIBLE);
            holder.moreTipLayout.setVisibility(View.VISIBLE);
            holder.moreIcon.setVisibility(View.VISIBLE);
            // This holder may have been bound before to a seller with extra rows, so clearing
            // first stops rows from piling up. Without it, binding a seller with four entries
            // twice would leave four extra rows instead of two.
            holder.moreTipLayout.removeAllViews();

            holder.discountInfo1Logo.setTagColor(Color.parseColor(sellers.getSellerList().get(position).getSellerActivityInfo().get(0).getColour()));
            holder.discountInfo1Logo.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(0).getActivityLogo());
            holder.discountInfo1Tip.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(0).getActivityInfo());

            holder.discountInfo2Logo.setTagColor(Color.parseColor(sellers.getSellerList().get(position).getSellerActivityInfo().get(1).getColour()));
            holder.discountInfo2Logo.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(1).getActivityLogo());
            holder.discountInfo2Tip.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(1).getActivityInfo());

            // Example: five entries give j = 2, 3 and 4, so three rows are added under the two
            // fixed ones.
            for (int j = 2; j < sellers.getSellerList().get(position).getSellerActivityInfo().size(); j++) {
                // Inflated with a null root, so the row gets no layout params from a parent;
                // addView then gives it the container's default params.
                View view = inflater.inflate(R.layout.item_seller_info_list_item, null);
                TextView tip_v = (TextView) view.findViewById(R.id.item3_discount_more_info_tip);
                ShapeView logo_v = (ShapeView) view.findViewById(R.id.item3_discount_more_info_logo);

                logo_v.setTagColor(Color.parseColor(sellers.getSellerList().get(position).getSellerActivityInfo().get(j).getColour()));
                logo_v.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(j).getActivityLogo());
                tip_v.setText(sellers.getSellerList().get(position).getSellerActivityInfo().get(j).getActivityInfo());

                holder.moreTipLayout.addView(view);
            }

        }

        // Runs after the discount panel is rebuilt. It tags moreLayout with this position, which
        // the holder's click toast shows, and passes the holder and position to
        // moreInfoHelper.bindState.
        holder.bindPosition(position);
    }


    /**
     * Inflated against parent for its layout params but not attached, because RecyclerView
     * attaches the row itself; each call returns a new holder that looks up its child views once.
     */
    @Override
    public SellerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_nearly_nusinesses_item, parent, false);
        return new SellerViewHolder(v);
    }

    /**
     * Only stores the listener. A holder gets wired only if a listener is already set when
     * attachItemListeners runs for it; once wired, its handlers read this field at click time, so
     * a later replacement takes effect on those rows.
     */
    public void setOnItemListener(OnSellerItemListener listener) {
        this.listener = listener;
    }

    private OnSellerItemListener listener;

    /**
     * getLayoutPosition is read at click time, not captured when wiring, so the position reported
     * follows the holder as rows move or are rebound. The long-click handler returns false,
     * reporting the event as not consumed.
     */
    protected void attachItemListeners(final SellerViewHolder holder) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, position);
                    return false;
                }
            });
        }
    }

    /**
     * Returns zero when the bean or its seller list is null, so an adapter built with a null bean
     * shows an empty list.
     */
    @Override
    public int getItemCount() {
        if (sellers != null) {
            if (sellers.getSellerList() != null) {
                return sellers.getSellerList().size();
            }
        }
        return 0;
    }

    /**
     * Callbacks receive the row's root view and its layout position at the moment of the tap.
     */
    public interface OnSellerItemListener {
        void onItemLongClick(View view, int position);

        void onItemClick(View view, int position);
    }

    /**
     * A non-static inner class, so its click handler uses the adapter's context and moreInfoHelper
     * directly. One instance handles both the 'more' label and the arrow icon, telling them apart
     * by view id.
     */
    public class SellerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ViewAnimUtils.ExpandableView {
        TextView nameView, distanceView;
        ImageView logoView, moreIcon, deliveryTip;
        LinearLayout goodsLayout, discountInfo1Layout, discountInfo2Layout, moreTipLayout, moreLayout, photoLayout, photo1Layout, photo2Layout, photo3Layout;
        RelativeLayout goods1Layout, goods2Layout, goods3Layout, discountInfoLayout;
        ImageView photo1Image, photo2Image, photo3Image;
        ShapeView discountInfo1Logo, discountInfo2Logo;
        TextView goods1Name, goods2Name, goods3Name, goods1Price, goods2Price, goods3Price, discountInfo1Tip, discountInfo2Tip;
        TextView buyButton1, buyButton2, buyButton3;

        /**
         * Looks up each child view once per inflated row. The field types must match the widgets
         * in item_nearly_nusinesses_item, or the casts throw ClassCastException.
         */
        public SellerViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.item_hot_name);
            distanceView = (TextView) v.findViewById(R.id.item_distance);
            logoView = (ImageView) v.findViewById(R.id.item_logo);
            moreLayout = (LinearLayout) v.findViewById(R.id.item_hot_more);
            moreTipLayout = (LinearLayout) v.findViewById(R.id.item_hot_more_tip);
            moreIcon = (ImageView) v.findViewById(R.id.item_hot_more_view);
            photoLayout = (LinearLayout) v.findViewById(R.id.item_photo_view);
            photo1Layout = (LinearLayout) v.findViewById(R.id.item_photo1_view);
            photo2Layout = (LinearLayout) v.findViewById(R.id.item_photo2_view);
            photo3Layout = (LinearLayout) v.findViewById(R.id.item_photo3_view);
            photo1Image = (ImageView) v.findViewById(R.id.item_photo1);
            photo2Image = (ImageView) v.findViewById(R.id.item_photo2);
            photo3Image = (ImageView) v.findViewById(R.id.item_photo3);
            goodsLayout = (LinearLayout) v.findViewById(R.id.item_goods_view);
            goods1Layout = (RelativeLayout) v.findViewById(R.id.item_goods1_view);
            goods2Layout = (RelativeLayout) v.findViewById(R.id.item_goods2_view);
            goods3Layout = (RelativeLayout) v.findViewById(R.id.item_goods3_view);
            goods1Name = (TextView) v.findViewById(R.id.item_goods1_name);
            goods2Name = (TextView) v.findViewById(R.id.item_goods2_name);
            goods3Name = (TextView) v.findViewById(R.id.item_goods3_name);
            goods1Price = (TextView) v.findViewById(R.id.item_goods1_price);
            goods2Price = (TextView) v.findViewById(R.id.item_goods2_price);
            goods3Price = (TextView) v.findViewById(R.id.item_goods3_price);
            discountInfoLayout = (RelativeLayout) v.findViewById(R.id.item_discount_info_view);
            discountInfo1Layout = (LinearLayout) v.findViewById(R.id.item_discount_info1);
            discountInfo2Layout = (LinearLayout) v.findViewById(R.id.item_discount_info2);
            discountInfo1Logo = (ShapeView) v.findViewById(R.id.item_discount_info1_logo);
            discountInfo2Logo = (ShapeView) v.findViewById(R.id.item_discount_info2_logo);
            discountInfo1Tip = (TextView) v.findViewById(R.id.item_discount_info1_tip);
            discountInfo2Tip = (TextView) v.findViewById(R.id.item_discount_info2_tip);
            buyButton1 = (TextView) v.findViewById(R.id.item_hot_buy_btn1);
            buyButton2 = (TextView) v.findViewById(R.id.item_hot_buy_btn2);
            buyButton3 = (TextView) v.findViewById(R.id.item_hot_buy_btn3);
            deliveryTip = (ImageView) v.findViewById(R.id.delivery_tip);


            // Only these two views route to this holder's onClick; every other click handler is
            // set by the adapter on each bind.
            moreLayout.setOnClickListener(this);
            moreIcon.setOnClickListener(this);


        }

        /**
         * Gives ViewAnimUtils the view it expands and collapses for this row: the panel of extra
         * activity entries.
         */
        @Override
        public View getExpandableView() {
            return moreTipLayout;
        }

        /**
         * Has to run on every bind so the tag and the helper's state match the row now shown.
         */
        public void bindPosition(int position) {
            moreLayout.setTag(position);
            moreInfoHelper.bindState(this, position);
        }

        /**
         * The 'more' label shows a toast with the position stored by bindPosition and opens
         * NearlyMoreActivity with no extras. The arrow icon toggles the extra-entries panel
         * through moreInfoHelper. Any other id falls through and does nothing.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_hot_more:
                    ToastUtils.showToast(context, "更多>>" + v.getTag());
                    Intent intent = new Intent(context, NearlyMoreActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.item_hot_more_view:
                    moreInfoHelper.toggle(this);
                    break;
            }
        }

    }
}
