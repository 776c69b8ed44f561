/*
 * Prepares a list of pinyin-indexed beans for a grouped, lettered list. fillPinyin builds an
 * uppercase pinyin string from each bean's target, setSuspensionTags takes its first character as
 * a one-letter tag or "#", and sortSuspensions runs those two steps and then sorts the list in
 * place. collectIndexTags gathers the distinct tags in list order, so it gives letters in sorted
 * order only when it runs after sorting. Every method returns this, and null or empty lists are
 * left untouched.
 */
package com.pt365.index.processor;

import com.github.promeg.pinyinhelper.Pinyin;
import com.pt365.index.bean.PinyinSuspensionBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SuspensionProcessorImpl implements SuspensionProcessor {

    /**
     * set index tag
     *
     * @param datas
     * @return
     */
    @Override
    public SuspensionProcessor setSuspensionTags(List<? extends PinyinSuspensionBean> datas) {

        // Only beans whose isNeedToPinyin is true get a tag. Their pinyin must already be set by
        // fillPinyin: an empty pinyin makes substring(0, 1) throw, and a null one throws
        // NullPointerException.
        if (datas != null && !datas.isEmpty()) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                PinyinSuspensionBean bean = datas.get(i);
                if (bean.isNeedToPinyin()) {
                    // 設定取第一個字的拼音的第一個字母當 Tag。
                    String firstLetter = bean.getBaseIndexPinyin().toString().substring(0, 1);
                    // Only a single uppercase ASCII letter passes; for example, "CHANGSHASHI"
                    // yields "C". A lowercase or any other first character yields "#".
                    if (firstLetter.matches("[A-Z]")) {
                        bean.setBaseIndexTag(firstLetter);
                    } else {
                        // 首字母不是 A-Z 時，Tag 值為 "#"
                        bean.setBaseIndexTag("#");
                    }
                }


            }
        }

        return this;
    }

    /**
     * collect current tag in sourceDatas and put it in indexDatas
     *
     * @param sourceDatas
     * @param indexDatas
     * @return
     */
    @Override
    public SuspensionProcessor collectIndexTags(List<? extends PinyinSuspensionBean> sourceDatas, List<String> indexDatas) {
        // Tags are appended in first-seen order, with duplicates skipped and existing entries in
        // indexDatas kept, so a sorted source gives for example [C, S, #]. indexDatas must not be
        // null, and a bean with no tag yet adds null once.
        if (sourceDatas != null && !sourceDatas.isEmpty()) {
            int size = sourceDatas.size();
            for (int i = 0; i < size; i++) {
                String tag = sourceDatas.get(i).getBaseIndexTag();
                if (!indexDatas.contains(tag)) {
                    indexDatas.add(tag);
                }
            }
        }

        return this;
    }

    /**
     * set pinyin of target name
     *
     * @param datas
     * @return
     */
    @Override
    public SuspensionProcessor fillPinyin(List<? extends PinyinSuspensionBean> datas) {
        if (datas != null && !datas.isEmpty()) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                PinyinSuspensionBean bean = datas.get(i);

                StringBuilder sb = new StringBuilder();

                // These four names get fixed spellings and skip the per-character conversion
                // below, even for beans whose isNeedToPinyin is false.
                if("重庆市".equals(bean.getTarget())){
                    bean.setBaseIndexPinyin("CHONGQINGSHI");
                } else if ("长沙市".equals(bean.getTarget())) {
                    bean.setBaseIndexPinyin("CHANGSHASHI");
                } else if ("长治市".equals(bean.getTarget())) {
                    bean.setBaseIndexPinyin("CHANGZHISHI");
                } else if ("长春市".equals(bean.getTarget())) {
                    bean.setBaseIndexPinyin("CHANGCHUNSHI");
                } else {
                    if (bean.isNeedToPinyin()) {
                        String target = bean.getTarget();
                        // Each character's pinyin is upper-cased and joined with no separator, so
                        // the syllables run together into one word, and that word is what the sort
                        // compares.
                        for (int j = 0; j < target.length(); j++) {
                            sb.append(Pinyin.toPinyin(target.charAt(j)).toUpperCase());
                        }
                        bean.setBaseIndexPinyin(sb.toString());
                    }
                }



            }
        }
        return this;
    }

    @Override
    public SuspensionProcessor sortSuspensions(List<? extends PinyinSuspensionBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }

        // fillPinyin must run before setSuspensionTags, because each tag is cut from the pinyin.
        fillPinyin(datas);

        setSuspensionTags(datas);

        // Collections.sort is stable, so items that compare equal keep their input order. A bean
        // with isNeedToPinyin false compares equal to any other bean.
        Collections.sort(datas, new Comparator<PinyinSuspensionBean>() {
            @Override
            public int compare(PinyinSuspensionBean lhs, PinyinSuspensionBean rhs) {
                if (!lhs.isNeedToPinyin()) {
                    return 0;
                } else if (!rhs.isNeedToPinyin()) {
                    return 0;
                }

                // "#" items go after lettered items and keep their order among themselves. Others
                // order by full pinyin, so within "C", "CHANGCHUNSHI" comes before "CHANGSHASHI".
                if (lhs.getBaseIndexTag().equals("#")) {
                    return rhs.getBaseIndexTag().equals("#") ? 0 : 1;
                } else if (rhs.getBaseIndexTag().equals("#")) {
                    return -1;
                } else {
                    return lhs.getBaseIndexPinyin().compareTo(rhs.getBaseIndexPinyin());
                }
            }
        });

        return this;
    }

}
