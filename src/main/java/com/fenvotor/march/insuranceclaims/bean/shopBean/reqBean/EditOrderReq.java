/*
 * Carries an order edit request: the order id, the kind of edit and the goods lines it applies to,
 * as three fields set and read through direct accessors.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.reqBean;

import java.util.ArrayList;

public class EditOrderReq {

    /**
     * Goods : [{"Amount":0,"GoodsID":0}]
     * EditType : Remove
     * OrderID : 0
     */

    private ArrayList<GoodsItem> Goods;
    /**
     * EditType is free text, so nothing here limits it to the value shown in the sample above.
     */
    private String EditType;
    private int OrderID;

    public ArrayList<GoodsItem> getGoods() {
        return Goods;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * this request.
     */
    public void setGoods(ArrayList<GoodsItem> Goods) {
        this.Goods = Goods;
    }

    public String getEditType() {
        return EditType;
    }

    public void setEditType(String EditType) {
        this.EditType = EditType;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }
}
