/*
 * Hosts the main tab screen: three fragments in a ViewPager kept in step with four radio tabs,
 * plus a location-driven lookup of the business circle the user is in. On create it starts the
 * update and location services and registers with the push receiver. The first location update
 * that has a city queues GetRoundMarket on a thread pool, which loads circle data from Session,
 * then a local file, then the area service, picks the market whose polygon contains the user, and
 * posts the result to myHandler. onNewIntent routes push and return intents to the order tab, and
 * two back presses within two seconds exit.
 */
package com.fenvilin.errands;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.baidu.MyPushMessageReceiver;
import com.custom.view.BaseActivityForLocation;
import com.green.pt365_data_interface.area.AreaDto;
import com.green.pt365_data_interface.businessCircle.BusinessCircleDto;
import com.green.pt365_data_interface.businessCircle.BusinessCircleFormBean;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.shopArea.ShopAreaFormBean;
import com.fenvilin.errands.agencyextend.AgencyOrderInfoActivity;
import com.fenvilin.errands.bean.OrderLocalItemBean;
import com.fenvilin.errands.bean.PushMsgDto;
import com.fenvilin.errands.biz.bizimpl.AreaBizImpl;
import com.fenvilin.errands.home.market.SuperIndexActivity;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;
import com.util.FileUtil;
import com.util.Session;
import com.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：主页面Activity
 */
public class IndexActivity extends BaseActivityForLocation implements BaseActivityForLocation.LocationChangedListener, CompoundButton.OnCheckedChangeListener, MyPushMessageReceiver.EventHandler {

    private static final String TAG = "ErrandsHomeActivity";
    /**
     * text4 has no page of its own: checking it only unchecks the other tabs.
     */
    private RadioButton text1, text2, text3, text4;
    private LinearLayout text1_ll, text2_ll, text3_ll;
    private RadioGroup radioGroup;
    private ViewPager pager;

    private Fragment currentFragment;
    private List<Fragment> fragments;
    private PageListener pageListener;

    /**
     * Set by the first back press and cleared by a helper thread two seconds later; a back press
     * while it is true finishes the activity.
     */
    private boolean exitAble = false;
    private RelativeLayout main_rl; //主区域

    /**
     * Mirrors the pager index last reported to onPageSelected.
     */
    private int currentItem; //当前页卡编号
    private HomeFregment homeFregment;
    private OrderFregment orderFregment;
    private MyFregment myFregment;
    private MoreFregment moreFregment;
    private boolean isPushRunning = true; //推送服务是否运行开关
    /**
     * Holds the fromGk extra while onNewIntent handles it, and is reset to empty after switching
     * to the order tab.
     */
    private String fromGk; // 从外卖调用标志
	private PoiSearch mPoiSearch;

    private ErrandsBDLocation errandsBDLocation;
    private GeoCoder coder;

    /**
     * Chosen by GetRoundMarket on the pool thread and read by myHandler on the main thread; it is
     * assigned before myHandler.sendMessage, so a success message carries that run's choice.
     */
    private MarketFormBean currMarketFromBean = null;
    /**
     * Makes locationChanged queue the circle lookup once per activity instance, and only after an
     * update that names a city.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        // All setup after setContentView sits in one try, so a failure part way leaves the
        // remaining steps undone and the catch just re-checks the home tab.
        try {
            main_rl = (RelativeLayout) findViewById(R.id.main_rl);

            // 启动更新检查服务
            Intent it = new Intent("com.fenvilin.errands.service.ErrandsService");
            // The service is addressed by action string, and the intent carries an updateApp
            // extra.
            it.putExtra("updateApp", "updateApp");
            this.startService(it);

            // 绑定接收消息处理类
            MyPushMessageReceiver.ehList.add(IndexActivity.this);

            // Each radio tab reports to onCheckedChanged, which unchecks the others and moves the
            // pager to the matching page.
            text1 = (RadioButton) findViewById(R.id.text1);
            text1.setOnCheckedChangeListener(IndexActivity.this);
            text2 = (RadioButton) findViewById(R.id.text2);
            text2.setOnCheckedChangeListener(IndexActivity.this);
            text3 = (RadioButton) findViewById(R.id.text3);
            text3.setOnCheckedChangeListener(IndexActivity.this);
            text4 = (RadioButton) findViewById(R.id.text4);
            text4.setOnCheckedChangeListener(IndexActivity.this);


            text1_ll = (LinearLayout) findViewById(R.id.text1_ll);
            // The wrapping layouts are larger tap targets that only check their radio button, so
            // taps take the same onCheckedChanged path.
            text1_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    text1.setChecked(true);
                }
            });

            text2_ll = (LinearLayout) findViewById(R.id.text2_ll);
            text2_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    text2.setChecked(true);
                }
            });

            text3_ll = (LinearLayout) findViewById(R.id.text3_ll);
            text3_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					text3.setChecked(true);
                }
            });

            radioGroup = (RadioGroup) findViewById(R.id.foot);

            // List order fixes the page indices, 0 home, 1 order, 2 my; FragmentAdapter,
            // onCheckedChanged and onPageSelected all rely on it.
            fragments = new ArrayList<Fragment>();
            homeFregment = new HomeFregment();
            fragments.add(homeFregment);
            orderFregment = new OrderFregment();
            fragments.add(orderFregment);
            myFregment = new MyFregment();
            fragments.add(myFregment);

            pager = (ViewPager) findViewById(R.id.pager);
            // The adapter serves pages straight from the fragments list, so that list is filled
            // first.
            pager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
            pageListener = new PageListener();
            // Swipes come back through PageListener, which re-checks the matching tab; with
            // onCheckedChanged this keeps tabs and pages in step both ways.
            pager.setOnPageChangeListener(pageListener);

            // Checking text1 fires onCheckedChanged, which calls setCurrentItem(0); this works
            // only because the pager was set up above.
            text1.setChecked(true);
            text2.setChecked(false);
            text3.setChecked(false);
            text4.setChecked(false);

            // Registers this activity as the receiver of locationChanged before the location
            // service below is started.
            setLocationChangedListener(this);

            //启动定位服务
            startService(new Intent(this, BaiduLocationService.class));

            // A launch carrying orderPushFlg moves to the order tab after the home tab was checked
            // above.
            if (getIntent().hasExtra("orderPushFlg")) {
                text2.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            text1.setChecked(true);
            text2.setChecked(false);
            text3.setChecked(false);
            text4.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Returns the root layout's current height, which is 0 until the view has been laid out.
     */
    public int getMainHeight() {
        return main_rl.getHeight();
    }

    /**
     * Removes this activity from the static push handler list so the receiver stops holding it,
     * then clears the whole Session, including the circle data cached under the city_name keys.
     */
    @Override
    protected void onDestroy() {
        isPushRunning = false;
        // 解除绑定接收消息处理类
        MyPushMessageReceiver.ehList.remove(this);

        //清除Session
        Session.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a hint, sets exitAble and returns false without passing the
        // key on; a helper thread clears the flag after 2 * 1000 ms.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!exitAble) {
                showMessage("请再点一次，退出程序");
                exitAble = true;
                //用线程2秒后设为false
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.currentThread();
                            Thread.sleep(2 * 1000);
                        } catch (InterruptedException e) {
                        }
                        // Cleared even if the sleep is interrupted, since the catch is empty.
                        exitAble = false;
                    }
                }).start();
                return false;
            } else {
                //停止定位服务
                Intent it = new Intent("com.fenvilin.errands.service.BaiduLocationService");
                // Stops the location service and finishes, then falls through to the default back
                // handling.
                this.stopService(it);

                finish();
            }
        }
        // Keys other than back, and the second back press, reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on a ThreadPoolManager thread, queued from locationChanged. The location fields are
     * read before the try, so the finally that sends msg covers only the work inside it.
     */
    private Runnable GetRoundMarket = new Runnable() {
        @Override
        public void run() {

            // If the try throws, msg keeps this network-error value and the handler shows it.
            Message msg = new Message();
            msg.what = -1;
            msg.obj = "当前网络不稳定，请稍后重试！";

            //读取商圈信息
            BusinessCircleDto businessCircleDto = new BusinessCircleDto();
            businessCircleDto.setCity_name(errandsBDLocation.getCity());
            businessCircleDto.setDistrict_name(errandsBDLocation.getDistrict());
            //当前位置
            LatLng currlatLng = new LatLng(errandsBDLocation.getLatitude(), errandsBDLocation.getLongitude());
            //内部方法调用
            try {

                //初始化商圈数据
                List<MarketFormBean> marketFormBeans = (List<MarketFormBean>) Session.get(ConstantValue.city_name + "marketFormBeans");

                //若内存中没有缓存，则读取本地文件
                if (CommonUtils.isEmpty(marketFormBeans)) {
                    // Falls back to the copy saved by FileUtil.saveFile below, under the same
                    // city_name + "marketFormBeans" key.
                    marketFormBeans = (List<MarketFormBean>) FileUtil.getFile(IndexActivity.this,
                            ConstantValue.city_name + "marketFormBeans");
                }
                //若商圈数为空，则调用服务查询
                if (CommonUtils.isEmpty(marketFormBeans)) {
                    // The area service is called only when both caches are empty, and it is asked
                    // about city_name, not the located city.
                    AreaBizImpl areaImpl = new AreaBizImpl();
                    AreaDto dto = new AreaDto();
                    dto.setCity_name(ConstantValue.city_name);
                    AreaDto outDto = areaImpl.getArea(dto, IndexActivity.this);

                    marketFormBeans = outDto.getMarketFormBean();

                    //判断是否调用成功
                    if (outDto != null && "0".equals(outDto.getResultFlag())) {
                        //本地保存一份
                        if (!CommonUtils.isEmpty(marketFormBeans)) {
                            // A resultFlag of "0" counts as success; only then are non-empty
                            // results put in Session and saved to file, so the next run can skip
                            // the service.
                            Session.put(ConstantValue.city_name + "marketFormBeans", marketFormBeans);
                            FileUtil.saveFile(IndexActivity.this, ConstantValue.city_name + "marketFormBeans", marketFormBeans);
                        }

                        //店铺商圈列表
                        ArrayList<ShopAreaFormBean> shopAreaFormBeans = outDto.getShopAreaFormBean();
                        // The shop circle list goes to Session only, not to file.
                        if (!CommonUtils.isEmpty(shopAreaFormBeans)) {
                            Session.put(ConstantValue.city_name + "shopAreaFormBeans", shopAreaFormBeans);
                        }
                    }
                }

                //位置坐标定位
                if (!CommonUtils.isEmpty(marketFormBeans)) {
                    // temp ends true only if some market's polygon contains the user; the loop
                    // stops at the first match, so list order decides when polygons overlap.
                    boolean temp = false;

                    for (MarketFormBean marketFormBean : marketFormBeans) {
                        List<BusinessCircleFormBean> businessCircleFormBeans = marketFormBean.getBusinessCircleFormBean();

                        if (!CommonUtils.isEmpty(businessCircleFormBeans)) {

                            // One polygon per market with vertices in list order; rows with a
                            // blank lat or lon are left out.
                            List<LatLng> latLngs = new ArrayList<LatLng>();

                            for (BusinessCircleFormBean businessCircleFormBean : businessCircleFormBeans) {

                                if (CommonUtils.isEmpty(businessCircleFormBean.getBusiness_circle_lat()) || CommonUtils.isEmpty(businessCircleFormBean.getBusiness_circle_lon())) {
                                    continue;
                                }

                                // Coordinates arrive as strings; a non-numeric value throws
                                // NumberFormatException, which ends the try with the network-error
                                // message.
                                Double lat = Double.parseDouble(businessCircleFormBean.getBusiness_circle_lat());
                                Double lon = Double.parseDouble(businessCircleFormBean.getBusiness_circle_lon());

                                LatLng latLng = new LatLng(lat, lon);
                                //商圈信息组成多边形
                                latLngs.add(latLng);
                            }

                            // Tests the current point against the enclosed polygon; for example,
                            // vertices (0,0), (0,2), (2,2), (2,0) contain the point (1,1).
                            temp = SpatialRelationUtil.isPolygonContainsPoint(latLngs, currlatLng);

                            if (temp) { //有匹配的返回
                                currMarketFromBean = marketFormBean;
                                break;
                            }
                        }
                    }

                    //未匹配时默认取第一个商圈
                    if (!temp) {
                        // With no containing polygon the first market is used, so a non-empty list
                        // always yields a currMarketFromBean.
                        currMarketFromBean = marketFormBeans.get(0);
                    }

                    // Returning here still runs the finally, which sends msg with what = 1.
                    msg.what = 1;
                    return;
                }
                // Reached when marketFormBeans is still empty after all three sources.
                msg.what = -1;
                msg.obj = "暂无商圈信息！";

            } catch (Exception e) {
                // This runs on a pool thread, so the tabs are switched back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        text1.setChecked(true);
                        text2.setChecked(false);
                        text3.setChecked(false);
                        text4.setChecked(false);
                    }
                });
                e.printStackTrace();
            } finally {
                myHandler.sendMessage(msg);
            }

        }
    };

    /**
     * Created as a field while the activity is constructed on the main thread, so GetRoundMarket's
     * message is handled there.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // 获取商圈异常
                    case -1:
                        // msg.obj is a String on every path that sets what = -1 in GetRoundMarket.
                        showMessage(msg.obj.toString());
                        if (homeFregment != null) {
                            homeFregment.loadFail();
                        }
                        break;

                    // 获取商圈信息成功
                    case 1:
                        // homeFregment.loadFail() runs on success too, before the market screen
                        // opens.
                        if (homeFregment != null) {
                            homeFregment.loadFail();
                        }

                        Intent intent = new Intent(IndexActivity.this, SuperIndexActivity.class);
                        // The bean travels as the marketFormBean extra, which putExtra accepts
                        // only because MarketFormBean is Serializable or Parcelable.
                        intent.putExtra("marketFormBean", currMarketFromBean);
                        startActivity(intent);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * 百度地图定位成功之后响应事件
     */
    @Override
    public void locationChanged(Intent intent) {
        // 百度定位成功返回
        errandsBDLocation = (ErrandsBDLocation) intent.getSerializableExtra("service_baidu_location");

        // An update without a city is ignored and leaves isFirstLoad set, so a later update with a
        // city still starts the lookup; after that, no update queues it again.
        if (!CommonUtils.isEmpty(errandsBDLocation.getCity())) {
            //查询商圈
            if (isFirstLoad) {
                isFirstLoad = false;
                // The network and file work goes to the pool so it stays off the main thread.
                ThreadPoolManager.getInstance().addTask(GetRoundMarket);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // Only the newly checked button acts; the setChecked(false) calls below re-enter this
        // method with arg1 false and do nothing.
        if (arg1) {
            try {
                switch (arg0.getId()) {
                    case R.id.text1:// 首页
                        text2.setChecked(false);
                        text3.setChecked(false);
                        text4.setChecked(false);
                        pager.setCurrentItem(0);
                        break;
                    case R.id.text2:// 订单
                        text1.setChecked(false);
                        text3.setChecked(false);
                        text4.setChecked(false);
                        pager.setCurrentItem(1);
                        break;
                    case R.id.text3:// 我的
                        text2.setChecked(false);
                        text1.setChecked(false);
                        text4.setChecked(false);
                        pager.setCurrentItem(2);
                        break;
                    // text4 has no page, so the pager stays where it is.
                    case R.id.text4:// 更多
                        text1.setChecked(false);
                        text2.setChecked(false);
                        text3.setChecked(false);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // On any failure the order tab is checked instead.
                text2.setChecked(true);
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles intents delivered to the running activity; the extras are tested in this order and
     * the first match wins, with every branch except fromGk ending on the order tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            if (intent != null) {

                if (intent.hasExtra("grabPt")) { // 跑腿推送消息点击后进入

                    // The bean sent to AgencyOrderInfoActivity holds only the order id taken from
                    // the push intent.
                    Intent it = new Intent(this, AgencyOrderInfoActivity.class);
                    String orderId = intent.getStringExtra("orderId");
                    //对象
                    OrderLocalItemBean order = new OrderLocalItemBean();
                    order.setOrder_id(orderId);

                    it.putExtra("order_data", order);
                    startActivity(it);
                    // When page 1 is already showing, re-checking text2 would change nothing and
                    // fire no listener, so the fragment is refreshed directly; otherwise checking
                    // text2 moves the pager and onPageSelected refreshes it.
                    if (pager.getCurrentItem() == 1) {
                        orderFregment.refreshData();
                    } else {
                        text2.setChecked(true);
                    }
                } else if (intent.hasExtra("orderPushFlg")) {
                    // 推送订单消息后转移到订单页面
                    if (pager.getCurrentItem() == 1) {
                        orderFregment.refreshData();
                    } else {
                        text2.setChecked(true);
                    }
                } else if (intent.hasExtra("SuggestionInfo")) {
                    // 转移到订单页面
                    if (pager.getCurrentItem() == 1) {
                        orderFregment.refreshData();
                    } else {
                        text2.setChecked(true);
                    }
                } else if (intent.hasExtra("SubmitAgency")) {
                    // 切换到订单页面
                    if (pager.getCurrentItem() == 1) {
                        orderFregment.refreshData();
                    } else {
                        text2.setChecked(true);
                    }

                } else if (intent.hasExtra("comfrom")) {
                    // 切换到订单页面
                    if (pager.getCurrentItem() == 1) {
                        orderFregment.refreshData();
                    } else {
                        text2.setChecked(true);
                    }
                } else if (intent.hasExtra("fromGk")) {// 外卖返回的调用
                    Bundle b = intent.getExtras();
                    if (b != null) {
                        // A missing fromGk becomes "", so only an explicit "1" switches to the
                        // order tab.
                        fromGk = (b.getString("fromGk") == null) ? "" : b.getString("fromGk");
                        if ("1".equals(fromGk)) {
                            text2.setChecked(true);
                            text1.setChecked(false);
                            text3.setChecked(false);
                            text4.setChecked(false);
                            pager.setCurrentItem(1);
                            fromGk = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Push messages reach this activity through the ehList registration made in onCreate, but this
     * body ignores them.
     */
    @Override
    public void onMessage(PushMsgDto pushMsgDto) {

    }

    /**
     * Serves the fragments built in onCreate by index; getCount follows the list size, so each
     * fragment added there becomes a page.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    public class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Checks the tab for the page swiped to, which re-enters onCheckedChanged and asks the
            // pager for the page it is already on; only page 1 refreshes its fragment on each
            // selection.
            switch (arg0) {
                case 0:
                    currentItem = 0;
                    text1.setChecked(true);
                    text2.setChecked(false);
                    text3.setChecked(false);
                    text4.setChecked(false);
                    currentFragment = homeFregment;
                    break;
                case 1:
                    currentItem = 1;
                    text1.setChecked(false);
                    text2.setChecked(true);
                    text3.setChecked(false);
                    text4.setChecked(false);
                    orderFregment.refreshData();
                    currentFragment = orderFregment;
                    break;
                case 2:
                    currentItem = 2;
                    text3.setChecked(true);
                    text2.setChecked(false);
                    text1.setChecked(false);
                    text4.setChecked(false);
                    currentFragment = myFregment;
                    break;
                default:
                    break;
            }
        }
    }
}
