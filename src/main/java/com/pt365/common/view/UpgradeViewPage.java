package com.pt365.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the VIP levels: a ViewPager whose pages stand side by side with a margin between them.
 */
public class UpgradeViewPage extends ViewPager {

    public UpgradeViewPage(Context context) {
        super(context);
    }

    public UpgradeViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
