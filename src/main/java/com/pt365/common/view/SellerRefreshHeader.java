/*
 * Pull-to-refresh header for SmartRefreshLayout that shows one frame of a 24-image strip while the
 * user drags, and a looping animation once released. onMoving maps the pull percent to a frame
 * while dragging. onReleased swaps in anim_refresh_header and starts it. When the header is back
 * at zero offset, the animation stops and the first frame returns. The other RefreshHeader
 * callbacks do nothing, and onFinish asks for no delay.
 */
package com.pt365.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pt365.utils.DensityUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.fenvilin.errands.R;

public class SellerRefreshHeader extends FrameLayout implements RefreshHeader{
    private ImageView refreshIcon;
    /**
     * Frames are in order of pull progress: index 0 is at rest and index 23 is a full pull.
     */
    private int[] animIconIds=new int[]{
        R.drawable.drop_down_01,  R.drawable.drop_down_02,R.drawable.drop_down_03,
        R.drawable.drop_down_04,R.drawable.drop_down_05, R.drawable.drop_down_06,
        R.drawable.drop_down_07,R.drawable.drop_down_08, R.drawable.drop_down_09,
        R.drawable.drop_down_10,R.drawable.drop_down_11, R.drawable.drop_down_12,
        R.drawable.drop_down_13,R.drawable.drop_down_14, R.drawable.drop_down_15,
        R.drawable.drop_down_16,R.drawable.drop_down_17, R.drawable.drop_down_18,
        R.drawable.drop_down_19,R.drawable.drop_down_20, R.drawable.drop_down_21,
        R.drawable.drop_down_22,R.drawable.drop_down_23, R.drawable.drop_down_24
    };

    public SellerRefreshHeader(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        // A 35dp square icon centred with 24dp of padding above and below.
        int headerHeight=(int)DensityUtil.dpToPx(context,35);
        int paddingVertical=(int)DensityUtil.dpToPx(context,24);
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        setPadding(0,paddingVertical,0,paddingVertical);
        refreshIcon=new ImageView(context);
        refreshIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams=new LayoutParams(headerHeight,headerHeight);
        layoutParams.gravity= Gravity.CENTER;
        addView(refreshIcon,layoutParams);
    }

    public SellerRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SellerRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }
    //拖动时按下拉百分比切换帧图片，回到初始位置时停止动画并显示第一帧
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if(isDragging){
            // Once the release animation is running, further dragging leaves it alone instead of
            // showing a still frame.
            if(refreshIcon.getDrawable()instanceof AnimationDrawable&&
                ((AnimationDrawable) refreshIcon.getDrawable()).isRunning()){
                return;
            }
            // The percent is capped at 1, scaled by 23 and truncated. At 0.5 this gives frame 11,
            // and at 1.4 it gives frame 23.
            int currentImageIndex=(int)((percent>1?1:percent)*23); //总帧数为24，索引是0-23
            refreshIcon.setImageResource(animIconIds[currentImageIndex]);//设置当前帧
        }else {
            // This runs only when the header has fully returned, not while it is springing back.
            if(percent == 0){
                if(refreshIcon.getDrawable() instanceof AnimationDrawable){
                    ((AnimationDrawable) refreshIcon.getDrawable()).stop();
                }
                refreshIcon.setImageResource(animIconIds[0]);//设置第一帧
            }
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {
        //不需要设置颜色

    }

    //释放后播放刷新动画
    @Override

    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // The cast below needs anim_refresh_header to inflate as an AnimationDrawable.
        refreshIcon.setImageResource(R.drawable.anim_refresh_header);
        ((AnimationDrawable) refreshIcon.getDrawable()).start();
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is turned down, so onHorizontalDrag is left empty.
        return false;
    }


    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Zero means the layout closes the header with no extra delay after a refresh finishes.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @NonNull
    @Override
    public View getView() {
        // The header is its own view.
        return this;
    }
}
