/*
 * Lets the user pick a goods category from a server-loaded grid, optionally type a custom goods
 * name, set an integer weight and write a remark, then hands all of it back to the caller with
 * setResult. onCreate reads the incoming extras (goodsName, goodsId, weight, remarkInfo, remark,
 * TAG), builds the remark tags, wires the listeners and then requests the goods list. The response
 * fills the grid and re-selects the entry whose id matches the incoming goodsId. Weight changes
 * through the plus/minus buttons or an inline editor that commits when a touch lands outside it,
 * and both paths keep it between DeliveryMainActivity.weightIndex and extraWeight. Two text
 * watchers reject emoji by restoring the last emoji-free text.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.FrontPageGridAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.tagview.NewGoodsTagView;
import com.pt365.common.view.ClearEditText;
import com.pt365.common.view.GrideViewScroll;
import com.pt365.model.ButFrontPageModel;
import com.pt365.model.TagModel;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 物品信息选择页面
 *
 */
@Deprecated
@ContentView(R.layout.delivery_main_activity_goods)
public class DeliveryMainGoodsActivity extends BaseActivity {

    @ViewInject(R.id.delivery_main_goods_view)
    private RelativeLayout goodsView;
    @ViewInject(R.id.delivery_main_goods_edt)
    private ClearEditText goodsEdt;
    @ViewInject(R.id.gv_type)
    private GrideViewScroll gridView;
    private FrontPageGridAdapter adapter;
    @ViewInject(R.id.delivery_main_goods_weight_view)
    private LinearLayout weightView;
    @ViewInject(R.id.main_view)
    private View mainView;
    @ViewInject(R.id.weightnum_edt)
    private EditText weightEdt;
    @ViewInject(R.id.weightnum_txt)
    private TextView weightTxt;
    @ViewInject(R.id.tip2)
    private TextView tipView;
    @ViewInject(R.id.delivery_main_low)
    private ImageView lowButton;
    @ViewInject(R.id.delivery_main_add)
    private ImageView addButton;
    @ViewInject(R.id.goods_content_txt)
    private EditText goodsContentEdt;
    @ViewInject(R.id.goods_main_label_gridView)
    private NewGoodsTagView tagView;

    /**
     * Grid entries, filled only from the queryGoodsInfo response; onItemClick indexes this list by
     * grid position, so its order must match the adapter's.
     */
    private List<ButFrontPageModel> models = new ArrayList<>();
    /**
     * For a normal entry this is set from the grid; for a custom entry it is read from goodsEdt
     * only when sure runs.
     */
    private String goodsName = "";
    private String goodsId = "";
    /**
     * Set from the tapped item's insuredMoney; an entry that is only preselected from the incoming
     * goodsId does not set it, so it stays empty until a grid tap.
     */
    private String goodsPrice = "";
    /**
     * Starts at 1 and is replaced by the "weight" extra in onCreate.
     */
    private int weight = 1;

    private ArrayList<String> remarks = new ArrayList<>();
    private List<TagModel> tagModels = new ArrayList<>();
    /**
     * True while the selected entry has type "1"; it makes sure read the name from goodsEdt
     * instead of goodsName.
     */
    private boolean customInput = false;
    private JSONArray goodsArray = new JSONArray();
    /**
     * Text the goods editor falls back to when an emoji is detected; the watcher keeps it updated.
     */
    private String lastValidText = "";
    /**
     * A chunk of two or more characters, which covers a single emoji made of a UTF-16 surrogate
     * pair, triggers the emoji check. The field then reverts to lastValidText with the cursor at
     * its end. Because setText fires this watcher again with emoji-free text, the nested call only
     * refreshes lastValidText.
     */
    private TextWatcher goodsEdtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count >= 2) {
                if (StringUtils.containsEmoji(s.toString())) {
                    DialogUtils.showMessage(DeliveryMainGoodsActivity.this, "不允许输入表情");
                    goodsEdt.setText("" + lastValidText);
                    if (!TextUtils.isEmpty(lastValidText)) {
                        goodsEdt.setSelection(lastValidText.length());
                    }
                }
            }
            // Only emoji-free text is remembered, so a rejected insertion always has an earlier
            // clean value to fall back to.
            if (!StringUtils.containsEmoji(s.toString())) {
                lastValidText = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    private String remarkText = "";
    /**
     * Same emoji guard as goodsEdtWatcher, applied to the remark editor and remembering its last
     * clean text in remarkText.
     */
    private TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count >= 2) {
                if (StringUtils.containsEmoji(s.toString())) {//true是表示字符串中包含emoji表情
                    DialogUtils.showMessage(DeliveryMainGoodsActivity.this, "不允许输入表情");
                    goodsContentEdt.setText("" + remarkText);
                    if (!TextUtils.isEmpty(remarkText)) {
                        goodsContentEdt.setSelection(remarkText.length());
                    }
                }
            }
            if (!StringUtils.containsEmoji(s.toString())) {
                remarkText = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setAlpha(this, 0);
        // The extras are read before setupListeners because that method writes weight into
        // weightTxt.
        goodsName = getIntent().getStringExtra("goodsName");
        goodsId = getIntent().getStringExtra("goodsId");
        weight = getIntent().getIntExtra("weight", 1);
        // TAG == 1 hides the whole weight section; any other value, or a missing extra, leaves it
        // shown.
        if (getIntent().getIntExtra("TAG", 0) == 1) {
            weightView.setVisibility(View.GONE);
        }

        remarks = getIntent().getStringArrayListExtra("remarkInfo");
        // Each remark string becomes one TagModel; tag clicks look up tagModels by position, so
        // this order must match the order in which the tags are added.
        for (int i = 0; i < remarks.size(); i++) {
            TagModel model = new TagModel();
            model.setTabName(remarks.get(i));
            tagModels.add(model);
        }
        addRemarkTags();
        setupListeners();
        // An empty mainGoodsId is sent, so the request is filtered by the session area only.
        loadGoodsInfo(AppSession.AREA_ID, "");
    }

    /**
     * Hides the inline editor and keyboard, strips leading zeros and parses the number. The checks
     * then run in order: empty, zero, below weightIndex, above extraWeight, and the first three
     * fall back to weightIndex. With weightIndex 1 and extraWeight 50: "007" gives 7, "80" gives
     * 50, and "0" becomes "" and takes the empty branch, giving 1. The editor is cleared so the
     * next opening starts from weightTxt.
     */
    private void commitWeight() {
        weightEdt.setVisibility(View.GONE);
        weightEdt.clearFocus();
        DensityUtil.setSoftInput(DeliveryMainGoodsActivity.this, weightEdt, false);
        String weightStr = removeLeadingZeros(weightEdt.getText().toString());
        if (TextUtils.isEmpty(weightStr)) {
            weightStr = String.valueOf(DeliveryMainActivity.weightIndex);
            ToastUtils.show(DeliveryMainGoodsActivity.this, "重量不能为空");
        }
        weight = DensityUtil.toInt(weightStr);
        if (weight == 0) {
            weight = DeliveryMainActivity.weightIndex;
            ToastUtils.show(DeliveryMainGoodsActivity.this, "重量不能为0");
        }
        if (weight < DeliveryMainActivity.weightIndex) {
            weight = DeliveryMainActivity.weightIndex;
            ToastUtils.show(DeliveryMainGoodsActivity.this, "重量不能小于" + String.valueOf(weight) + "kg");
        }
        if (weight > DeliveryMainActivity.extraWeight) {
            weight = DeliveryMainActivity.extraWeight;
            ToastUtils.show(DeliveryMainGoodsActivity.this, "重量不能大于" + String.valueOf(weight) + "kg");
        }
        weightTxt.setText(String.valueOf(weight));
        weightEdt.setText("");
    }

    /**
     * Compares the event's raw screen coordinates with the view's on-screen rectangle; points
     * exactly on the edges count as inside.
     */
    private boolean isTouchInside(View editText, MotionEvent ev) {
        int[] coords = new int[2];
        editText.getLocationOnScreen(coords);
        int x = coords[0];
        int y = coords[1];
        if (ev.getRawX() < x || ev.getRawX() > x + editText.getWidth()
                || ev.getRawY() < y || ev.getRawY() > y + editText.getHeight()) {
            return false;
        }
        return true;
    }

    private void setupListeners() {
        ((TextView) findViewById(R.id.tip1)).setText(String.format("%s公斤以内不加价", DeliveryMainActivity.baseWeight));
        tipView.setText("最大" + DeliveryMainActivity.extraWeight + "公斤");
        goodsContentEdt.setText(getIntent().getStringExtra("remark"));
        weightTxt.setText("" + weight);
        goodsContentEdt.addTextChangedListener(remarkWatcher);
        goodsEdt.addTextChangedListener(goodsEdtWatcher);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every flag is cleared before the tapped one is set, then the
                // adapter redraws.
                for (int i = 0;i<models.size();i++){
                    models.get(i).setSelect(false);
                }
                models.get(position).setSelect(true);
                adapter.notifyDataSetChanged();

                goodsId = models.get(position).getId();
                goodsPrice = models.get(position).getInsuredMoney();

                    // Type "1" marks the free-text entry, which reveals the name editor with a 200
                    // ms animation and leaves goodsName to be read at confirm time. Any other type
                    // takes its name from the model and hides the editor.
                    if ("1".equals(models.get(position).getType())) {
                    if (goodsView.getVisibility() == View.GONE) {
                        AnimUtil.animateVisibility(DeliveryMainGoodsActivity.this, goodsView, true, 200);
                    }
                    customInput = true;
                } else {
                    customInput = false;
                    goodsName = models.get(position).getName();
                    if (goodsView.getVisibility() == View.VISIBLE) {
                        AnimUtil.animateVisibility(DeliveryMainGoodsActivity.this, goodsView, false, 200);
                    }
                }
            }
        });

        // A press outside a visible weight editor commits the typed weight. The listener returns
        // false so the touch still reaches other handlers; move, up and cancel only print.
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean handleReturn = false;
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        boolean isInside = false;
                        if (weightEdt.getVisibility() == View.VISIBLE) {
                            isInside = isTouchInside(weightEdt, ev);
                            if (!isInside) {
                                commitWeight();
                            }
                        }
                        System.out.println("---action down-----" + isInside);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        System.out.println("---action move-----");
                        break;
                    case MotionEvent.ACTION_UP:
                        System.out.println("---action up-----");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        System.out.println("---action cancel-----");
                        break;
                }

                return handleReturn;
            }
        });

        // When the minimum equals the maximum, neither button can change the weight, so both start
        // grey.
        if (DeliveryMainActivity.weightIndex == DeliveryMainActivity.extraWeight) {
            lowButton.setBackgroundResource(R.drawable.jian_huise);
            addButton.setBackgroundResource(R.drawable.jia_huise);
        }

        tagView.setOnTagClickListener(new NewGoodsTagView.OnTagClickListener(){

            @Override
            public void onTagClick(TagModel tag, int position) {
                // Appends the tapped tag's name to the existing remark, reading it from tagModels
                // by position, and moves the cursor to the end.
                goodsContentEdt.setText(goodsContentEdt.getText().toString() + tagModels.get(position).getTabName());
                goodsContentEdt.setSelection(goodsContentEdt.getText().toString().length());
            }
        });
    }


    /**
     * Posts orderFlag, areaId and mainGoodsId to queryGoodsInfo.do with a loading dialog. obj and
     * canContinue are inherited from HttpCallback and are read only after super.onSuccess has run.
     */
    private void loadGoodsInfo(String areaId, String mainGoodsId) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryGoodsInfo.do");
        params.addBodyParameter("orderFlag", "2901");
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("mainGoodsId", mainGoodsId);

        DialogUtils.showLoading(this);
        HttpUtil.doPost(DeliveryMainGoodsActivity.this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                // Error code 100 is the success path; any other code shows the server's message
                // and leaves the grid unchanged.
                if (100 == obj.getInteger("errorcode")) {
                    goodsArray = obj.getJSONArray("data");
                    if (goodsArray != null && goodsArray.size() > 0) {
                        for (int i = 0; i < goodsArray.size(); i++) {
                            JSONObject jsonObject = goodsArray.getJSONObject(i);
                            String insuredMoney = jsonObject.getString("insuredMoney");
                            // These locals shadow the fields of the same name, so the comparison
                            // below qualifies the fields with DeliveryMainGoodsActivity.this.
                            String goodsId = jsonObject.getString("goodsId");
                            String iconFlag = jsonObject.getString("iconFlag");
                            String goodsName = jsonObject.getString("goodsName");
                            ButFrontPageModel model = new ButFrontPageModel();
                            // Preselects the entry matching the incoming goodsId. If that entry is
                            // the free-text type, the editor is shown without animation and
                            // refilled with the incoming goodsName, so confirming unchanged
                            // returns the same name.
                            if (!TextUtils.isEmpty(DeliveryMainGoodsActivity.this.goodsId)
                                    && goodsId.equals(DeliveryMainGoodsActivity.this.goodsId)) {
                                model.setSelect(true);
                                if ("1".equals(iconFlag)) {
                                    if (goodsView.getVisibility() == View.GONE) {
                                        goodsView.setVisibility(View.VISIBLE);
                                    }
                                    customInput = true;
                                    goodsEdt.setText(DeliveryMainGoodsActivity.this.goodsName);
                                }
                            } else {
                                model.setSelect(false);
                            }
                            model.setName(goodsName);
                            model.setType(iconFlag);
                            model.setId(goodsId);
                            model.setInsuredMoney(insuredMoney);
                            models.add(model);
                        }
                        // The adapter is created only when the data array is non-empty; otherwise
                        // the grid keeps no adapter.
                        setGoodsAdapter();
                    }
                } else {
                    DialogUtils.showMessage(DeliveryMainGoodsActivity.this, obj.getString("message"));
                }
            }

        });
    }

    /**
     * Removes zeros one at a time from the front: "0050" becomes "50" and "000" becomes "".
     */
    private String removeLeadingZeros(String input) {
        String result = input;
        while (result.startsWith("0")) {
            result = result.replaceFirst("0", "");
        }
        return result;
    }

    /**
     * 物品类型
     */
    private void setGoodsAdapter() {
        adapter = new FrontPageGridAdapter(this, models);
        gridView.setAdapter(adapter);
    }

    private void addRemarkTags() {
        tagView.addTags(tagModels);
    }

    @Event(2131296809)
    private void back(View view) {
        finish();
    }

    /**
     * Lowers the weight only while it is above weightIndex, then recolours the buttons: minus
     * stays lit while above the minimum and plus turns grey at extraWeight. With minimum 1 and
     * maximum 5, going from 2 to 1 greys minus and lights plus.
     */
    @Event(R.id.delivery_main_low)
    private void lowweight(View view) {
        if (weight > DeliveryMainActivity.weightIndex) {
            weight--;
            weightTxt.setText(String.valueOf(weight));
            if (weight > DeliveryMainActivity.weightIndex) {
                lowButton.setBackgroundResource(R.drawable.jian_liangse);
                if (weight == DeliveryMainActivity.extraWeight) {
                    addButton.setBackgroundResource(R.drawable.jia_huise);
                } else {
                    addButton.setBackgroundResource(R.drawable.jiahao_liang);
                }
            } else {
                lowButton.setBackgroundResource(R.drawable.jian_huise);
                addButton.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
    }

    /**
     * Mirror of lowweight: raises the weight only while it is below extraWeight, with the same
     * recolouring rules.
     */
    @Event(R.id.delivery_main_add)
    private void addweight(View view) {
        if (weight < DeliveryMainActivity.extraWeight) {
            weight++;
            weightTxt.setText(String.valueOf(weight));
            if (weight > DeliveryMainActivity.weightIndex) {
                lowButton.setBackgroundResource(R.drawable.jian_liangse);
                if (weight == DeliveryMainActivity.extraWeight) {
                    addButton.setBackgroundResource(R.drawable.jia_huise);
                } else {
                    addButton.setBackgroundResource(R.drawable.jiahao_liang);
                }
            } else {
                lowButton.setBackgroundResource(R.drawable.jian_huise);
                addButton.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
    }

    /**
     * A custom entry needs non-blank typed text. Otherwise a name from a grid tap or the incoming
     * extra must be present. The result code -1 equals Activity.RESULT_OK, and the remark is
     * returned exactly as typed.
     */
    @Event(2131296807)
    private void sure(View view) {

        if (customInput) {
            goodsName = goodsEdt.getText().toString();
            if (TextUtils.isEmpty(goodsName) || TextUtils.isEmpty(goodsName.trim())) {
                ToastUtils.show(DeliveryMainGoodsActivity.this, "请输入物品类型");
                return;
            }
        } else {
            if (TextUtils.isEmpty(goodsName)) {
                ToastUtils.show(DeliveryMainGoodsActivity.this, "请选择物品类型");
                return;
            }
        }
        Intent intent = new Intent(this, DeliveryMainActivity.class);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("goodsPrice", goodsPrice);
        intent.putExtra("weight", weight);
        intent.putExtra("remark", goodsContentEdt.getText().toString());
        setResult(-1, intent);
        finish();
    }

    /**
     * Opens the inline weight editor prefilled with the shown weight, cursor at the end and
     * keyboard raised; the value is committed later by commitWeight when mainView gets a press
     * outside it.
     */
    @Event(2131296917)
    private void setUpWieght(View view) {
        weightEdt.setVisibility(View.VISIBLE);
        weightEdt.setText(weightTxt.getText().toString());
        weightEdt.setSelection(weightEdt.getText().length());
        weightEdt.setFocusable(true);
        weightEdt.requestFocus();
        DensityUtil.setSoftInput(DeliveryMainGoodsActivity.this, weightEdt, true);
    }
}
