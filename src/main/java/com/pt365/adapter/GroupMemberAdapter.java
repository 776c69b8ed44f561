/*
 * Feeds an auto-scrolling list with rows that each show the buyer avatars of one group. A row's
 * total picks the slot arrangement: totals 5, 3, 2 and 1 use the first layout with different
 * containers and images hidden, and total 4 uses the second layout. num then decides how many
 * buyer logos are bound into the visible slots, and the shared imageOptions supply a circular
 * shape and a placeholder head. A head value of 1 shows the leader tip of whichever layout is in
 * use. getVisiableCount and getListItemHeight give the scrolling view one visible row, 85 dp tall.
 */
package com.pt365.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.common.bean.AutoScrollGroupMemberBean;
import com.pt365.common.view.AutoScrollListView;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.x;

/**
 * Besides the list adapter methods, supplies getVisiableCount and getListItemHeight through
 * AutoScrollListView.AutoScroll.
 */
public class GroupMemberAdapter extends BaseAdapter implements AutoScrollListView.AutoScroll {

    private Context context;
    /**
     * Held by reference from the constructor; getCount and getView read it directly, so later
     * getView calls see entries that the caller changes.
     */
    private List<AutoScrollGroupMemberBean> groupMembers = new ArrayList<>();
    private Random random = new Random();
    private org.xutils.image.ImageOptions imageOptions;
    public GroupMemberAdapter(List<AutoScrollGroupMemberBean> groupMemberBeans,Context context){
        this.groupMembers = groupMemberBeans;
        this.context = context;
        // Built once and passed to every bind call: the loading and failure drawables are both
        // pic_head_more, memory caching is on, images are drawn circular and GIFs are not ignored.
        imageOptions = new org.xutils.image.ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.pic_head_more)
                .setFailureDrawableId(R.drawable.pic_head_more)
                .setUseMemCache(true)
                .setCircular(true)
                .setIgnoreGif(false).build();
    }

    @Override
    public int getCount() {
        // One row per group entry; an empty list gives no rows.
        return groupMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reports one visible row at a time to the auto-scroll view.
     */
    @Override
    public int getVisiableCount() {
        return 1;
    }//最大可见数
    //每个项的高度
    @Override
    public int getListItemHeight(Context context) {
        // Converts 85 dp to pixels with the screen's display metrics, then truncates the result;
        // at density 2.0 that gives 170 px, and at 1.5 it gives 127.5, truncated to 127.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, context.getResources().getDisplayMetrics());
    }
    /**
     * Created from the parent's context on the first inflate, then reused for every later row.
     */
    private LayoutInflater inflater;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            // Passing false for attachToRoot lets the list add the row itself, while the row still
            // gets layout params from parent.
            convertView = inflater.inflate(R.layout.item_group_show_item, parent, false);
            holder = new ViewHolder();
            //第一种布局view
            holder.view1 = (RelativeLayout) convertView.findViewById(R.id.pay_type3_view1);
            //布局1图片
            holder.image1 = (ImageView) convertView.findViewById(R.id.pay_type3_pic1);
            //布局一图片容器
            holder.pic1Container = (RelativeLayout) convertView.findViewById(R.id.pay_type3_pic1_r);
            //布局1图片2
            holder.image2 = (ImageView) convertView.findViewById(R.id.pay_type3_pic2);
            //布局1图容器2
            holder.pic2Container = (RelativeLayout) convertView.findViewById(R.id.pay_type3_pic2_r);
            //布局1图片3
            holder.image3 = (ImageView) convertView.findViewById(R.id.pay_type3_pic3);
            holder.image4 = (ImageView) convertView.findViewById(R.id.pay_type3_pic4);
            holder.image5 = (ImageView) convertView.findViewById(R.id.pay_type3_pic5);
            //小团长标识
            holder.tip2 = (TextView) convertView.findViewById(R.id.pay_type3_pic2_tip);
            holder.tip1 = (TextView) convertView.findViewById(R.id.pay_type3_pic1_tip);

            //第二种布局view
            holder.view2 = (LinearLayout) convertView.findViewById(R.id.pay_type3_view2);
            //布局图片
            holder.image11 = (ImageView) convertView.findViewById(R.id.pay_type3_pic11);
            holder.image22 = (ImageView) convertView.findViewById(R.id.pay_type3_pic22);
            holder.image33 = (ImageView) convertView.findViewById(R.id.pay_type3_pic33);
            holder.image44 = (ImageView) convertView.findViewById(R.id.pay_type3_pic44);
            //小团长标识
            holder.tip11 = (TextView) convertView.findViewById(R.id.pay_type3_pic11_tip);

            // Stores the holder on the row view so the reuse branch can fetch every child view
            // without another lookup.
            convertView.setTag(holder);

        }else{

            holder = (ViewHolder) convertView.getTag();
        }
        //恢复组件默认状态，防止因为回收复用而之前状态未恢复的情况
        holder.tip1.setVisibility(View.GONE);
        holder.tip2.setVisibility(View.GONE);
        //隐藏布局2的小团长标识
        holder.tip11.setVisibility(View.GONE);
        // total decides which layout and slots are shown. A value outside 1 to 5 matches no case,
        // so apart from the tip reset above, the row keeps the visibility it was inflated with or
        // last bound with.
        int total = groupMembers.get(position).getTotal();
        switch(total){
            // Five-slot arrangement: every container and image of the first layout is made visible
            // again, because a reused row may come from a total that hid some of them.
            case 5://当为 5个的时候  单个样式展示 pay_type1
                //恢复五个物品的布局
                holder.view1.setVisibility(View.VISIBLE);
                //布局2隐藏
                holder.view2.setVisibility(View.GONE);
                //恢复图片容器可见
                //布局一图片容器可见
                holder.pic1Container.setVisibility(View.VISIBLE);
                //布局一图容器2可见
                holder.pic2Container.setVisibility(View.VISIBLE);
                //第二个容器content 不显示头像
                holder.tip2.setVisibility(View.GONE);
                //显示图片
                //布局1图片3
                holder.image3.setVisibility(View.VISIBLE);
                holder.image4.setVisibility(View.VISIBLE);
                holder.image5.setVisibility(View.VISIBLE);
                // A head value of 1 marks a leader; tip1 was set to GONE before the switch, so any
                // other value leaves it hidden.
                if(groupMembers.get(position).getHead() == 1){
                    holder.tip1.setVisibility(View.VISIBLE);
                }
                //按数量填充头像
                int num = groupMembers.get(position).getNum();
                // Slots 2 to 5 get the placeholder head first, so slots beyond num do not keep
                // avatars from a recycled row; image1 needs no reset because every num case binds
                // it.
                holder.image2.setImageResource(R.drawable.pic_head_more);
                holder.image3.setImageResource(R.drawable.pic_head_more);
                holder.image4.setImageResource(R.drawable.pic_head_more);
                holder.image5.setImageResource(R.drawable.pic_head_more);
                // num 1 to 5 binds that many logos, in order, to image1..image5. Any other num,
                // including 0 or negatives, takes default and binds all five. Slots past num show
                // the default head set above.
                switch(num){
                    case 1:
                        x.image().bind(holder.image1,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        break;
                    case 2:
                        x.image().bind(holder.image1,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image2,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        break;
                    case 3:
                        x.image().bind(holder.image1,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image2,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        x.image().bind(holder.image3,groupMembers.get(position).getBuyerLogo3(),imageOptions);
                        break;
                    case 4:
                        x.image().bind(holder.image1,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image2,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        x.image().bind(holder.image3,groupMembers.get(position).getBuyerLogo3(),imageOptions);
                        x.image().bind(holder.image4,groupMembers.get(position).getBuyerLogo4(),imageOptions);
                        break;
                    case 5:
                        x.image().bind(holder.image1,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image2,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        x.image().bind(holder.image3,groupMembers.get(position).getBuyerLogo3(),imageOptions);
                        x.image().bind(holder.image4,groupMembers.get(position).getBuyerLogo4(),imageOptions);
                        x.image().bind(holder.image5,groupMembers.get(position).getBuyerLogo5(),imageOptions);
                        break;
                    default:
                        x.image().bind(holder.image1,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image2,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        x.image().bind(holder.image3,groupMembers.get(position).getBuyerLogo3(),imageOptions);
                        x.image().bind(holder.image4,groupMembers.get(position).getBuyerLogo4(),imageOptions);
                        x.image().bind(holder.image5,groupMembers.get(position).getBuyerLogo5(),imageOptions);
                        break;
                }
                break;
            // Four-slot arrangement in the second layout; the first layout is hidden as a whole,
            // so its images are left as they were.
            case 4://当为 4个的时候  单个样式展示pay_type2
                holder.view1.setVisibility(View.GONE);
                holder.view2.setVisibility(View.VISIBLE);
                //显示图片
                //布局2图片1
                holder.image11.setVisibility(View.VISIBLE);
                //布局图片2
                holder.image22.setVisibility(View.VISIBLE);
                //布局图片3
                holder.image33.setVisibility(View.VISIBLE);
                //布局图片4
                holder.image44.setVisibility(View.VISIBLE);
                if(groupMembers.get(position).getHead() == 1){
                    holder.tip11.setVisibility(View.VISIBLE);
                }
                int num2 = groupMembers.get(position).getNum();
                // Same placeholder reset as the five-slot case, here for image22 to image44;
                // image11 is bound by every num2 case.
                holder.image22.setImageResource(R.drawable.pic_head_more);
                holder.image33.setImageResource(R.drawable.pic_head_more);
                holder.image44.setImageResource(R.drawable.pic_head_more);
                // num2 from 1 to 4 binds logos 1 to num2, in order, into image11 to image44; any
                // other value binds all four, so a num2 of 0 or 5 also shows four logos.
                switch(num2){
                    case 1:
                        x.image().bind(holder.image11,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        break;
                    case 2:
                        x.image().bind(holder.image11,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image22,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        break;
                    case 3:
                        x.image().bind(holder.image11,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image22,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        x.image().bind(holder.image33,groupMembers.get(position).getBuyerLogo3(),imageOptions);
                        break;
                    case 4:
                        x.image().bind(holder.image11,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image22,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        x.image().bind(holder.image33,groupMembers.get(position).getBuyerLogo3(),imageOptions);
                        x.image().bind(holder.image44,groupMembers.get(position).getBuyerLogo4(),imageOptions);
                        break;
                    default:
                        x.image().bind(holder.image11,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image22,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        x.image().bind(holder.image33,groupMembers.get(position).getBuyerLogo3(),imageOptions);
                        x.image().bind(holder.image44,groupMembers.get(position).getBuyerLogo4(),imageOptions);
                        break;
                }

                break;
            // Three-slot arrangement: the second image container and image4 are set INVISIBLE,
            // which keeps their space, so image1, image3 and image5 are the visible slots.
            case 3://当为 3个的时候  单个样式展示 pay_type1
                holder.view1.setVisibility(View.VISIBLE);
                holder.view2.setVisibility(View.GONE);
                holder.pic1Container.setVisibility(View.VISIBLE);

                holder.pic2Container.setVisibility(View.INVISIBLE);
                //布局1图片3显示
                holder.image3.setVisibility(View.VISIBLE);
                holder.image4.setVisibility(View.INVISIBLE);
                //布局1图片5显示
                holder.image5.setVisibility(View.VISIBLE);
                if(groupMembers.get(position).getHead() == 1){
                    holder.tip1.setVisibility(View.VISIBLE);
                }
                int num3 = groupMembers.get(position).getNum();
                // Logos go to the visible slots, not to consecutive images: logo 1 to image1, logo
                // 2 to image3 and logo 3 to image5. A num3 of 2 binds image1 and image3, and any
                // value outside 1 to 3 binds all three.
                switch(num3){
                    case 1:
                        x.image().bind(holder.image1,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        break;
                    case 2:
                        x.image().bind(holder.image1,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image3,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        break;
                    case 3:
                        x.image().bind(holder.image1,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image3,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        x.image().bind(holder.image5,groupMembers.get(position).getBuyerLogo3(),imageOptions);
                        break;
                    default:
                        x.image().bind(holder.image1,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image3,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        x.image().bind(holder.image5,groupMembers.get(position).getBuyerLogo3(),imageOptions);
                        break;
                }
                break;
            // Two-slot arrangement: the first image container and images 3 and 5 are INVISIBLE and
            // the second container is visible, so image2 and image4 are the visible slots and tip2
            // is the leader tip.
            case 2://当为 2个的时候  单个样式展示pay_type2
                holder.view1.setVisibility(View.VISIBLE);
                holder.view2.setVisibility(View.GONE);
                holder.pic1Container.setVisibility(View.INVISIBLE);
                //底部容器显示
                holder.pic2Container.setVisibility(View.VISIBLE);
                //小团长标识2隐藏
                holder.tip2.setVisibility(View.GONE);
                //图片隐藏

                holder.image3.setVisibility(View.INVISIBLE);
                //图片显示
                holder.image4.setVisibility(View.VISIBLE);
                //图片隐藏
                holder.image5.setVisibility(View.INVISIBLE);
                if(groupMembers.get(position).getHead() == 1){
                    holder.tip2.setVisibility(View.VISIBLE);
                }
                int num4 = groupMembers.get(position).getNum();
                // A num4 of 1 binds logo 1 into image2; a value of 2, or any other value, binds
                // logos 1 and 2 into image2 and image4.
                switch(num4){
                    case 1:
                        x.image().bind(holder.image2,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        break;
                    case 2:
                        x.image().bind(holder.image2,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image4,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        break;
                    default:
                        x.image().bind(holder.image2,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                        x.image().bind(holder.image4,groupMembers.get(position).getBuyerLogo2(),imageOptions);
                        break;
                }
                break;
            // Single-slot arrangement: only the first image container and image1 stay visible,
            // while images 3 to 5 are hidden but keep their space.
            case 1://当为 1个的时候  单个样式展示 pay_type1
                holder.view1.setVisibility(View.VISIBLE);
                holder.view2.setVisibility(View.GONE);
                holder.pic1Container.setVisibility(View.VISIBLE);
                //隐藏第二个图片容器
                holder.pic2Container.setVisibility(View.INVISIBLE);

                //图片3
                holder.image3.setVisibility(View.INVISIBLE);
                //图片4
                holder.image4.setVisibility(View.INVISIBLE);
                //图片5
                holder.image5.setVisibility(View.INVISIBLE);
                if(groupMembers.get(position).getHead() == 1){
                    holder.tip1.setVisibility(View.VISIBLE);
                }
                // num is not read here; every bind with a total of 1 binds logo 1 into image1.
                x.image().bind(holder.image1,groupMembers.get(position).getBuyerLogo1(),imageOptions);
                break;
        }
        // Returns the new or reused row for every position, including totals that matched no case.
        return convertView;
    }

    /**
     * Caches the child views of both layouts; every row view holds all of them, and each bind
     * chooses which layout to show.
     */
    class ViewHolder{
        //第一种布局
        private RelativeLayout view1;
        //布局1图片
        public ImageView image1;
        /**
         * Container of image1 in the first layout; it is set INVISIBLE only for a total of 2.
         */
        private RelativeLayout pic1Container;
        //布局1图片2
        public ImageView image2;
        //布局1图1容器2
        private RelativeLayout pic2Container;
        //布局1图片3
        public ImageView image3;
        /**
         * image4 and image5 belong to the first layout; totals 3, 2 and 1 hide some of them with
         * INVISIBLE.
         */
        public ImageView image4;
        public ImageView image5;
        //布局2的小团长
        private TextView tip2;



        //小团长1
        private TextView tip1;
        //第二种布局
        private LinearLayout view2;
        //布局图片
        public ImageView image11;
        //布局图片2
        public ImageView image22;
        //布局图片3
        public ImageView image33;
        //布局图片4
        public ImageView image44;
        //布局2小团长
        private TextView tip11;
    }
}
