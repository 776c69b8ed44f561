/*
 * Binds a browsing-history list with three row kinds: an empty-state row whose button opens the
 * shop main screen, a date header row, and a goods row. Goods rows take a GoodsListBean from the
 * item, show its logo, price and name, and open the goods detail screen when tapped. Selection is
 * stored in each bean's checkFlag. A checkbox click flips the flag and refreshes the list, and the
 * rebind that follows adds or removes the goods id in checkedIds, which callers read through
 * getCheckedIds.
 */
package com.pt365.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.ShopMainActivity;
import com.pt365.common.bean.BrowsingHistoryBean;
import com.pt365.common.bean.ShopCartMultipleItem;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class BrowsingHistoryAdapter extends BaseMultiItemQuickAdapter<ShopCartMultipleItem,BaseViewHolder> implements View.OnLongClickListener{
    private Context context;//上下文
    /**
     * Read on every bind of a goods row, so a change made through setShowChoice shows or hides
     * checkboxes only when rows are bound again.
     */
    private boolean showChoice = false;//是否显示复选框
    /**
     * Mirrors checkFlag of goods rows as they are bound, so an id appears here only once its row
     * has been bound with the flag set.
     */
    private List<String> checkedIds = new ArrayList<>();//复选框选中了的Id列表

    /**
     * Type keys 0, 1 and 2 must match the item types in the data, because convert casts
     * item.getObject() to the bean that each type expects; an object of another class makes the
     * cast throw ClassCastException.
     */
    public BrowsingHistoryAdapter(List<ShopCartMultipleItem> data, Context context) {
        super(data);
        this.context = context;
        //设置展示的布局文件
        //展示默认的空白提示布局
        addItemType(0, R.layout.item_browsing_history);
        //展示日期的布局
        addItemType(1,R.layout.item_browsing_history_title);
        //展示对应日期列表
        addItemType(2,R.layout.item_browsing_history_content);
    }

    /**
     * 重写父类的抽象方法，在适配器创建和将对应的数据列表绑定对应的UI视图中会用的到
     * @param helper 创建适配器的ViewHolder对象
     * @param item 该适配器里面存放的数据列表中的指定item对象
     */
    @Override
    protected void convert(BaseViewHolder helper,ShopCartMultipleItem item) {
        switch (helper.getItemViewType()){
            case 0:{
                //去购物首页
                TextView btn_home = (TextView) helper.getView(R.id.btn_homePage);
                btn_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ShopMainActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                break;
            }
            case 1:{
                /**按日期分类，设置每组浏览历史包裹商品的日期标题类型UI布局*/
                //将item中的对象强转为HistoryListBean类对象
                BrowsingHistoryBean.HistoryListBean bean = (BrowsingHistoryBean.HistoryListBean) item.getObject();

                //获取item_browsing_history_title.xml布局文件声明获取对应控件
                TextView tv_time = (TextView) helper.getView(R.id.tv_time);

                //给获取的控件赋值
                tv_time.setText(bean.historyDate);
                break;
            }
            case 2:{
                /** 在浏览历史里包裹的具体商品UI布局*/
                //将item中的对象强转为GoodsListBean类对象
                final BrowsingHistoryBean.HistoryListBean.GoodsListBean goodsBean = (BrowsingHistoryBean.HistoryListBean.GoodsListBean) item.getObject();

                //item_browsing_history_content.xml布局声明获取对应控件
                TextView shop_price = (TextView) helper.getView(R.id.shop_price);
                TextView shop_name = (TextView) helper.getView(R.id.shop_name);
                ImageView iv_icon = (ImageView) helper.getView(R.id.goods_icon);

                //给获取的控件赋值
                x.image().bind(iv_icon,goodsBean.goodsLogo);
                shop_price.setText(goodsBean.specCostMin);
                shop_name.setText(goodsBean.goodsName);

                //获取商品CheckBox复选框控件
                final CheckBox checkBox = (CheckBox) helper.getView(R.id.check_browsing_history);
                // Visibility is set on every bind, not only on change, because a reused row view
                // may last have been bound in the other mode.
                if(this.showChoice){
                    checkBox.setVisibility(View.VISIBLE);//显示复选框
                }else{
                    checkBox.setVisibility(View.GONE);//隐藏复选框
                }

                //CheckBox复选框显示逻辑设计
                if(goodsBean.checkFlag){//已勾选则加入选中列表
                    checkBox.setChecked(true);
                    // Binding runs again for the same row after every refresh, so the contains
                    // check keeps each id at most once; for example, rebinding a flagged row twice
                    // still leaves one copy.
                    if(!checkedIds.contains(goodsBean.goodsId)){
                        checkedIds.add(goodsBean.goodsId);
                    }
                }else{//未勾选则从选中列表移除
                    checkBox.setChecked(false);
                    // Removes at most one copy; an id that is not in the list leaves the list
                    // unchanged.
                    checkedIds.remove(goodsBean.goodsId);
                }

                //设置复选框勾选和未勾选的逻辑
                checkBox.setOnClickListener(new View.OnClickListener() {
                    // checkedIds is not changed here: the click flips checkFlag, and
                    // notifyDataSetChanged rebinds the rows, which updates the list. Example:
                    // clicking an unchecked row sets checkFlag to true, and the next bind of that
                    // row adds its goodsId.
                    public void onClick(View view) {
                        if(goodsBean.checkFlag == true){
                            goodsBean.checkFlag = false;//参数对象进行标记未勾选的状态
                            checkBox.setChecked(false);
                            notifyDataSetChanged();
                        }else{
                            goodsBean.checkFlag = true;//参数对象进行标记勾选的状态
                            checkBox.setChecked(true);
                            notifyDataSetChanged();//刷新列表
                        }
                    }
                });

                //item_browsing_history_content.xml的item布局点击事件监听
                LinearLayout item_view = (LinearLayout) helper.getView(R.id.item);
                item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each bind sets a new listener that captures the row's current goodsBean,
                        // so a reused row view opens the goods it now shows.
                        Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                        //对象接收传递过来的参数
                        intent.putExtra("sellerId", goodsBean.sellerId);
                        intent.putExtra("goodsId", goodsBean.goodsId);
                        intent.putExtra("specId", "");
                        context.startActivity(intent);
                    }
                });
                break;
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so later binds keep changing what the caller
     * holds.
     */
    public List<String> getCheckedIds(){
        return checkedIds ;
    }


    /**
     * Replaces the list object itself; after this, binds add ids to and remove ids from the
     * caller's list, removing any id whose row is bound with the flag unset.
     */
    public void setCheckedIds(List<String> checkBoxIDList){
        this.checkedIds = checkBoxIDList;
    }

    //设置是否显示复选框
    public void setShowChoice(boolean isCheck){
        // Does not refresh the list; a notify call on the adapter is needed before visible rows
        // show or hide their checkboxes.
        this.showChoice = isCheck;
    }

    @Override
    public boolean onLongClick(View v) {
        v.getId();
        return false;
    }
}
