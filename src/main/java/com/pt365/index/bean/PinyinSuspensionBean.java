/*
 * Adds a stored pinyin string and an abstract getTarget text to the base bean.
 * SuspensionProcessorImpl fills the pinyin from getTarget and derives the tag from it, and
 * subclasses can opt out through isNeedToPinyin, which is true by default.
 */
package com.pt365.index.bean;

public abstract class PinyinSuspensionBean extends BaseSuspensionBean {

    private String baseIndexPinyin;

    public abstract String getTarget();

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public PinyinSuspensionBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    public boolean isNeedToPinyin(){
        return true;
    }
}
