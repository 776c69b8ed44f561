/*
 * Holds one category entry with its optional second-level entries, plus a selection flag that
 * lives only in memory. There is no logic beyond plain getters and setters, so every field is null
 * until set, except isSelect, which starts false.
 */
package com.pt365.common.bean;

import java.util.List;

public class GoodsTypeBean {

    /**
     * Starts false on every new instance. The accessors are isSelect() and setSelect(), so
     * bean-style tools see a property named select rather than isSelect.
     */
    private boolean isSelect = false;

    /**
     * Null until setChildMenuList is called. The getter hands back this same list, so changes a
     * caller makes to it show up here.
     */
    private List<ChildMenuListBean> childMenuList;

    private String hasNextFlag;

    /**
     * Typed Object, so it can hold any value; check its type before casting it.
     */
    private Object htmlUrl;

    private String parentId;

    private String pictureUrl;

    private String typeName;

    private String typeText;

    public List<ChildMenuListBean> getChildMenuList() {
        return childMenuList;
    }

    public String getHasNextFlag() {
        return hasNextFlag;
    }

    public Object getHtmlUrl() {
        return htmlUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeText() {
        return typeText;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setChildMenuList(List<ChildMenuListBean> childMenuList) {
        this.childMenuList = childMenuList;
    }

    public void setHasNextFlag(String hasNextFlag) {
        this.hasNextFlag = hasNextFlag;
    }

    public void setHtmlUrl(Object htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    /**
     * Static nested type, so items can be built without a GoodsTypeBean and keep no link back to
     * the entry that lists them.
     */
    public static class ChildMenuListBean {

        private String childId;

        private String childPictureUrl;

        private String childTypeName;

        private String childTypeText;

        public String getChildId() {
            return childId;
        }

        public String getChildPictureUrl() {
            return childPictureUrl;
        }

        public String getChildTypeName() {
            return childTypeName;
        }

        public String getChildTypeText() {
            return childTypeText;
        }

        public void setChildId(String childId) {
            this.childId = childId;
        }

        public void setChildPictureUrl(String childPictureUrl) {
            this.childPictureUrl = childPictureUrl;
        }

        public void setChildTypeName(String childTypeName) {
            this.childTypeName = childTypeName;
        }

        public void setChildTypeText(String childTypeText) {
            this.childTypeText = childTypeText;
        }
    }
}
