/*
 * Shows the personal information list. onCreate binds an empty list to the adapter and then posts
 * once to the person information endpoint. When the reply has errorcode 100, its data field is
 * parsed with fastjson as an array of PersonInformationBean. That array replaces both the list
 * field and the adapter's list before a redraw. Any other code leaves the list empty.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.pt365.adapter.PersonInformationAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.model.PersonInformationBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息清单页面
 *
 */
public class PersonInformationActivity extends BaseActivity {

    private ListView listView;
    private List<PersonInformationBean> personList;

    private PersonInformationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);
        initTitle_V2("个人信息清单");
        // The persionlist id must exist in activity_person_information, or the cast view is null
        // and setAdapter fails.
        listView = (ListView) findViewById(R.id.persionlist);
        personList = new ArrayList<PersonInformationBean>();
        adapter = new PersonInformationAdapter(PersonInformationActivity.this, personList);
        listView.setAdapter(adapter);
        loadPersonInfo();
    }

    @Override
    protected void initTitle_V2(final String leftTitle) {
        initTitle_V2(leftTitle, null, null);
    }

    /**
     * 加载个人信息
     */
    private void loadPersonInfo() {
        String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "person/information.do";
        HttpCommonParams params = new HttpCommonParams(url);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            // The cancel, error and finish overrides only delegate to the base callback, so its
            // handling stays unchanged.
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // The reply must carry errorcode, since getInteger's Integer is unboxed for this
                // comparison.
                if (100 == obj.getInteger("errorcode")) {
                    String data = obj.getString("data");
                    // personList is reassigned to a new list. The adapter keeps the list from
                    // onCreate until setList hands it the new one, so both calls are needed before
                    // the redraw.
                    personList = com.alibaba.fastjson.JSON.parseArray(data, PersonInformationBean.class);
                    adapter.setList(personList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
