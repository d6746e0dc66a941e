/*
 * Holds one order from an order query: its goods lines, code, ids, price, times, state and cancel
 * flag, remarks, address, category and tag fields, and the FkWay and FkType values. Fields are
 * declared in two groups, but all are plain values with direct getters and setters and no checks.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

import java.util.ArrayList;

//订单的查询
public class QueryOrderItem {

    /**
     * Null until setGoodsOrders runs. The getter returns this same list and the setter keeps the
     * caller's list, so changes made through either reference are shared.
     */
    private ArrayList<GoodsOrdersItem> GoodsOrders;
    /**
     * PayTime and OrderTime are int fields, limited to -2147483648 through 2147483647, unlike the
     * long UpdateDate fields in the goods beans.
     */
    private int PayTime;
    private int OrderState;
    private String OrderCode;
    private String AdminRemark;
    private String PGoodTypeName;
    /**
     * IsCancel and OrderState are bare ints; this class gives their values no meaning, and both
     * read 0 until set.
     */
    private int IsCancel;
    /**
     * OrderID is an int while PGoodTypeID is a long, so the two ids have different ranges.
     */
    private int OrderID;
    private String Remark;
    private long PGoodTypeID;
    /**
     * A float, so fractional totals may be held approximately.
     */
    private float OrderPrice;
    private int OrderTime;
    private String TypeTag;
    private String TypeTagName;

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getTypeTagName() {
        return TypeTagName;
    }

    public void setTypeTagName(String typeTagName) {
        TypeTagName = typeTagName;
    }

    public String getTypeTag() {
        return TypeTag;
    }

    public void setTypeTag(String typeTag) {
        TypeTag = typeTag;
    }

    public ArrayList<GoodsOrdersItem> getGoodsOrders() {
        return GoodsOrders;
    }

    /**
     * Stores the given list directly under GoodsOrders; passing null clears it.
     */
    public void setGoodsOrders(ArrayList<GoodsOrdersItem> Goods) {
        this.GoodsOrders = Goods;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }

    public long getPGoodTypeID() {
        return PGoodTypeID;
    }

    public void setPGoodTypeID(long PGoodTypeID) {
        this.PGoodTypeID = PGoodTypeID;
    }

    public String getPGoodTypeName() {
        return PGoodTypeName;
    }

    public void setPGoodTypeName(String PGoodTypeName) {
        this.PGoodTypeName = PGoodTypeName;
    }

    /**
     * A second group of ordinary instance fields, placed below the first accessors but otherwise
     * no different from the fields above.
     */
    private String GoodTypeName;
    private String Address;
    private int FkWay;
    private int FkType;

    public String getGoodTypeName() {
        return GoodTypeName;
    }

    public void setGoodTypeName(String GoodTypeName) {
        this.GoodTypeName = GoodTypeName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public int getFkWay() {
        return FkWay;
    }

    public void setFkWay(int FkWay) {
        this.FkWay = FkWay;
    }

    public int getFkType() {
        return FkType;
    }

    public void setFkType(int FkType) {
        this.FkType = FkType;
    }

    public float getOrderPrice() {
        return OrderPrice;
    }

    public void setOrderPrice(float OrderPrice) {
        this.OrderPrice = OrderPrice;
    }

    public int getIsCancel() {
        return IsCancel;
    }

    public void setIsCancel(int IsCancel) {
        this.IsCancel = IsCancel;
    }

    public int getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(int OrderTime) {
        this.OrderTime = OrderTime;
    }

    public int getPayTime() {
        return PayTime;
    }

    public void setPayTime(int PayTime) {
        this.PayTime = PayTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getAdminRemark() {
        return AdminRemark;
    }

    public void setAdminRemark(String AdminRemark) {
        this.AdminRemark = AdminRemark;
    }

    public int getOrderState() {
        return OrderState;
    }

    public void setOrderState(int OrderState) {
        this.OrderState = OrderState;
    }
}
