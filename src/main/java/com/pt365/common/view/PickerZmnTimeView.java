/*
 * Builds a two-level picker of a date and a time slot from the day list held in a ZMNTimesBean.
 * Each day whose time list is non-null and non-empty becomes one first-level entry, labelled 今天,
 * 明天 or "MM月dd日（weekday）". Its slots become the second-level list at the same index, and skipped
 * days add nothing to either level, so the two stay aligned. The first day kept gets 立即上门 put at
 * the front of its slots. The selection listener gets both indices together with both lists.
 */
package com.pt365.common.view;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.pt365.common.bean.TimeBean;
import com.pt365.common.bean.ZMNTimesBean;
import com.pt365.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class PickerZmnTimeView {

    Context context;
    OptionsPickerView pvOptions;
    //选项1
    private ArrayList<TimeBean> options1Items = new ArrayList<>();
    //选项2
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * The constructor always replaces this default with the caller's bean before Init reads it.
     */
    private ZMNTimesBean zmnTimesBean = new ZMNTimesBean();

    public PickerZmnTimeView(Context context, ZMNTimesBean zmnTimesBean) {
        this.zmnTimesBean = zmnTimesBean;
        this.context = context;
        Init();
    }

    private void Init() {
        //Pickerview 创建
        pvOptions = new OptionsPickerView<>(context);

        for (int i = 0; i < zmnTimesBean.getZmnData().size(); i++) {
            Boolean isToday = false;
            Boolean isTomrroy = false;
            String date = zmnTimesBean.getZmnData().get(i).getDate();

            // If the date fails to parse, both flags stay false and the day goes to the generic
            // branch, which formats it with DateUtils instead.
            try {
                isToday= DateUtils.isToday(date);
                isTomrroy = DateUtils.isTomorrow(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (isToday) {
                // Days with a null or empty slot list are skipped entirely, so no first-level
                // entry is left without slots.
                if (zmnTimesBean.getZmnData().get(i).getListTime() != null && zmnTimesBean.getZmnData().get(i).getListTime().size() > 0) {
                    //今天
                    options1Items.add(new TimeBean("今天", date));
                    ArrayList<String> todayHourData = new ArrayList<>();
                    // Copies into a new list, so adding 立即上门 changes only the picker data and not
                    // the bean's list.
                    todayHourData.addAll(zmnTimesBean.getZmnData().get(i).getListTime());
                    //立即上门 加入到第一组的最前面
                    if (options2Items.size() <= 0) {
                        todayHourData.add(0, "立即上门");
                    }
                    options2Items.add(todayHourData);
                }
            } else if (isTomrroy) {
                if (zmnTimesBean.getZmnData().get(i).getListTime() != null && zmnTimesBean.getZmnData().get(i).getListTime().size() > 0) {
                    //明天
                    options1Items.add(new TimeBean("明天", date));
                    ArrayList<String> todayHourData = new ArrayList<>();
                    todayHourData.addAll(zmnTimesBean.getZmnData().get(i).getListTime());
                    //立即上门 加入到第一组的最前面
                    if (options2Items.size() <= 0) {
                        todayHourData.add(0, "立即上门");
                    }
                    options2Items.add(todayHourData);
                }
            } else {
                if (zmnTimesBean.getZmnData().get(i).getListTime() != null && zmnTimesBean.getZmnData().get(i).getListTime().size() > 0) {
                    //其他日期 显示日期和星期
                    String todayName = DateUtils.convertDateFormat(date, "yyyy-MM-dd", "MM月dd日");
                    String weekName = DateUtils.getWeekdayName(date, "yyyy-MM-dd");
                    options1Items.add(new TimeBean(todayName + "（" + weekName + "）", date));
                    ArrayList<String> todayHourData = new ArrayList<>();
                    todayHourData.addAll(zmnTimesBean.getZmnData().get(i).getListTime());
                    //立即上门 加入到第一组的最前面
                    if (options2Items.size() <= 0) {
                        todayHourData.add(0, "立即上门");
                    }
                    options2Items.add(todayHourData);
                }
            }
        }
        // Two levels only. The day entries and the slot lists are matched by index.
        pvOptions.setPicker(options1Items, options2Items, true);

        pvOptions.setCancelable(true);

        //设置标题
        pvOptions.setTitle("选择上门时间");

        pvOptions.F();

        //不循环
        pvOptions.setCyclic(false, false, false);

        // Preselects the first day and its first row, which is 立即上门.
        pvOptions.setSelectOptions(0, 0);
    }



    //设置选择的2级内容
    public void setOnoptionsSelectListener(final OnoptionsSelectListener listener) {
        // 2级 监听
        if (pvOptions != null) {
            // The picker has two levels, so options3 is ignored and only two indices are passed
            // on.
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    if (listener != null) {
                        //两级选项
                        listener.onOptionsSelect(options1, options1Items, option2, options2Items);
                    }
                }
            });
        }
    }


    public void dismiss() {
        pvOptions.dismiss();
    }

    public boolean isShowing() {
        return pvOptions.isShowing();
    }

    public OptionsPickerView getPvOptions() {
        return pvOptions;
    }

    public void show() {
        pvOptions.show();
    }


    /**
     * The index arguments point into the lists passed with them: options1 into options1Items,
     * option2 into options2Items.get(options1).
     */
    public interface OnoptionsSelectListener {
        void onOptionsSelect(int options1, ArrayList<TimeBean> options1Items,
                             int option2, ArrayList<ArrayList<String>> options2Items);
    }
}
