/*
 * Plain data holder for one area record. It has setters only, so the shown code never reads any
 * field back. Every field except show is a String, and each stays null until set.
 */
package com.obtazo.bag.card.bean;

/**
 * One administrative area.
 */
public class AreaInfo {
    private String id;
    private String name;
    /**
     * parent is a plain string, not a reference to another AreaInfo object.
     */
    private String parent;
    private String fullName;
    private String createDate;
    private String createBy;
    private String dataFlg;
    /**
     * Held as text, so a string sort on it would place "10" before "9".
     */
    private String orders;
    private String pinyin;
    private String treePath;
    /**
     * Kept as text rather than a boolean, whatever values it carries.
     */
    private String isHot;
    private String updateDate;
    private String updateBy;
    private String firstChar;
    /**
     * Its setter is named setIsShow, not setShow.
     */
    private boolean show;
    private String userId;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setDataFlg(String dataFlg) {
        this.dataFlg = dataFlg;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setTreePath(String treePath) {
        this.treePath = treePath;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public void setIsShow(boolean show) {
        this.show = show;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
