/*
 * Groups four TextView references and one Long so they can be handed around as one object. It
 * offers only plain accessors and never touches the views itself. The fields are package-private,
 * so other classes in this package can read or write them without going through the accessors.
 */
package com.pt365.model;

import android.widget.TextView;

public class CountdownBean {
    TextView timeTv1;
    TextView timeTv2;
    TextView timeTv3;
    TextView timeTv4;
    /**
     * A boxed Long with no initializer, so it is null until setMiao runs. Unboxing getMiao() into
     * a long before that throws NullPointerException.
     */
    Long miao;
    public TextView getTimeTv1() {
        return timeTv1;
    }

    public TextView getTimeTv2() {
        return timeTv2;
    }

    public TextView getTimeTv3() {
        return timeTv3;
    }

    public TextView getTimeTv4() {
        return timeTv4;
    }

    public Long getMiao() {
        return miao;
    }

    public void setTimeTv1(TextView timeTv1) {
        this.timeTv1 = timeTv1;
    }

    public void setTimeTv2(TextView timeTv2) {
        this.timeTv2 = timeTv2;
    }

    public void setTimeTv3(TextView timeTv3) {
        this.timeTv3 = timeTv3;
    }

    public void setTimeTv4(TextView timeTv4) {
        this.timeTv4 = timeTv4;
    }

    public void setMiao(Long miao) {
        this.miao = miao;
    }
}
