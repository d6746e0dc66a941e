/*
 * Plain getter/setter record of one exchange of points for a product. Fields never set keep Java
 * defaults: 0 for numbers and null for text.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

/**
 * One points-exchange record of GetProductExchangeHistory. CreateTime is in Unix seconds.
 */
public class ItemGetProductExchangeHistory {
    private String OrderID;
    private int ProductID;
    private String ProductName;
    private String ShowImage;
    private int State;
    /**
     * Seconds in a long; multiply by 1000 for a Date, e.g. 3600 gives 3600000 ms.
     */
    private long CreateTime;
    /**
     * Primitive ints, so missing counts and point totals read as 0, not null.
     */
    private int TotalCount;
    private int TotalPoint;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getShowImage() {
        return ShowImage;
    }

    public void setShowImage(String showImage) {
        ShowImage = showImage;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getTotalPoint() {
        return TotalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        TotalPoint = totalPoint;
    }
}
