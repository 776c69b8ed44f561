/*
 * Lets a buyer score an order with one to five stars plus tag labels, and give each purchased item
 * a comment, a rating bar and up to three photos; it can also show an existing evaluation
 * read-only. onCreate chooses the mode from the assessId extra. With an assessId it calls
 * loadAssessDetail, which fills rows from the server. Without one, loadAssessTypes fetches tag
 * lists for each star level into assessMap, and buildEditViews adds one editable row per goods id.
 * A photo picked in a row goes into that row's OrderBuyInfoModel slot, is compressed and uploaded,
 * and its URL is stored back on the model. On submit, collectAssessList reads itemHolders and
 * orderBuyInfoModelList together by index into goodsAssessArray, and submitAssess posts that array
 * with starScore and the checked tags.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pt365.adapter.EvaluateAdapter;
import com.pt365.adapter.ImagePickerAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.EvaluateBaen;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialogNew;
import com.pt365.common.pop.BaseDialog;
import com.pt365.common.pop.SuccessPop;
import com.pt365.common.view.HorizontalListView;
import com.pt365.activity.shopui.utils.ImageLoader3;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.utils.ImageCompressor;
import com.pt365.utils.OssUploader;
import com.pt365.utils.SpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class UserEvaluateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag lists per star level, keyed "1" to "5". Only loadAssessTypes fills it and only onClick
     * reads it. A key is absent when the server sent no array for that level.
     */
    private Map<String,List<EvaluateBaen>> assessMap = new HashMap<>();
    private Map<String,List<EvaluateBaen>> extraAssessMap = new HashMap<>();
    /**
     * Order-level star score from 1 to 5. It starts at 5, so an untouched form submits five stars;
     * submitAssess rejects only 0. updateStarImages draws icons only for values 1 to 5.
     */
    private int starScore = 5;
    /**
     * The tag list currently shown in markGrid; submitAssess reads its check flags. After
     * loadAssessTypes it holds the last non-null level processed, which is the "5" list when
     * present and so matches the default starScore.
     */
    private List<EvaluateBaen> currentItems;
    private List<EvaluateBaen> extraItems;
    private LinearLayout itemContainer;
    private ImageView starImage1, starImage2, starImage3, starImage4, starImage5;
    private GridView markGrid, extraGrid;
    private EvaluateAdapter markAdapter;
    private TextView submitButton;
    /**
     * Set in onCreate before initViews: "1" when an assessId extra was given, "2" otherwise. It is
     * passed to EvaluateAdapter and decides whether the star icons get click listeners.
     */
    private String evaluateMode = "1";
    /**
     * One holder per editable row, in the same index order as orderBuyInfoModelList. Each
     * EvaluateItemHolder adds itself here in its constructor, so the list must exist before any
     * holder is built.
     */
    private List<EvaluateItemHolder> itemHolders;
    private ImageView dispatchLogoView;
    private TextView dispatchNameView;
    private TextView arriveTimeView;
    private String orderId;
    /**
     * Parallel lists where index i in each describes the same purchased item. onCreate replaces
     * these empty lists with the goodsId, goodsSpec and image extras, and getStringArrayListExtra
     * returns null when an extra is missing.
     */
    private ArrayList<String>goodsIds=new ArrayList<>();
    private ArrayList<String>goodsSpecs=new ArrayList<>();
    private ArrayList<String>goodsImages=new ArrayList<>();
    private TextView sellNameText;
    private ImageView sellLogoView;
    private String sellerId,sellerName;
    private LinearLayout topLayout;
    private String assessId="";
    private TextView discountText,shopText;
    private String dispatchType="";
    private JSONObject cachedJson;
    private JSONObject cachedJsonAlt;
    /**
     * One model per editable row. It holds the goods id in goodsCost, the spec in goodsWeight,
     * local photo paths in pathpic1-3 and uploaded photo URLs in picture1-3.
     */
    private List<OrderBuyInfoModel>orderBuyInfoModelList =new ArrayList<>();//订单中的goodsId用于上传手里的照片
    /**
     * Rebuilt by each collectAssessList call. submitAssess compares its size with
     * orderBuyInfoModelList to tell whether collection stopped early.
     */
    JSONArray goodsAssessArray =new JSONArray();

    private ImagePickerAdapter imageAdapter;

    /**
     * 根据商品数量创建评价项输入视图
     * 每个评价项包含：商品图片、图片选择器、输入框、评分控件
     */
    private void buildEditViews() {
        // The holder list is reset first because each EvaluateItemHolder appends itself to it, so
        // it must be non-null before the loop creates holders.
        itemHolders = new ArrayList<>();

        // One row per goods id. goodsSpecs and goodsImages are read at the same index, so each
        // needs at least as many entries as goodsIds.
        for (int index = 0; index < goodsIds.size(); index++) {
            // 加载评价项布局
            View itemView = LayoutInflater.from(this)
                    .inflate(R.layout.item_user_evaluate, itemContainer, false);
            // Measures the row before it is attached, passing 0 for both specs, which is an
            // unspecified size.
            itemView.measure(0, 0);
            itemContainer.addView(itemView);

            // 设置商品图片
            ImageView goodsImage = (ImageView) itemView.findViewById(R.id.logo);
            // Loads the item's image URL into the row through the xUtils image loader.
            x.image().bind(goodsImage, goodsImages.get(index));

            // 配置图片选择器网格
            HorizontalListView imageGrid = (HorizontalListView) itemView.findViewById(R.id.imgListView);
            List<String> imagePaths = new ArrayList<>();

            // 确保图片路径列表不为空
            if (imagePaths.size() == 0) {
                // The list was just created, so it is always empty here. Three empty strings give
                // the picker three blank slots, one for each pathpic/picture pair on the row's
                // model.
                for (int i = 0; i < 3; i++) {
                    imagePaths.add("");
                }
            }

            // 设置评分控件
            RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.start);
            // Fixes the row rating at five stars; collectAssessList later truncates the float
            // rating to an int.
            ratingBar.setNumStars(5); // 强制设置为5星

            // 创建图片选择适配器
            ImagePickerAdapter imageAdapter = new ImagePickerAdapter(this, imagePaths,false);
            imageGrid.setAdapter(imageAdapter);

            // 为当前商品创建订单信息对象 - 使用final变量
            final OrderBuyInfoModel buyInfo = new OrderBuyInfoModel();
            // The goods id is stored in goodsCost and the spec in goodsWeight. collectAssessList
            // reads them back from those same fields and sends them as goodsId and gooodsSpec.
            buyInfo.setGoodsCost(goodsIds.get(index));
            buyInfo.setGoodsWeight(goodsSpecs.get(index));
            // Both listeners below capture this row's model, so adding or removing a photo touches
            // only the slots of the row where it happened. Removals go to deletePicture and
            // additions go to handleImageChanges.
            final OrderBuyInfoModel finalBuyInfo = buyInfo; // 创建final变量供内部类使用

            // 设置图片删除监听器
            imageAdapter.setOnItemRemovedListener(new ImagePickerAdapter.OnItemRemovedListener() {
                @Override
                public void onItemRemoved(int position) {
                    // 处理图片删除事件，传入final变量
                    deletePicture(position, finalBuyInfo);
                }
            });

            // 设置图片变化监听器
            imageAdapter.setOnImagesChangedListener(new ImagePickerAdapter.OnImagesChangedListener() {
                @Override
                public void onImagesChanged(int changeType, String imagePath, List<String> allImages) {
                    // 处理图片变化事件，传入final变量
                    handleImageChanges(changeType, imagePath, allImages, finalBuyInfo);
                }
            });

            // 创建评价项持有者
            // 注意：EvaluateItemHolder构造函数已经添加到itemHolders列表中
            EvaluateItemHolder holder = new EvaluateItemHolder(itemView);
            
            // 将buyInfo添加到orderBuyInfoModelList列表中，与itemHolders中的视图对应
            orderBuyInfoModelList.add(index, finalBuyInfo);
        }
    }

    /**
     * 处理图片删除事件
     * @param position 要删除的图片索引
     * @param buyInfo 订单信息对象
     */
    private void deletePicture(int position, OrderBuyInfoModel buyInfo) {
        // Maps picker position 0, 1 or 2 to slot 1, 2 or 3; any other position leaves the model
        // untouched. The remote delete runs asynchronously and its result is only logged, but the
        // local path and URL are cleared at once, so a later addition can reuse the slot whatever
        // the delete's outcome.
        switch (position) {
            case 0:
                OssUploader.deleteObject(this, buyInfo.getPicture1(), new OssUploader.OssResultCallback() {
                    @Override
                    public void onSuccess(DeleteObjectRequest requestObj, DeleteObjectResult result) {
                        Log.d("删除1", result + ">>>>删除成功");
                    }

                    @Override
                    public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        Log.d("删除1", (clientExcepion == null ? null : clientExcepion.getMessage()) + ">>>>" + (serviceException == null ? null : serviceException.getRawMessage()));
                    }
                });
                // Clearing pathpic1 marks slot 1 as free for handleImageChanges. Clearing picture1
                // keeps the removed photo out of the submitted assessPic1.
                buyInfo.setPathpic1("");
                buyInfo.setPicture1("");
                break;
            case 1:
                OssUploader.deleteObject(this, buyInfo.getPicture2(), new OssUploader.OssResultCallback() {
                    @Override
                    public void onSuccess(DeleteObjectRequest requestObj, DeleteObjectResult result) {
                        Log.d("删除2", result + ">>>>删除成功");
                    }

                    @Override
                    public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        Log.d("删除2", (clientExcepion == null ? null : clientExcepion.getMessage()) + ">>>>" + (serviceException == null ? null : serviceException.getRawMessage()));
                    }
                });
                buyInfo.setPathpic2("");
                buyInfo.setPicture2("");
                break;
            case 2:
                OssUploader.deleteObject(this, buyInfo.getPicture3(), new OssUploader.OssResultCallback() {
                    @Override
                    public void onSuccess(DeleteObjectRequest requestObj, DeleteObjectResult result) {
                        Log.d("删除3", result + ">>>>删除成功");
                    }

                    @Override
                    public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        Log.d("删除3", (clientExcepion == null ? null : clientExcepion.getMessage()) + ">>>>" + (serviceException == null ? null : serviceException.getRawMessage()));
                    }
                });
                buyInfo.setPathpic3("");
                buyInfo.setPicture3("");
                break;
        }
    }

    /**
     * 处理图片变化事件
     * @param changeType 图片变化类型：0为多张，1为单张
     * @param imagePath 选中的图片路径
     * @param allImages 当前所有图片路径列表
     * @param buyInfo 订单信息对象
     */
    private void handleImageChanges(int changeType, String imagePath, List<String> allImages, OrderBuyInfoModel buyInfo) {
        // Each new path goes into the lowest empty slot, checked in the order pathpic1, pathpic2,
        // pathpic3, and is uploaded at once. Example: with slot 1 filled, a batch of two images
        // fills slots 2 and 3. A third image in that batch finds no empty slot and is skipped.
        switch (changeType) {
            case 0:
                // 添加多张图片，依次填入空位
                for (int i = 0; i < allImages.size(); i++) {
                    // TextUtils.isEmpty treats null and "" alike, so a model whose paths were
                    // never set counts as having free slots.
                    if (TextUtils.isEmpty(buyInfo.getPathpic1())) {
                        buyInfo.setPathpic1(allImages.get(i));
                        uploadPicture(1, buyInfo);
                    } else if (TextUtils.isEmpty(buyInfo.getPathpic2())) {
                        buyInfo.setPathpic2(allImages.get(i));
                        uploadPicture(2, buyInfo);
                    } else if (TextUtils.isEmpty(buyInfo.getPathpic3())) {
                        buyInfo.setPathpic3(allImages.get(i));
                        uploadPicture(3, buyInfo);
                    }
                }
                break;
            case 1:
                // 添加单张图片到第一个空位
                if (TextUtils.isEmpty(buyInfo.getPathpic1())) {
                    // Returning right after the first free slot means one path fills only one
                    // slot. When all three are filled, control falls through to break and the
                    // image is ignored.
                    buyInfo.setPathpic1(imagePath);
                    uploadPicture(1, buyInfo);
                    return;
                }
                if (TextUtils.isEmpty(buyInfo.getPathpic2())) {
                    buyInfo.setPathpic2(imagePath);
                    uploadPicture(2, buyInfo);
                    return;
                }
                if (TextUtils.isEmpty(buyInfo.getPathpic3())) {
                    buyInfo.setPathpic3(imagePath);
                    uploadPicture(3, buyInfo);
                    return;
                }
                break;
        }
    }

    /**
     * 收集评价列表数据
     * 从各个评价项视图中收集评价内容和评分信息
     */
    private void collectAssessList() {
        // While itemHolders is null nothing is collected and goodsAssessArray keeps its previous
        // content. The view-only path never builds editable rows, so it stays null there.
        if (null != itemHolders) {
            // A fresh array on every submit keeps repeated taps from stacking duplicate entries.
            goodsAssessArray = new JSONArray();

            // Loops over the model list and reads itemHolders at the same index; buildEditViews
            // fills the two lists together.
            for (int index = 0; index < orderBuyInfoModelList.size(); index++) {
                // 获取评价内容
                EvaluateItemHolder holder = itemHolders.get(index);
                // An empty comment on any row shows a toast and returns, leaving a shorter array.
                // submitAssess detects that by size and sends nothing.
                String content = holder.inputView.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(this, "商品评价不能为空");
                    return;
                }

                // 获取评分信息
                String rating = String.valueOf((int) holder.ratingBar.getRating());
                // The int cast truncates the rating before conversion, so a bar showing 3.5 is
                // sent as "3".
                if (TextUtils.isEmpty(rating)) {
                    ToastUtils.showToast(this, "商品评分不能为空");
                    return;
                }

                // 构建评价数据JSON对象
                JSONObject assessData = new JSONObject();
                // Goods id and spec are read from the model's goodsCost and goodsWeight fields and
                // sent under the keys goodsId and gooodsSpec exactly as spelled.
                assessData.put("goodsId", orderBuyInfoModelList.get(index).getGoodsCost());
                assessData.put("gooodsSpec", orderBuyInfoModelList.get(index).getGoodsWeight());
                assessData.put("sellerId", sellerId);
                assessData.put("assessScore", rating);
                assessData.put("assessText", content);
                assessData.put("anonymousFlag", "");
                // These hold the URLs stored by the upload callbacks. A photo whose upload has not
                // finished, or failed, contributes whatever that field held before.
                assessData.put("assessPic1", orderBuyInfoModelList.get(index).getPicture1());
                assessData.put("assessPic2", orderBuyInfoModelList.get(index).getPicture2());
                assessData.put("assessPic3", orderBuyInfoModelList.get(index).getPicture3());

                // 添加到评价数组
                goodsAssessArray.add(assessData);
            }
        }
    }

    /**
     * 初始化视图组件
     * 设置各种控件的事件监听器和初始状态
     */
    private void initViews() {
        // 初始化顶部布局
        topLayout = findViewById(R.id.top);

        // 初始化提交按钮
        submitButton = (TextView) findViewById(R.id.tv_btn_submit);
        // The activity itself handles the submit and star taps; onClick dispatches on the view id.
        submitButton.setOnClickListener(this);

        // 初始化评价标签网格
        markGrid = (GridView) findViewById(R.id.gv_365mark);

        // 初始化星级评分控件
        starImage1 = (ImageView) findViewById(R.id.iv_365star1);
        starImage2 = (ImageView) findViewById(R.id.iv_365star2);
        starImage3 = (ImageView) findViewById(R.id.iv_365star3);
        starImage4 = (ImageView) findViewById(R.id.iv_365star4);
        starImage5 = (ImageView) findViewById(R.id.iv_365star5);

        // 设置评价标签适配器
        markAdapter = new EvaluateAdapter(getApplicationContext(), evaluateMode);
        // The star icons below get click listeners only when evaluateMode is not "1". An existing
        // evaluation therefore shows a fixed score that tapping cannot change.
        markGrid.setAdapter(markAdapter);

        // 设置星级评分控件点击事件
        if(!evaluateMode.equals("1")){
            // 设置点击事件监听器
            starImage1.setOnClickListener(this);
            starImage2.setOnClickListener(this);
            starImage3.setOnClickListener(this);
            starImage4.setOnClickListener(this);
            starImage5.setOnClickListener(this);
        }
        // 初始化评价项容器
        itemContainer = (LinearLayout) findViewById(R.id.layout_add_view);

        // 初始化配送员信息视图
        dispatchLogoView = findViewById(R.id.dispatch_logo);
        dispatchNameView = findViewById(R.id.dispatch_name);
        arriveTimeView = findViewById(R.id.dispatch_arriveTime);

        // 初始化商家信息视图
        sellNameText = (TextView)findViewById(R.id.sell_name);
        // sellerName must already be read from the intent, which is why onCreate calls initViews
        // only after reading the extras.
        sellNameText.setText(sellerName);
        sellLogoView = (ImageView)findViewById(R.id.sell_logo);

        // 初始化促销信息视图
        discountText = (TextView)findViewById(R.id.discount_text);
        shopText = (TextView)findViewById(R.id.shop_text);
    }

    /**
     * 加载评价详情数据
     * 从服务器获取指定订单的评价详情信息
     */
    private void loadAssessDetail() {
        // 构建请求参数
        HttpCommonParams requestParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        // Uses the same assessPage interface as loadAssessTypes but also sends the assessId. The
        // response fills read-only rows.
        requestParams.addBodyParameter("interfaceName", "mineOrderController/assessPage");
        requestParams.addBodyParameter("orderId",orderId);
        requestParams.addBodyParameter("assessId",assessId);


        // 发送HTTP请求
        HttpUtil.doPost(this, requestParams, new HttpCallback(UserEvaluateActivity.this, requestParams) {
            @Override
            public void onSuccess(String responseResult) {
                // canContinue and obj are fields inherited from HttpCallback. Only an errorcode of
                // 100 leads to the screen being filled; any other code leaves it as it is, with no
                // message.
                super.onSuccess(responseResult);
                DialogUtils.dismissLoadingDialog();

                // 检查请求是否成功
                if (!canContinue) {
                    return;
                }

                // 处理响应数据
                if (100 == obj.getInteger("errorcode")) {
                    // 隐藏提交按钮
                    submitButton.setVisibility(View.GONE);

                    // 解析数据对象
                    JSONObject dataObj = obj.getJSONObject("data");
                    JSONObject assessTypeMap = dataObj.getJSONObject("assessTypeMap");
                    JSONArray defaultAssessList = assessTypeMap.getJSONArray("5");

                    // 设置默认评价项
                    currentItems = new ArrayList<EvaluateBaen>();
                    // The "5" tag list is reused as the labels to show. Every item is marked
                    // checked and given an empty id. A missing "5" key makes defaultAssessList
                    // null.
                    for (int i = 0; i < defaultAssessList.size(); i++) {
                        JSONObject assessObj = defaultAssessList.getJSONObject(i);
                        String content = assessObj.getString("content");

                        EvaluateBaen assessItem = new EvaluateBaen();
                        assessItem.setId("");
                        assessItem.setName(content);
                        assessItem.setCheck(true); // 设置为已选中状态
                        currentItems.add(assessItem);
                    }
                    markAdapter.setItems(currentItems);

                    // 设置星级评分
                    String senderScore = dataObj.getString("senderScore");
                    // parseInt throws NumberFormatException if senderScore is null or not a whole
                    // number. A value outside 1 to 5 leaves the star icons as they were.
                    starScore = Integer.parseInt(senderScore);
                    updateStarImages();

                    // 显示评价网格
                    markGrid.setVisibility(View.VISIBLE);

                    // 获取商品评价列表
                    JSONArray goodsAssessList = dataObj.getJSONArray("goodsAssessList");

                    // 设置配送员信息
                    JSONObject dispatchMap = dataObj.getJSONObject("dispatchMap");
                    // 加载配送员头像
                    ImageLoader3.loadImageWithPlaceholder(UserEvaluateActivity.this, dispatchMap.getString("logo"), 
                            com.fenvilin.errands.R.drawable.pic_placeholder, dispatchLogoView);

                    // 加载商家Logo
                    ImageLoader3.loadImageWithPlaceholder(UserEvaluateActivity.this, dispatchMap.getString("sellerLogo"), 
                            com.fenvilin.errands.R.drawable.pic_placeholder, sellLogoView);
                    // Name and arrival time come from dispatchMap, the same object that supplies
                    // both logos.
                    dispatchNameView.setText(dispatchMap.getString("name"));
                    arriveTimeView.setText(dispatchMap.getString("arriveTime"));

                    // 显示已有的商品评价数据
                    showGoodsAssess(goodsAssessList);
                }
            }
        });
    }

    /**
     * 根据评分更新星级图标显示
     */
    private void updateStarImages() {
        // Lights the first starScore icons and dims the rest. Example: 3 lights icons 1 to 3 and
        // dims 4 and 5. Any value outside 1 to 5 matches no case and changes nothing.
        switch (starScore) {
            case 1:
                starImage1.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage2.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage3.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage4.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage5.setImageResource(R.mipmap.icon_evaluate_nor);
                break;
            case 2:
                starImage1.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage2.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage3.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage4.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage5.setImageResource(R.mipmap.icon_evaluate_nor);
                break;
            case 3:
                starImage1.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage2.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage3.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage4.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage5.setImageResource(R.mipmap.icon_evaluate_nor);
                break;
            case 4:
                starImage1.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage2.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage3.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage4.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage5.setImageResource(R.mipmap.icon_evaluate_nor);
                break;
            case 5:
                starImage1.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage2.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage3.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage4.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage5.setImageResource(R.mipmap.icon_evaluate_sel);
                break;
        }
    }

    /**
     * 展示商品评价信息
     * 将已有的商品评价数据填充到评价项视图中
     * @param assessList 商品评价列表
     */
    private void showGoodsAssess(JSONArray assessList) {
        // Builds one row per returned assessment and indexes goodsImages by the same position. The
        // intent's image list therefore needs at least as many entries as the server returns.
        for (int i = 0; i < assessList.size(); i++) {
            JSONObject assessObj = assessList.getJSONObject(i);

            // 加载评价项布局
            View itemView = LayoutInflater.from(this)
                    .inflate(R.layout.item_user_evaluate, itemContainer, false);
            itemView.measure(0, 0);
            itemContainer.addView(itemView);

            // 设置商品图片
            ImageView goodsImage = (ImageView) itemView.findViewById(R.id.logo);
            x.image().bind(goodsImage, goodsImages.get(i));

            // 配置图片网格
            HorizontalListView imageGrid = (HorizontalListView) itemView.findViewById(R.id.imgListView);
            List<String> imagePaths = new ArrayList<>();

            // 获取评价图片
            String pic1 = assessObj.getString("assessPic1");
            String pic2 = assessObj.getString("assessPic2");
            String pic3 = assessObj.getString("assessPic3");

            // 添加图片路径到列表
            if (pic1 != null) {
                // Each missing photo (null) becomes an empty string, so the picker always receives
                // exactly three entries, the same as the editable rows.
                imagePaths.add(pic1);
            }else {
                imagePaths.add("");
            }
            if (pic2 != null) {
                imagePaths.add(pic2);
            }else {
                imagePaths.add("");
            }
            if (pic3 != null) {
                imagePaths.add(pic3);
            }else {
                imagePaths.add("");
            }

            // 设置评价内容和评分
            EditText editText = (EditText) itemView.findViewById(R.id.edit_input);
            editText.setText(assessObj.getString("assessText"));
            RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.start);
           // assessScore is parsed as an integer string. A decimal such as "4.5", or a null value,
           // throws NumberFormatException.
           ratingBar .setRating(Integer.parseInt(assessObj.getString("assessScore")));


            // 设置图片网格适配器
            ImagePickerAdapter imageAdapter = new ImagePickerAdapter(this, imagePaths,true);
            // This adapter gets true where buildEditViews passes false, and no remove or change
            // listeners are attached. Photo actions on these rows never reach deletePicture or
            // handleImageChanges.
            imageGrid.setAdapter(imageAdapter);
        }
    }

    /**
     * 上传图片到OSS
     * @param picIndex 图片索引
     * @param buyInfo 订单信息对象
     */
    private void uploadPicture(int picIndex, final OrderBuyInfoModel buyInfo) {
        // For slot N, the method compresses the local file and replaces pathpicN with the
        // compressed copy's path. It then uploads that file under a name built from user id,
        // timestamp and a two-digit slot suffix, and on success stores the URL in pictureN.
        // Failures are only logged, so pictureN keeps its earlier value. Indexes other than 1 to 3
        // do nothing.
        switch (picIndex) {
            case 1:
                // 上传第一张图片
                File file1 = new File(buyInfo.getPathpic1());
                // Overwriting the path with the compressed copy's path keeps the slot marked as
                // taken, and makes the upload send the compressed file.
                buyInfo.setPathpic1(ImageCompressor.with(UserEvaluateActivity.this).compress(file1).getPath());
                // Example: for user id 42 and timestamp T the name is "42_T_01". The suffix keeps
                // the three slots apart even when getTimestamp returns the same value for uploads
                // started together.
                String fileName1 = AppSession.USER_ID + "_" + DensityUtil.getTimestamp() + "_01";
                OssUploader.uploadGoodsImage(UserEvaluateActivity.this, buyInfo.getPathpic1(), fileName1, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The stored URL is a fixed host prefix plus the object key taken from the
                        // request, not a value read from the result.
                        String pic = "http://cdn.example/" + request.getObjectKey();
                        buyInfo.setPicture1(pic);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        Log.d("上传1", (clientExcepion == null ? null : clientExcepion.getMessage()) + ">>>>" + (serviceException == null ? null : serviceException.getRawMessage()));
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    }
                });
                break;
            case 2:
                // 上传第二张图片
                File file2 = new File(buyInfo.getPathpic2());
                buyInfo.setPathpic2(ImageCompressor.with(UserEvaluateActivity.this).compress(file2).getPath());
                String fileName2 = AppSession.USER_ID + "_" + DensityUtil.getTimestamp() + "_02";
                OssUploader.uploadGoodsImage(UserEvaluateActivity.this, buyInfo.getPathpic2(), fileName2, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String pic = "http://cdn.example/" + request.getObjectKey();
                        buyInfo.setPicture2(pic);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        Log.d("上传2", (clientExcepion == null ? null : clientExcepion.getMessage()) + ">>>>" + (serviceException == null ? null : serviceException.getRawMessage()));
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    }
                });
                break;
            case 3:
                // 上传第三张图片
                File file3 = new File(buyInfo.getPathpic3());
                buyInfo.setPathpic3(ImageCompressor.with(UserEvaluateActivity.this).compress(file3).getPath());
                String fileName3 = AppSession.USER_ID + "_" + DensityUtil.getTimestamp() + "_03";
                OssUploader.uploadGoodsImage(UserEvaluateActivity.this, buyInfo.getPathpic3(), fileName3, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String pic = "http://cdn.example/" + request.getObjectKey();
                       buyInfo.setPicture3(pic);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        Log.d("上传3", (clientExcepion == null ? null : clientExcepion.getMessage()) + ">>>>" + (serviceException == null ? null : serviceException.getRawMessage()));
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    }
                });
                break;
        }
    }

    /**
     * 提交用户评价
     * 收集所有评价信息并发送到服务器
     */
    public void submitAssess() {
        // 检查是否选择了星级
        if (starScore == 0) {
            // Only 0 is rejected. starScore starts at 5 and star taps set it to a value from 1 to
            // 5.
            ToastUtils.showToast(UserEvaluateActivity.this, "请选择星级！");
            return;
        }

        // 收集选中的评价标签
        String selectedLabels = "";
        // Each checked tag adds a comma and then its name, so the result starts with a comma.
        // Example: checked tags A and B give ",A,B"; no checked tags give "".
        for (int i = 0; i < currentItems.size(); i++) {
            if (currentItems.get(i).isCheck()) {
                selectedLabels += "," + currentItems.get(i).getName();
            }
        }

        // 收集选中的评价ID
        String selectedIds = "";
        // Built by the same walk over the same list, so the k-th entry here belongs to the k-th
        // name in selectedLabels.
        for (int i = 0; i < currentItems.size(); i++) {
            if (currentItems.get(i).isCheck()) {
                selectedIds += "," + currentItems.get(i).getId();
            }
        }

        // 收集评价列表
        collectAssessList();
        // A shorter array means collectAssessList stopped at an empty comment and already showed a
        // toast, so nothing is sent. When itemHolders is null, this check is skipped and the
        // request goes ahead.
        if (null != itemHolders && goodsAssessArray.size() != orderBuyInfoModelList.size()) {
            return;
        }

        // 构建提交参数
        String nickName = SpUtil.getString(UserEvaluateActivity.this, "buyerName");
        // The request goes to the ShopBuyerController gateway, and the action is chosen by the
        // interfaceName field.
        HttpCommonParams requestParams = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        requestParams.addBodyParameter("interfaceName", "mineOrderController/assessOrder");
        requestParams.addBodyParameter("orderId", orderId);
        requestParams.addBodyParameter("senderScore", starScore + "");
        // Tag names are sent as content and tag ids as senderContent.
        requestParams.addBodyParameter("content", selectedLabels);
        requestParams.addBodyParameter("senderContent", selectedIds);
        requestParams.addBodyParameter("userId", AppSession.USER_ID);
        requestParams.addBodyParameter("buyerName", nickName);
        // The per-item array is serialized into a single JSON string form field.
        requestParams.addBodyParameter("goodsAssessList", goodsAssessArray.toJSONString());

        // 显示加载对话框
        DialogUtils.showDefaultLoadingDialog(UserEvaluateActivity.this);

        // 发送HTTP请求
        HttpUtil.doPost(UserEvaluateActivity.this, requestParams, new HttpCallback(UserEvaluateActivity.this, requestParams) {

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String responseResult) {
                super.onSuccess(responseResult);

                // 检查请求是否成功
                if (!canContinue) {
                    return;
                }

                // 处理响应数据
                if (100 == obj.getInteger("errorcode")) {
                    // 显示成功提示
                    SuccessPop successPop = new SuccessPop(UserEvaluateActivity.this, "评价成功");
                    // The popup is anchored to topLayout, and the activity finishes right after it
                    // is shown.
                    successPop.showAtLocation(topLayout, Gravity.CENTER, 0, 0);

                    // 关闭当前页面
                    UserEvaluateActivity.this.finish();
                } else {
                    // 显示错误提示
                    DialogUtils.showToast(getApplicationContext(), obj.getString("message"));
                }
            }
        });
    }

    /**
     * 加载评价类型数据
     * 从服务器获取各种星级对应的评价标签
     */
    public void loadAssessTypes() {
        // 构建请求参数
        HttpCommonParams requestParams = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        // Same interface as loadAssessDetail with an empty assessId. The response is read for tag
        // lists under the keys "1" to "5".
        requestParams.addBodyParameter("interfaceName", "mineOrderController/assessPage");
        requestParams.addBodyParameter("assessId", "");
        requestParams.addBodyParameter("orderId", orderId);

        // 显示加载对话框
        DialogUtils.showDefaultLoadingDialog(UserEvaluateActivity.this);

        // 发送HTTP请求
        HttpUtil.doPost(this, requestParams, new HttpCallback(UserEvaluateActivity.this, requestParams) {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // The loading dialog shown above is dismissed in onError, onFinished and onSuccess
                // alike.
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String responseResult) {
                super.onSuccess(responseResult);
                DialogUtils.dismissLoadingDialog();

                // 检查请求是否成功
                if (!canContinue) {
                    return;
                }

                // 处理响应数据
                if (100 == obj.getInteger("errorcode")) {
                    // 获取数据对象
                    JSONObject dataObj = obj.getJSONObject("data");

                    // 获取各种类型的评价数据
                    JSONObject assessTypeMap = dataObj.getJSONObject("assessTypeMap");
                    // Any level key may be absent. A null array keeps that key out of assessMap,
                    // and a tap on that star in onClick then keeps the previous tags.
                    JSONArray assess1 = assessTypeMap.getJSONArray("1");
                    JSONArray assess2 = assessTypeMap.getJSONArray("2");
                    JSONArray assess3 = assessTypeMap.getJSONArray("3");
                    JSONArray assess4 = assessTypeMap.getJSONArray("4");
                    JSONArray assess5 = assessTypeMap.getJSONArray("5");

                    // 处理1星评价数据
                    if (null != assess1) {
                        // currentItems is reassigned for each level that is present, so after
                        // these blocks it points to the last non-null level, which is "5" when
                        // that key exists.
                        currentItems = new ArrayList<EvaluateBaen>();
                        for (int i = 0; i < assess1.size(); i++) {
                            JSONObject assessObj = assess1.getJSONObject(i);
                            String content = assessObj.getString("content");
                            String assessId = assessObj.getString("assessId");

                            EvaluateBaen assessItem = new EvaluateBaen();
                            assessItem.setId(assessId);
                            assessItem.setName(content);
                            currentItems.add(assessItem);
                        }
                        assessMap.put("1", currentItems);
                    }

                    // 处理2星评价数据
                    if (null != assess2) {
                        currentItems = new ArrayList<EvaluateBaen>();
                        for (int i = 0; i < assess2.size(); i++) {
                            JSONObject assessObj = assess2.getJSONObject(i);
                            String content = assessObj.getString("content");
                            String assessId = assessObj.getString("assessId");

                            EvaluateBaen assessItem = new EvaluateBaen();
                            assessItem.setId(assessId);
                            assessItem.setName(content);
                            currentItems.add(assessItem);
                        }
                        assessMap.put("2", currentItems);
                    }

                    // 处理3星评价数据
                    if (null != assess3) {
                        currentItems = new ArrayList<EvaluateBaen>();
                        for (int i = 0; i < assess3.size(); i++) {
                            JSONObject assessObj = assess3.getJSONObject(i);
                            String content = assessObj.getString("content");
                            String assessId = assessObj.getString("assessId");

                            EvaluateBaen assessItem = new EvaluateBaen();
                            assessItem.setId(assessId);
                            assessItem.setName(content);
                            currentItems.add(assessItem);
                        }
                        assessMap.put("3", currentItems);
                    }

                    // 处理4星评价数据
                    if (null != assess4) {
                        currentItems = new ArrayList<EvaluateBaen>();
                        for (int i = 0; i < assess4.size(); i++) {
                            JSONObject assessObj = assess4.getJSONObject(i);
                            String content = assessObj.getString("content");
                            String assessId = assessObj.getString("assessId");

                            EvaluateBaen assessItem = new EvaluateBaen();
                            assessItem.setId(assessId);
                            assessItem.setName(content);
                            currentItems.add(assessItem);
                        }
                        assessMap.put("4", currentItems);
                    }

                    // 处理5星评价数据
                    if (null != assess5) {
                        currentItems = new ArrayList<EvaluateBaen>();
                        for (int i = 0; i < assess5.size(); i++) {
                            JSONObject assessObj = assess5.getJSONObject(i);
                            String content = assessObj.getString("content");
                            String assessId = assessObj.getString("assessId");

                            EvaluateBaen assessItem = new EvaluateBaen();
                            assessItem.setId(assessId);
                            assessItem.setName(content);
                            currentItems.add(assessItem);
                        }
                        // The grid shows the 5-star tags only when key "5" exists, which matches
                        // the initial starScore of 5.
                        assessMap.put("5", currentItems);

                        // 将5星评价数据设置到适配器
                        markAdapter.setItems(assessMap.get("5"));
                    }

                    // 加载配送员信息
                    JSONObject dispatchMap = dataObj.getJSONObject("dispatchMap");
                    // 加载商家Logo
                    ImageLoader3.loadImageWithPlaceholder(UserEvaluateActivity.this, dispatchMap.getString("sellerLogo"), 
                            com.fenvilin.errands.R.drawable.pic_placeholder, sellLogoView);
                    // 加载配送员头像
                    ImageLoader3.loadImageWithPlaceholder(UserEvaluateActivity.this, dispatchMap.getString("logo"), 
                            com.fenvilin.errands.R.drawable.pic_placeholder, dispatchLogoView);
                    // The submit button becomes visible only after this load succeeds with
                    // errorcode 100.
                    dispatchNameView.setText(dispatchMap.getString("name"));
                    arriveTimeView.setText(dispatchMap.getString("arriveTime"));

                    // 显示提交按钮
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    // 显示错误提示
                    DialogUtils.showToast(getApplicationContext(), obj.getString("message"));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A star tap lights the icons up to the tapped one, sets starScore, then swaps the tag
        // grid to that level's list. If assessMap has no non-empty list for the level, the method
        // returns early and the grid and currentItems keep the previous level's tags. Submit then
        // sends those tags together with the new score.
        switch (view.getId()) {
            case R.id.tv_btn_submit:
                submitAssess();
                break;
            case R.id.iv_365star1:
                markGrid.setVisibility(View.VISIBLE);
                starImage1.setImageResource(R.mipmap.icon_evaluate_sel);
                // starScore is set before the early return below, so the chosen score holds even
                // when level 1 has no tags.
                starScore = 1;
                starImage2.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage3.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage4.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage5.setImageResource(R.mipmap.icon_evaluate_nor);
                if (null == assessMap || assessMap.get("1") == null || assessMap.get("1").size() == 0) {
                    return;
                }
                // The adapter and currentItems must change together, because submitAssess reads
                // the check flags from currentItems.
                markAdapter.setItems(assessMap.get("1"));

                // 更新当前评价项为1星评价
                currentItems = assessMap.get("1");
                break;
            case R.id.iv_365star2:
                markGrid.setVisibility(View.VISIBLE);
                starImage1.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage2.setImageResource(R.mipmap.icon_evaluate_sel);
                starScore = 2;
                starImage3.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage4.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage5.setImageResource(R.mipmap.icon_evaluate_nor);
                if (null == assessMap || assessMap.get("2") == null || assessMap.get("2").size() == 0) {
                    return;
                }
                markAdapter.setItems(assessMap.get("2"));

                // 更新当前评价项为2星评价
                currentItems = assessMap.get("2");
                break;
            case R.id.iv_365star3:
                markGrid.setVisibility(View.VISIBLE);
                starImage1.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage2.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage3.setImageResource(R.mipmap.icon_evaluate_sel);
                starScore = 3;
                starImage4.setImageResource(R.mipmap.icon_evaluate_nor);
                starImage5.setImageResource(R.mipmap.icon_evaluate_nor);
                if (null == assessMap || assessMap.get("3") == null || assessMap.get("3").size() == 0) {
                    return;
                }
                markAdapter.setItems(assessMap.get("3"));

                // 更新当前评价项为3星评价
                currentItems = assessMap.get("3");
                break;
            case R.id.iv_365star4:
                markGrid.setVisibility(View.VISIBLE);
                starImage1.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage2.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage3.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage4.setImageResource(R.mipmap.icon_evaluate_sel);
                starScore = 4;
                starImage5.setImageResource(R.mipmap.icon_evaluate_nor);
                if (null == assessMap || assessMap.get("4") == null || assessMap.get("4").size() == 0) {
                    return;
                }
                markAdapter.setItems(assessMap.get("4"));

                // 更新当前评价项为4星评价
                currentItems = assessMap.get("4");
                break;
            case R.id.iv_365star5:
                markGrid.setVisibility(View.VISIBLE);
                starScore = 5;
                starImage1.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage2.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage3.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage4.setImageResource(R.mipmap.icon_evaluate_sel);
                starImage5.setImageResource(R.mipmap.icon_evaluate_sel);
                if (null == assessMap || assessMap.get("5") == null || assessMap.get("5").size() == 0) {
                    return;
                }
                markAdapter.setItems(assessMap.get("5"));

                // 更新当前评价项为5星评价
                currentItems = assessMap.get("5");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SOFT_INPUT_ADJUST_PAN pans the window so the focused comment box stays visible.
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user_evaluate);
        initTitle_V2("评价");
        findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button asks before leaving. Only onConfirm finishes the activity, and
                // the form's contents are dropped; onCancel does nothing.
                AskDialogNew adn = new AskDialogNew(UserEvaluateActivity.this, "确定关闭评价？", "关闭评价将不再保留当前评价信息");
                adn.setCallback(new BaseDialog.DialogBtnCallback() {
                    @Override
                    public void onConfirm(android.os.Bundle data) {
                        UserEvaluateActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                adn.show();
            }
        });
        // 获取传递的参数
        Intent intent = getIntent();
        // The order id extra uses the key "orderid" in lower case, unlike the camel-case keys
        // below.
        orderId = intent.getStringExtra("orderid");

        sellerId=intent.getStringExtra("sellerId");

        sellerName=intent.getStringExtra("sellerName");
        // These three lists must have matching lengths, because buildEditViews reads them by the
        // same index.
        goodsIds=intent.getStringArrayListExtra("goodsId");
        goodsSpecs=intent.getStringArrayListExtra("goodsSpec");
        goodsImages =intent.getStringArrayListExtra("image");
        assessId=intent.getStringExtra("assessId");
        dispatchType=intent.getStringExtra("DispatchType");

        // 设置评价模式
        if(TextUtils.isEmpty(assessId)){
            // A null or empty assessId selects mode "2" and the editable path below. Any other
            // value selects mode "1" and the read-only path.
            evaluateMode="2";
        }else{
            evaluateMode="1";
        }

        // 初始化视图
        initViews();

        // 根据是否有assessId加载不同的评价内容
        if(StringUtils.isNotEmpty(assessId)){
            discountText.setVisibility(View.VISIBLE);
            shopText.setVisibility(View.VISIBLE);
            // When dispatchType equals "1302", the top layout is hidden.
            if ("1302".equals(dispatchType)) {
                topLayout.setVisibility(View.GONE);
            }
            // loadAssessDetail builds its own rows from the server list. buildEditViews is not
            // called on this path, so itemHolders stays null.
            loadAssessDetail();
        }else{
            // 评分
            loadAssessTypes();

            // 初始化输入控件
            buildEditViews();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 评价项持有者类
     * 作为内部类定义在Activity中，可以直接访问外部Activity的成员
     */
    private class EvaluateItemHolder {
        /**
         * Holds one row's comment box and rating bar. With a null view it looks them up in the
         * activity layout instead. The constructor appends the holder to itemHolders, so building
         * one before buildEditViews creates that list throws NullPointerException.
         */
        private EditText inputView;       // 评价输入框
        private RatingBar ratingBar;      // 星级评分控件

        /**
         * 构造函数
         * @param view 评价项根视图
         */
        EvaluateItemHolder(View view) {
            // 初始化评价输入框
            inputView = (EditText) (view == null ? findViewById(R.id.edit_input) : view.findViewById(R.id.edit_input));
            
            // 初始化星级评分控件
            ratingBar = (RatingBar) (view == null ? findViewById(R.id.start) : view.findViewById(R.id.start));
            
            // 将当前对象添加到itemHolders列表中
            itemHolders.add(this);
        }
    }


}
