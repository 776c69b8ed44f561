/*
 * Shows the detail of one VIP privilege. The image, title and initial text come from intent extras
 * and are displayed at once. A POST with the privilege id and the user's level then replaces the
 * title and fills the description with the server's message lines. In the response, an errorcode
 * of 100 updates the two text views, and any other code shows the server's message as a toast.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

public class PrivilegeDetailActivity extends BaseActivity {

    private int imageRes;
    /**
     * Starts as the "content" extra and is replaced by the server's title when the request
     * succeeds.
     */
    private String content = "";
    /**
     * Built up from the response's message array, one line per entry.
     */
    private String message = "";
    private ImageView imageView;
    private TextView contentText;
    private TextView descriptionText;
    private Intent intent;
    private String cid = "";
    private String userVipLevel = "";

    private void loadPrivilegeDetail(){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+
                    "tUserVip/getVipJurisdictionInfo.do");
        params.addBodyParameter("jurisdictionId",cid);
        params.addBodyParameter("levelPage",userVipLevel);
        HttpUtil.doPost(PrivilegeDetailActivity.this, params, new HttpCallback(PrivilegeDetailActivity.this, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj come from HttpCallback and are read only after
                // super.onSuccess has run; when canContinue is false, the response is ignored.
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject object = obj.getJSONObject("data");
                    // A success code with no data object leaves the texts from the intent
                    // unchanged.
                    if (object != null){
                        content = object.getString("title");
                        JSONArray infos = object.getJSONArray("message");
                        // Each entry is followed by a newline, so ["A","B"] becomes "A\nB\n".
                        for (int i = 0; i < infos.size(); i++){
                            String info = infos.getString(i);
                            message += info + "\n";

                        }
                        contentText.setText(content);
                        descriptionText.setText(message);
                    }
                }else {
                    DialogUtils.showToast(PrivilegeDetailActivity.this, obj.getString("message"));
                }

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_detail);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setStatusBarDarkMode(this);
        intent = getIntent();
        cid = intent.getStringExtra("cid");
        content = intent.getStringExtra("content");
        // The image is a drawable resource id, defaulting to 0 when the extra is absent.
        imageRes = intent.getIntExtra("img",0);
        userVipLevel = intent.getStringExtra("userVipLevel");

        initTitle(intent.getStringExtra("title"));
        imageView = (ImageView)findViewById(R.id.iv_image);
        contentText = (TextView)findViewById(R.id.tv_content);
        descriptionText = (TextView)findViewById(R.id.tv_description);

        // Views show the intent values right away, before the network response arrives.
        imageView.setImageDrawable(getResources().getDrawable(imageRes));
        contentText.setText(content);
        descriptionText.setText(message);

        // Called after the text views are bound, because the success callback writes into them.
        loadPrivilegeDetail();
    }
}
