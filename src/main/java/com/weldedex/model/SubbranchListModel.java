/*
 * Describes one sub-entry shown on a store detail page, as four private String fields with getter
 * and setter pairs; ShopDetailModel keeps a list of these. With no declared constructor all four
 * start null, and values are stored and returned unchanged.
 */
package com.weldedex.model;

/**
 * 店铺详情下店铺传感图片bean
 */
public class SubbranchListModel {
    private String subbranchId;  //子系Id

    private String subbranchName;   //子系名称

    private String subbranchIconUrl; //子系图片Url

    private String subbranchIconName; //子系图片名称

    public String getSubbranchId() {
        return subbranchId;
    }

    public void setSubbranchId(String subbranchId) {
        this.subbranchId = subbranchId;
    }

    public String getSubbranchName() {
        return subbranchName;
    }

    public void setSubbranchName(String subbranchName) {
        this.subbranchName = subbranchName;
    }

    public String getSubbranchIconUrl() {
        return subbranchIconUrl;
    }

    public void setSubbranchIconUrl(String subbranchIconUrl) {
        this.subbranchIconUrl = subbranchIconUrl;
    }

    public String getSubbranchIconName() {
        return subbranchIconName;
    }

    public void setSubbranchIconName(String subbranchIconName) {
        this.subbranchIconName = subbranchIconName;
    }

    /**
     * Prints all four fields; unset ones show as null instead of throwing.
     */
    @Override
    public String toString() {
        return "SubbranchListModel [subbranchId=" + subbranchId + ", subbranchName=" + subbranchName + ", subbranchIconUrl=" + subbranchIconUrl + ", subbranchIconName=" + subbranchIconName + "]";
    }

}
