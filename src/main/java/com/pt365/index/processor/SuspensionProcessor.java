/*
 * Contract for preparing pinyin-indexed bean lists: fill in pinyin, derive index tags, sort, and
 * collect the distinct tags. Each step returns the processor so calls can be chained.
 */
package com.pt365.index.processor;

import com.pt365.index.bean.PinyinSuspensionBean;

import java.util.List;

public interface SuspensionProcessor {

    SuspensionProcessor setSuspensionTags(List<? extends PinyinSuspensionBean> sourceDatas);

    SuspensionProcessor collectIndexTags(List<? extends PinyinSuspensionBean> sourceDatas, List<String> indexDatas);

    SuspensionProcessor fillPinyin(List<? extends PinyinSuspensionBean> sourceDatas);

    SuspensionProcessor sortSuspensions(List<? extends PinyinSuspensionBean> sourceDatas);
}
