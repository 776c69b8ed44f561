package com.pt365.activity.shopui.bean;

import com.pt365.common.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ClassifyBean extends BaseBean {
    public ClassifyWrapper data;

    public static class ClassifyWrapper {
        public List<ShopClassifyGroup> menuList;

        public static class ShopClassifyGroup{
            /**
             * Creates a group that is ready for use: remark is "" and childMenuList is an empty
             * ArrayList, so children can be added at once. sort is not set and stays 0.
             */
            public ShopClassifyGroup(String parentClassifyName) {
                this.parentClassifyName = parentClassifyName;
                this.remark = "";
                this.childMenuList = new ArrayList<>();
            }

            public String remark;
            public String parentId;
            public String parentClassifyName;
            /**
             * An int, so a group given no value sorts as 0, level with any group explicitly set to
             * 0.
             */
            public int sort;
            public List<ShopClassifyChild> childMenuList;
            /**
             * Leaves remark, parentClassifyName and childMenuList null and sort at 0. Assign a list
             * before calling childMenuList.add.
             */
            public ShopClassifyGroup() {
            }

            public static class ShopClassifyChild {
                public String childId;
                public String childClassifyName;

            }
        }

    }
}
