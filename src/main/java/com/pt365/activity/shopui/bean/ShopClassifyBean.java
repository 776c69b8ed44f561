/*
 * Plain data holder for a response: data holds the class groups, and each group holds its name, a
 * count and its child classes, each child with its id and name.
 */
package com.pt365.activity.shopui.bean;

import com.pt365.common.bean.BaseBean;

import java.util.List;

/**
 * A seller's goods classes: groups, each with its child classes.
 */
public class ShopClassifyBean extends BaseBean {
    public Data data;

    public static class Data {
        public List<ShopClassifyGroup> classifyList;

        public static class ShopClassifyGroup {
            public String name;
            /**
             * childCount is a field of its own; nothing in this class derives it from the size of
             * children.
             */
            public int childCount;
            public List<ShopClassifyChild> children;

            public static class ShopClassifyChild {
                public String classifyId;
                public String name;
            }
        }
    }
}
