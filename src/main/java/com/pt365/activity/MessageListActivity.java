/*
 * Shows the user's message list. Messages are kept in a local store and fetched from the server in
 * pages of PAGE_SIZE. onCreate wires the item click handler and the refresh and load-more
 * listeners, then calls updateMessageList. That method reads the store and, depending on page and
 * requesting, either asks the server for newer or older messages or shows what is stored. Each
 * successful server reply saves the messages and calls updateMessageList again with requesting
 * already true, so the second pass fills the adapter instead of sending another request. The page,
 * historyMode and requesting fields are shared by the listeners, the request callback and the list
 * update.
 */
package com.pt365.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pt365.adapter.MessageAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.MessageListBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.P111ActivityAdDialog;
import com.pt365.common.view.P111ActivityDialog;
import com.pt365.common.view.RefreshAndLoadListView;
import com.pt365.db.MessageDao;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

// 全局层级------消息Activity
@ContentView(R.layout.order_activity_p9_15_1_message)
public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.listview)
    private ListView listView;
    /**
     * Wrapper that raises pull-to-refresh and load-more callbacks. Load-more is switched on and
     * off by attaching or removing its listener.
     */
    @ViewInject(R.id.swipeRefreshLayout)
    private RefreshAndLoadListView refreshListView;

    /**
     * Sent to the server as the page size and used as the full-page threshold. updateMessageList
     * also checks a literal 10 for the same purpose, so both go together.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Only this request code is handled in onActivityResult.
     */
    private static final int PAY_REQUEST_CODE = 1423;
    private MessageAdapter adapter;
    /**
     * Local store for messages, read flags, the unread count and the earliest-message marker.
     */
    private MessageDao messageDataManager;
    /**
     * 1-based page. Load-more increments it, refresh sets it to 1, and requestMessages resets it
     * to 1 when it fetches down from the current time.
     */
    private int page = 1;

    // 是否获取到历史消息
    private boolean historyMode = false;

    // 是否正在请求数据
    private boolean requesting = false;


    private void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter row is marked read first so it redraws at once, before the store
                // write and the navigation below.
                adapter.getMessages().get(position).readFlag = "1";
                adapter.notifyDataSetChanged();
                MessageListBean.MessageBean messageBean = adapter.getMessages().get(position);
                // The store finds the message by both id and creation time.
                markMessageRead(messageBean.id, messageBean.createDate);// 标记消息已读（数据更新）
                String url = messageBean.messageUrl;
                // The server is told of the view on every click, whatever target is opened below.
                reportMessageBrowsed(messageBean.id);
                // An empty URL or the literal text "null" counts as no URL and opens the local
                // detail screen.
                if (!TextUtils.isEmpty(messageBean.messageUrl) && !"null".equals(messageBean.messageUrl)) {
                    // For a URL such as "*pageFlag*=4306", removing the prefix leaves "4306",
                    // which picks the screen. A code not listed in the switch does nothing.
                    if (url.startsWith("*pageFlag*")) {
                        url = url.replace("*pageFlag*=", "");
                        switch (url) {
                            case "4302":// 广告弹窗 支持多广告
                                loadAdvertisement();
                                break;
                            case "4303":// 活动弹窗
                                new P111ActivityDialog(MessageListActivity.this, MessageListActivity.this, null);
                                break;
                            case "4306":// 跳转到“我的订单”
                                startActivity(new Intent(MessageListActivity.this, OrderActivityP281MyOrder.class));
                                break;
                            case "4308":// 开发票
                                startActivity(new Intent(MessageListActivity.this, OrderInvoiceActivity.class));
                                break;
                            case "4311":// 我的钱包
                                startActivity(new Intent(MessageListActivity.this, OrderActivityP391MyWallet.class));
                                break;
                            case "4312":// 我的钱包
                                startActivity(new Intent(MessageListActivity.this, OrderActivityP395MyWallet.class));
                                break;
                            case "4313":// 我的钱包
                                startActivity(new Intent(MessageListActivity.this, OrderActivityP392MyWallet.class));
                                break;
                            case "4314":// 我的VIP
                                startActivity(new Intent(MessageListActivity.this, MyVIPActivity.class));
                                break;
                            case "4315":// 推荐
                                startActivity(new Intent(MessageListActivity.this, RecommendActivity.class));
                                break;
                            case "4317":// 注册成为骑士
                                startActivity(new Intent(MessageListActivity.this, OrderActivityKnightRegister.class));
                                break;
                            case "4319":
                                startActivity(new Intent(MessageListActivity.this, OrderActivityP71121Code.class));
                                break;
                            case "4320":// 设置
                                startActivity(new Intent(MessageListActivity.this, OrderActivityP8111Setup.class));
                                break;
                            case "4321":// 修改密码
                                startActivity(new Intent(MessageListActivity.this, ChangePasswordActivity.class));
                                break;
                            case "4009":// 邀请有奖界面
                                // Only this target receives the message id, as the extra "id".
                                Intent _intent = new Intent(MessageListActivity.this, InviteAwardActivity.class);
                                _intent.putExtra("id", messageBean.id);
                                startActivity(_intent);
                                break;
                        }
                    } else {
                        // 跳转到WebView
                        Intent intent = new Intent(MessageListActivity.this, OrderActivityWebView.class);
                        // Any other URL opens in the web view, with the message title as the page
                        // title.
                        intent.putExtra("title", messageBean.messageTitle);
                        intent.putExtra("url", messageBean.messageUrl);
                        startActivity(intent);
                    }
                } else {
                    // 没有消息详情Url时，跳转到本地
                    Intent intent = new Intent(MessageListActivity.this, OrderActivityP9152MessageDetail.class);
                    intent.putExtra("title", messageBean.messageTitle);
                    intent.putExtra("time", messageBean.createDate);
                    intent.putExtra("content", messageBean.messageContent);
                    startActivity(intent);
                }
                // The count comes from the store, not the adapter, so the title follows persisted
                // state. For example, 3 unread gives "(3条未读)" and 0 clears the second title.
                int unreadCount = messageDataManager.getUnreadCount();
                if (unreadCount > 0) {
                    setSecondTitleText("(" + unreadCount + "条未读)");
                } else {
                    setSecondTitleText("");
                }
            }
        });
    }

    private void markMessageRead(String messageId, String messageTime) {
        // The store is created in onCreate, before any listener can fire.
        if (messageDataManager != null) {
            messageDataManager.markMessageRead(messageId, messageTime);
        }
    }

    /**
     * 为消息列表设置数据
     **/
    private void updateMessageList() {
        // The page is read from the store. What happens next depends on page, requesting and what
        // the store returned.
        List<MessageListBean.MessageBean> messages;
        // Past page 1, a row count that is not a multiple of 10 means an earlier page was short.
        // For example, 23 rows on page 3 queries by the count 23 instead of by page number 3.
        if (adapter != null && adapter.getCount() % 10 != 0 && page > 1) {
            messages = messageDataManager.queryMessages(adapter.getCount());
        } else {
            messages = messageDataManager.queryMessagesByPage(page);
        }
        // On page 1 the store is shown only after a server round trip. When requesting is false, a
        // request is always sent: for all messages if the store is empty, otherwise for newer
        // ones. The callback then comes back here with requesting true.
        if (page == 1) {
            if (messages.size() == 0 && !requesting) {// 本地无消息，从服务器请求
                requestMessages(false);
            } else {
                if (!requesting) {// 请求最新消息
                    requestMessages(true);
                } else {
                    // The adapter is created lazily, on the first display of page 1.
                    if (adapter == null) {
                        adapter = new MessageAdapter(MessageListActivity.this);
                        listView.setAdapter(adapter);
                    }
                    // Clear-then-add means page 1 replaces the list instead of appending to it.
                    adapter.getMessages().clear();
                    adapter.getMessages().addAll(messages);
                    adapter.notifyDataSetChanged();
                    if (requesting && messages.size() == 0) {// 无新消息
                    }
                    // If the last row carries the earliest flag, no older messages exist, so
                    // load-more is removed.
                    if (adapter.getCount() > 0 && "1".equals(adapter.getMessages().get(adapter.getCount() - 1).isEarliestMessage)) {
                        clearLoadListener();
                    }
                }
            }
        } else {
            // A later page shorter than PAGE_SIZE means the store ran out of rows.
            if (messages.size() < PAGE_SIZE) {
                // The end is known either from the flag on the last returned row, or from an empty
                // result while the adapter already holds the earliest message. In that case the
                // rows are appended and load-more stops.
                if ((messages.size() > 0 && "1".equals(messages.get(messages.size() - 1).isEarliestMessage)) || (messages.size() == 0 && adapter.hasEarliestMessage())) {
                    refreshListView.setLoading(false);
                    clearLoadListener();
                    if (adapter != null) {
                        adapter.getMessages().addAll(messages);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Otherwise older messages are fetched from the server. Its callback saves
                    // them and re-enters here with requesting true, which takes the else branch.
                    if (!requesting) {
                        requestMessages(false);
                    } else {
                        // In the requesting branch, load-more is removed after this short page
                        // unless historyMode is on.
                        if (!historyMode) {
                            clearLoadListener();
                        }
                        adapter.getMessages().addAll(messages);
                        adapter.notifyDataSetChanged();
                        refreshListView.setLoading(false);
                    }
                }
            } else {
                // A full page is appended and the load indicator is stopped, so the next scroll
                // can load again.
                if (adapter != null) {
                    adapter.getMessages().addAll(messages);
                    adapter.notifyDataSetChanged();
                }
                refreshListView.setLoading(false);
            }
        }
        int unreadCount = messageDataManager.getUnreadCount();
        if (unreadCount > 0) {
            setSecondTitleText("(" + unreadCount + "条未读)");
        } else {
            setSecondTitleText("");
        }
    }

    private void setLoadListener() {
        refreshListView.setOnLoadListener(new RefreshAndLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Clearing requesting makes updateMessageList read the store first and allows it
                // to call the server again.
                page++;
                requesting = false;
                updateMessageList();
            }
        });
    }

    /**
     * 设置刷新监听事件
     **/
    private void setupRefresh() {
        // 设置下拉刷新的按钮的颜色
        refreshListView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Load-more is attached from the start. Later it may be removed when the end of the list
        // is reached.
        setLoadListener();
        // 设置下拉刷新的监听
        refreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The load listener is re-attached because an earlier end of list may have removed
                // it. Page 1 with requesting false always sends a server request.
                setLoadListener();
                page = 1;
                historyMode = false;
                requesting = false;
                updateMessageList();
            }
        });
    }

    /**
     * 向服务器请求消息数据
     **/
    private void requestMessages(final boolean getNewMessage) {
        DialogUtils.showDefaultLoadingDialog(this);// 显示对话框
        // This is set before posting so the callback's updateMessageList shows data instead of
        // requesting again.
        requesting = true;
        String httpUrl = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "mMessageNotificationRelation/getUserMessageInfo.do";
        HttpCommonParams params = new HttpCommonParams(httpUrl);
        params.addBodyParameter("userId", AppSession.USER_ID);
        // start is always "1". Which messages come back is set by queryDate and flag.
        params.addBodyParameter("start", "1");
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
        // "01" asks for history, "00" for current messages.
        params.addBodyParameter("history", historyMode ? "01" : "00");
        // 获取比本地最新消息更新的消息
        if (getNewMessage) {
            // Stored dates use dashes and the server expects slashes, so the date is parsed and
            // reformatted. If parsing throws, queryDate is left out but flag "up" is still sent.
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                String messageCreateDate = messageDataManager.getLatestCreateDate();
                Date queryDate = parser.parse(messageCreateDate);
                params.addBodyParameter("queryDate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).format(queryDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            params.addBodyParameter("flag", "up");
        } else {// 获取历史消息
            // When starting from page 1 or an empty list, the query goes down from now and page is
            // reset to 1 to match.
            if (page == 1 || (adapter != null && adapter.getCount() == 0)) {
                Date queryDate = new Date();
                page = 1;
                params.addBodyParameter("queryDate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).format(queryDate));
                params.addBodyParameter("flag", "down");
            } else {
                // Otherwise the query goes down from the createDate of the oldest row shown, the
                // last one in the adapter.
                if (adapter != null) {
                    SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        String messageCreateDate = adapter.getMessages().get(adapter.getCount() - 1).createDate;
                        Date queryDate = parser.parse(messageCreateDate);
                        params.addBodyParameter("queryDate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).format(queryDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                params.addBodyParameter("flag", "down");
                adapter.getMessages().get(adapter.getCount() - 1);
            }
        }
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Stops when the base callback's handling leaves canContinue false.
                if (!canContinue) {
                    return;
                }
                // Any errorcode other than 100 shows the server's message as a toast.
                if (100 == obj.getInteger("errorcode")) {
                    MessageListBean messageListBean = JSON.parseObject(result, MessageListBean.class);
                    if (messageListBean != null && messageListBean.data != null) {
                        if (historyMode && messageListBean.data.size() == 0) {// 提醒无更多历史信息
                            ToastUtils.showToast(MessageListActivity.this, "没有更多历史消息");
                        }
                        // A short page in history mode means the server has nothing older. Before
                        // saving, the last returned message is flagged earliest so later store
                        // reads can detect the end. For example, with 4 returned, the 4th is
                        // flagged. If none came back, the store marks its own oldest row.
                        if (historyMode && messageListBean.data.size() < PAGE_SIZE) {// 查询不到更早的消息
                            if (messageListBean.data.size() > 0) {
                                messageListBean.data.get(messageListBean.data.size() - 1).isEarliestMessage = "1";// 标记最早的消息
                                messageDataManager.saveMessages(messageListBean.data);
                                updateMessageList();
                            } else {
                                messageDataManager.markEarliestMessage();// 标记最早的消息
                            }
                            clearLoadListener();
                        } else {
                            // For a full page, or outside history mode, load-more is re-attached,
                            // then the messages are saved and the list is redrawn.
                            setLoadListener();
                            messageDataManager.saveMessages(messageListBean.data);
                            updateMessageList();
                        }
                    }
                } else {
                    ToastUtils.showToast(MessageListActivity.this, obj.getString("message"));
                }
                // The empty-list text follows the store's total count, even after an error code.
                if (0 == messageDataManager.getMessageCount()) {
                    findViewById(R.id.txt_message_noMessage).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.txt_message_noMessage).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // The dialog is dismissed only when canContinue holds. Both list indicators are
                // cleared on every finish.
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
                refreshListView.setLoading(false);
                refreshListView.setRefreshing(false);
            }
        });
    }

    private void reportMessageBrowsed(String messageId) {
        // Posts the message id so the server records the view. Nothing in the UI depends on the
        // reply.
        String httpUrl = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "mMessageNotificationRelation/userBrowseMessage.do";
        HttpCommonParams params = new HttpCommonParams(httpUrl);
        params.addBodyParameter("messageId", messageId);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {

                } else {

                }

            }
        });
    }

    /**
     * 取消更新底端历史信息选项
     **/
    private void clearLoadListener() {
        // Load-more stays off until setLoadListener runs again, either on pull-to-refresh or after
        // a full page from the server.
        refreshListView.setOnLoadListener(null);
    }

    private void loadAdvertisement() {
        String urlAdvert = HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do";
        HttpCommonParams params = new HttpCommonParams(urlAdvert);
        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("advertType", "4201");
        // The city code comes from the session, else from saved preferences. Without one, no
        // request is made.
        String areaId = AppSession.CurrentCityCode;
        if (TextUtils.isEmpty(areaId))
            areaId = SpUtil.getString(MessageListActivity.this, "CityCode");
        if (TextUtils.isEmpty(areaId))
            return;
        params.addBodyParameter("areaId", areaId);
        // Here the user id is read from preferences, whereas message requests use
        // AppSession.USER_ID.
        params.addBodyParameter("userId", SpUtil.getString(MessageListActivity.this, "userId"));
        HttpUtil.doPost(MessageListActivity.this, params, new HttpCallback(MessageListActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONArray advertisementArray = obj.getJSONArray("data");
                    if (advertisementArray == null || advertisementArray.size() == 0)
                        return;
                    boolean adShowed = false;
                    for (int i = 0; i < advertisementArray.size(); i++) {
                        // Per-ad counters are kept under "<advertId>_display" and
                        // "<advertId>_touch", and default to 0.
                        int checkShowDisplayNum = SpUtil.getInt(MessageListActivity.this, advertisementArray.getJSONObject(i).getString("advertId") + "_display", 0);
                        int checkShowTouchNum = SpUtil.getInt(MessageListActivity.this, advertisementArray.getJSONObject(i).getString("advertId") + "_touch", 0);
                        // Ads with no display limit set (0 or less) are not considered.
                        if (advertisementArray.getJSONObject(i).getIntValue("displayNum") <= 0)// 未设置展示次数时跳过
                            continue;
                        // One ad still under either limit is enough. For example, displayNum 3
                        // with 2 displays counted shows the dialog, and the dialog receives the
                        // whole array, not just that ad.
                        if (checkShowDisplayNum < advertisementArray.getJSONObject(i).getIntValue("displayNum") || checkShowTouchNum < advertisementArray.getJSONObject(i).getIntValue("touchNum")) {
                            adShowed = true;
                            break;
                        }
                    }
                    if (adShowed) {
                        new P111ActivityAdDialog(MessageListActivity.this, MessageListActivity.this, advertisementArray, new P111ActivityAdDialog.setOnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only this request code with result code 0, confirming through PayPopupWindow
        // before the toast.
        if (requestCode == PAY_REQUEST_CODE && resultCode == 0) {
            PayPopupWindow.confirmPay(PAY_REQUEST_CODE);
            DialogUtils.showToast(MessageListActivity.this, "支付成功！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_footer_loadHistory:
                // History mode stays on until the next pull-to-refresh resets it, so it also
                // affects later load-more handling.
                historyMode = true;
                requestMessages(false);
                break;
            case R.id.btn_title_right:// 一键已读
                // Before the first display there are no rows to update.
                if (adapter == null) {
                    return;
                }
                // The store is updated first, then each row in memory, so the list and the later
                // unread count agree.
                messageDataManager.markAllRead();
                for (int i = 0; i < adapter.getCount(); i++) {
                    adapter.getMessages().get(i).readFlag = "1";
                }
                adapter.notifyDataSetChanged();
                setSecondTitleText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent over white with dark icons.
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);
        // This activity is registered as the title's click listener, so the right button reaches
        // onClick.
        initTitle_V2("消息", "一键读", ContextCompat.getColor(this, R.color.orangeFontColor), this);
        setSecondTitleTextColor(Color.parseColor("#FA4122"));
        // The store must exist before the listeners and the first update, because all of them use
        // it.
        messageDataManager = new MessageDao(this);

        setItemClickListener();
        setupRefresh();
        // The first load runs with page 1 and requesting false, so it always sends a server
        // request.
        updateMessageList();
    }
}
