/*
 * Shows a full-window panel with a scrollable list of text rows and a close button. On close, it
 * plays the theme's activity-close animations. onCreate reads those animation ids before building
 * the views, and finish() uses them later. initViews must run before initAdapter, because
 * initAdapter uses the views and list that initViews fills.
 */
package com.pt365.activity.shopui;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pt365.adapter.StringListAdapter;
import com.pt365.common.view.SuperSwipeRefreshLayout;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from dataList, which the adapter receives by reference. closeEnterAnim and
 * closeExitAnim stay 0 (no animation) when the theme defines none.
 */
public class NearlyMoreActivity extends Activity implements View.OnClickListener {
    private LinearLayout popLayout;
    private RecyclerView recyclerView;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private List<String> dataList = new ArrayList<>();
    private ImageView closeButton;
    protected int closeEnterAnim;
    protected int closeExitAnim;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the close transition replaces the default one; zero ids
        // mean no animation.
        overridePendingTransition(closeEnterAnim, closeExitAnim);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looks up the resource id of the theme's window animation style; the two close-animation
        // attributes are then read from that style.
        TypedArray animation = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int asstyleID = animation.getResourceId(0, 0);
        animation.recycle();

        // 获取关闭动画
        TypedArray animations = getTheme().obtainStyledAttributes(asstyleID,
                new int[]{android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation

                });
        closeEnterAnim = animations.getResourceId(0, 0);
        closeExitAnim = animations.getResourceId(1, 0);
        animations.recycle();

        setContentView(R.layout.activity_nearly_more);
        // Stretches the window to the full screen in both directions so the panel covers
        // everything underneath.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置透明状态栏
        StatusBarUtil.disableActivityFitsSystemWindows(this);
        StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0);
        popLayout = (LinearLayout) findViewById(R.id.pop_layout);
        // Setting a listener makes the layout clickable, so taps on it are consumed by the layout
        // even though the handler does nothing.
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });
        // initViews runs first because initAdapter reads recyclerView, closeButton and the filled
        // dataList.
        initViews();
        initAdapter();
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new StringListAdapter(this, dataList));
        closeButton.setOnClickListener(this);

    }


    private void initViews() {
        // Adds ten rows, each ending in its index 0 to 9, before the adapter is attached.
        for (int i = 0; i < 10; i++) {
            dataList.add("2222222>>" + i);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.superlayout);
        closeButton = (ImageView) findViewById(R.id.nearly_more_close);
        // Pull-to-refresh is disabled, so the layout only hosts the list.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports every touch that reaches the activity as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so other ids fall through with
        // no action.
        switch (v.getId()) {
            case R.id.nearly_more_close:
                finish();
                break;
        }

    }
}
