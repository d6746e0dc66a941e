package com.fenvotor.march.insuranceclaims.bean.resBean;

/**
 *订单提交
 */
public class ItemSubmitOrder  {

    /**
     *订单编号(现在Id)
     */
    private int OrderID;
    /**
     *支付方式
     */
    private int FkType;
    /**
     *订单支付金额
     */
    private float TotalPrice;

    /**
     * TotalPrice is a float, so amounts are approximate: 0.1f is held as about 0.10000000149.
     */
    public float getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        TotalPrice = totalPrice;
    }

    /**
     * FkType is an int code with no documented values.
     */
    public int getFkType() {
        return FkType;
    }

    public void setFkType(int fkType) {
        FkType = fkType;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    /**
     * Namespace of the order's cart lines.
     */
    public static class SubmitOrder {
        /**
         * One cart line of an order: GoodsID, Amount and GoodsCartID, which OrderConfirmActivity
         * writes into the request by hand.
         */
        public static class GoodsCart {
        }
    }
}
