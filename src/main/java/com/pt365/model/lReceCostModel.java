/*
 * Holds a block with left and right title text, a title colour, and detail rows, where each row is
 * a map from text to text. Everything starts empty, including a fresh list.
 */
package com.pt365.model;

import java.util.ArrayList;
import java.util.Map;

public class lReceCostModel {

    private String titleL = "";   //左标题
    private String titleColor = "";  //标题颜色
    private ArrayList<Map<String,String>> DetailList = new ArrayList<>();  //明细
    private String titleR = "";   //右标题

    /**
     * Returns the list itself rather than a copy, so callers that add rows change this model
     * directly.
     */
    public ArrayList<Map<String, String>> getDetailList() {
        return DetailList;
    }
    public String getTitleColor() {
        return titleColor;
    }
    public String getTitleL() {
        return titleL;
    }
    public String getTitleR() {
        return titleR;
    }

    /**
     * Stores the given list reference as is; passing null makes getDetailList return null.
     */
    public void setDetailList(ArrayList<Map<String, String>> detailList) {
        DetailList = detailList;
    }
    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }
    public void setTitleL(String titleL) {
        this.titleL = titleL;
    }
    public void setTitleR(String titleR) {
        this.titleR = titleR;
    }

}
