/*
 * Shows a row of address labels above a list of the buyer's saved addresses and reports taps on an
 * address to an AddressSelectListener. onCreateView binds the views and click handlers, then calls
 * loadLabels. When the label request succeeds, it rebuilds labelList and chains into
 * loadAddresses, which fetches addresses for selectedLabelId and rebuilds the list adapter through
 * showAddressList. Tapping a label makes it the only checked one, stores its id and reloads the
 * addresses. addressList is shared state: each load replaces it, and the item-click handler passes
 * it to the listener so the receiver can look up the tapped row.
 */
package com.pt365.activity.shopui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.AddressAdapter2;
import com.pt365.activity.shopui.adapter.AddressHistoryAdapter;
import com.pt365.common.BaseFragment;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.HorizontalListView;
import com.pt365.model.AddressInfo;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史送店支付地址
 */
public class HistoryShopAddressFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    private ListView addressListView;
    TextView emptyView;
    AddressHistoryAdapter addressAdapter;
    /**
     * Null until setOnAddressSelectListener is called; address taps are ignored while it stays
     * null.
     */
    AddressSelectListener addressSelectListener = null;

    /**
     * Replaced on every address load and may be null after a response without data. It is the
     * array handed to the listener on taps, so list positions index into it.
     */
    public JSONArray addressList = null;

    /**标签*/
    private ImageView scrollLeftButton,scrollRightButton;

    /**标签列表*/
    private HorizontalListView labelListView;
    private List<AddressInfo> labelList = new ArrayList<AddressInfo>();
    private AddressAdapter2 labelAdapter;
    /**
     * Counts taps on the left and right arrows and stays between 0 and the last page of four
     * labels. Its value is passed to setSelection unchanged.
     */
    private int labelPageIndex = 0;//标签页码
    /**
     * An empty string stands for the "全部分类" entry, which loadLabels always puts first with an
     * empty id.
     */
    private String selectedLabelId = "";

    /**最顶部标签*/
    private RelativeLayout topLayout;


    /**
     * 加载历史地址列表数据
     *
     */
    private void loadAddresses() {

        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                        + "ShopBuyerController/toShopBuyer.do");
        // The "全部分类" label (empty id) loads every address; any other label loads the
        // addresses under its labelId, as ShopAddressListActivity does.
        params.addBodyParameter("interfaceName", "".equals(selectedLabelId) ? "buyerAddressController/findBuyerAllAddress" : "buyerAddressController/findAllAddressByLabel");
        params.addBodyParameter("labelId", selectedLabelId);

        // Within this class, the dismiss call for this dialog is in the onFinished of loadLabels.
        DialogUtils.showDefaultLoadingDialog(getActivity());

        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(),
                params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // canContinue is read from HttpCallback after super.onSuccess; when it is false,
                // nothing is shown or changed.
                if (!canContinue) {
                    return;
                }

                // Only errorcode 100 is handled as data. Any other code shows the server's message
                // as a toast and leaves the list and the empty view as they were.
                if (100 == this.obj
                        .getInteger("errorcode")) {

                    JSONObject datas = this.obj.getJSONObject("data");

                    if (datas != null) {

                        addressList = datas.getJSONArray("addressList");
                        // A missing array and an empty one both show the empty message.
                        if (addressList == null || addressList.size() <= 0) {

                            emptyView.setText("暂时没有常用地址信息");
                            emptyView.setVisibility(View.VISIBLE);
                        } else {

                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        emptyView.setText("暂时没有常用地址信息");
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // Runs in both the empty and the non-empty case, so the list from a previously
                    // selected label is replaced even when the new label has no addresses.
                    showAddressList();
                } else {
                    DialogUtils.showToast(getActivity(),
                            this.obj.getString("message"));
                }
            }
        });
    }

    /**
     * 为标签列表加载数据
     */
    private void loadLabels() {

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerAddressController/finAddressLabel");

        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onFinished() {
                if (!canContinue) {
                    return;
                }
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Cleared before the errorcode check, so a non-100 response leaves labelList empty
                // without handing it to the adapter again.
                labelList.clear();
                if (100 == obj.getInteger("errorcode")) {

                    // Entries from costomLabelList are appended after those from systemLabelList,
                    // giving the order 全部分类, then systemLabelList, then costomLabelList.
                    JSONArray labDatas = obj.getJSONObject("data").getJSONArray("costomLabelList");
                    JSONArray labDatas2 = obj.getJSONObject("data").getJSONArray("systemLabelList");

                    // A synthetic first entry, checked by default; its empty id makes
                    // loadAddresses use the all-addresses interface.
                    AddressInfo t1 = new AddressInfo();
                    t1.setName("全部分类");
                    t1.setId("");
                    t1.setIscheck(true);
                    labelList.add(t1);

                    for (int i = 0; i < labDatas2.size(); i++) {
                        JSONObject jsonObject = labDatas2.getJSONObject(i);
                        String labName = jsonObject.getString("label");
                        String labId = jsonObject.getString("labelId");
                        AddressInfo t01 = new AddressInfo();
                        t01.setName(labName);
                        t01.setId(labId);
                        t01.setIscheck(false);
                        labelList.add(t01);
                    }

                    for (int i = 0; i < labDatas.size(); i++) {
                        JSONObject jsonObject = labDatas.getJSONObject(i);
                        String labName = jsonObject.getString("label");
                        String labId = jsonObject.getString("labelId");
                        AddressInfo t0 = new AddressInfo();
                        t0.setName(labName);
                        t0.setId(labId);
                        t0.setIscheck(false);
                        labelList.add(t0);
                    }
                    labelAdapter.setData(labelList);
                    // Addresses load only after labels succeed, so a failed label request also
                    // leaves the address list unloaded. This is also how the first address load
                    // starts after onCreateView.
                    loadAddresses();
                }
            }
        });
    }

    public void setOnAddressSelectListener(AddressSelectListener addressSelectListener) {
        this.addressSelectListener = addressSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderp1211listview, container, false);
        addressListView = (ListView) view
                .findViewById(R.id.order_activity_p1_2_1_1_addressListView);
        addressListView.setOnItemClickListener(this);

        emptyView = (TextView) view.findViewById(R.id.noerrmsg);

        //最顶部的标签布局
        topLayout = (RelativeLayout) view.findViewById(R.id.top_rel);
        topLayout.setVisibility(View.VISIBLE);

        scrollLeftButton = (ImageView) view.findViewById(R.id.image1);
        scrollLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the first page; further left taps do nothing.
                if (labelPageIndex > 0) {

                    labelPageIndex -= 1;

                    labelListView.setSelection(labelPageIndex);
                }
            }
        });
        scrollRightButton = (ImageView) view.findViewById(R.id.image2);
        scrollRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ceiling division of the label count by four gives the page count, and
                // subtracting one gives the last index. For example, 9 labels give 9/4=2, plus 1
                // for the remainder, minus 1, so the last index is 2; 8 labels give 2 with no
                // remainder, so the last index is 1.
                int maxPageIndex = labelList.size() / 4;//一页4个
                if( labelList.size()%4>0){
                    maxPageIndex +=1;//10/4=2  10%4=1
                }
                maxPageIndex -= 1;
                if (labelPageIndex < maxPageIndex) {


                    labelPageIndex += 1;

                    labelListView.setSelection(labelPageIndex);
                }
            }
        });


        //<<<==== 标签布局
        labelListView = (HorizontalListView) view.findViewById(R.id.horizontalListView);
        labelAdapter = new AddressAdapter2(getContext(), labelList);
        labelListView.setAdapter(labelAdapter);
        labelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecks every other label, so only the tapped one shows as selected.
                for (int i = 0; i < labelList.size(); i++) {
                    if (i == position) labelList.get(i).setIscheck(true);
                    else labelList.get(i).setIscheck(false);
                }
                selectedLabelId = labelList.get(position).getId();
                labelAdapter.notifyDataSetChanged();
                // Every tap reloads the addresses, including a tap on the label that is already
                // selected.
                loadAddresses();
            }
        });
        //标签布局 ====>>>
        loadLabels();
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (addressSelectListener != null) {
            addressSelectListener.onAddressSelected(parent, view, position, id, addressList);
        }
    }

    public void showAddressList() {
        // A new adapter is built on every load instead of updating the old one, and setAdapter
        // resets the list's scroll position.
        addressAdapter = new AddressHistoryAdapter(getActivity(), addressList);
        addressListView.setAdapter(addressAdapter);
    }

    public void refresh() {
        // Reloads the labels and, once they arrive, the addresses.
        loadLabels();
    }

    public interface AddressSelectListener {
        void onAddressSelected(AdapterView<?> parent, View view, int position, long id, JSONArray addresses);
    }
}
