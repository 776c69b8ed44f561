/*
 * Base bean for the grouped list. It stores an index tag, reports that tag to SuspensionDecoration
 * as its suspension tag, and always asks for a header; its setter returns this so calls can be
 * chained.
 */
package com.pt365.index.bean;

import com.pt365.index.suspension.ISuspension;

public abstract class BaseSuspensionBean implements ISuspension {

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseSuspensionBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
