/*
 * Describes one goods category: id, display name, icon link, level and sort position, plus a tag
 * and a tag name that group it. It implements Serializable, and every field is a primitive or a
 * String, so instances can pass through Java serialization as a whole.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

import java.io.Serializable;

// 查询商品类型
public class QueryGoodsTypeItem implements Serializable {
    /**
     * Level:等级                  1（一级） Sort排序：时时刻刻改变的，下拉显示
     * GoodsTypeName : 类型名称
     * GoodsTypeID : 736047739810443281
     * IconUrl:图标路径：表显示
     * Sort : 1
     *
     */

    private long GoodsTypeID;
    private String GoodsTypeName;
    private String IconUrl;
    private int Level;
    /**
     * Sort is a plain int; nothing here orders instances by it, so any ordering must be done by
     * the caller.
     */
    private int Sort;
    //区别哪种类型的标签（车辆管家703922041569964032 / 服务中心705896852569880576 / 商城下单730818961740845056）
    //703922041569964032 车辆管家   732111734919917529       703922041569964032
    //705896852569880576 服务中心   732096242069303324      705896852569880576

    private String TypeTag;
    /**
     * TypeTag and TypeTagName are both text, so the tag values listed above are kept as strings
     * with no numeric parsing or range limit.
     */
    private String TypeTagName;

    public String getTypeTag() {
        return TypeTag;
    }

    public void setTypeTag(String typeTag) {
        TypeTag = typeTag;
    }

    public String getTypeTagName() {
        return TypeTagName;
    }

    public void setTypeTagName(String typeTagName) {
        TypeTagName = typeTagName;
    }

    public long getGoodsTypeID() {
        return GoodsTypeID;
    }

    public void setGoodsTypeID(long GoodsTypeID) {
        this.GoodsTypeID = GoodsTypeID;
    }

    public String getGoodsTypeName() {
        return GoodsTypeName;
    }

    public void setGoodsTypeName(String GoodsTypeName) {
        this.GoodsTypeName = GoodsTypeName;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }
}
