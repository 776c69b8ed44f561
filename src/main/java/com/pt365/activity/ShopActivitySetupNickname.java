/*
 * Lets the shop buyer enter a new nickname and sends it to the shop buyer endpoint. The screen
 * closes only when the server answers with success, so after a failed change the text stays in
 * place for another try.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvilin.errands.R;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.ToastUtils;

/**
 * Changes the shop buyer's nickname, the way ShopActivitySetup changes the logo; the setup screen reads the new
 * name back when it loads the buyer's info again.
 */
public class ShopActivitySetupNickname extends BaseActivity {

    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_setup_nickname);
        nameEdit = findViewById(R.id.edit_nickname);
        findViewById(R.id.btn_nickname_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so a name of only spaces counts as empty and is
                // refused with a prompt before any request is sent.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(ShopActivitySetupNickname.this, "请输入昵称");
                    return;
                }
                // Shop buyer calls go to one dispatcher address; the interfaceName parameter picks
                // the operation, here the name change, and buyerName carries the new name.
                HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
                params.addBodyParameter("interfaceName", "buyerInfoController/changeName");
                params.addBodyParameter("buyerName", name);
                HttpUtil.doPost(ShopActivitySetupNickname.this, params, new HttpCallback(ShopActivitySetupNickname.this, params) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // canContinue is read after super.onSuccess, and errorcode 100 marks
                        // success; on any other answer the screen stays open.
                        if (canContinue && 100 == obj.getInteger("errorcode")) {
                            finish();
                        }
                    }
                });
            }
        });
    }
}
