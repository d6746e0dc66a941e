/*
 * Plain public fields that screens read and write directly to pass data between them: goods, order
 * and cart items, a request map, flags, and payment settings. The class has no logic of its own,
 * and toString reports only queryGoodsItem.
 */
package com.fenvotor.march.insuranceclaims.holder;

import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsCartItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsDetailItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryOrderItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用以解决传输数据问题
 */
public class DataHolder {
    public QueryGoodsItem queryGoodsItem;
    public HashMap<String, Object> requestMap;
    public QueryGoodsDetailItem queryGoodsDetailItem;
    public boolean canShow;
    public int OrderState;
    public long goodID;
    public QueryOrderItem queryOrderItem;
    public boolean canReflash = false;
    public String payType;
    public ArrayList<QueryGoodsCartItem> goodPayList;
    /**
     * These payment-mode values are static but not final, so any code can reassign them for every
     * holder at once.
     */
    public static int PAY_IN_LINE = 1;
    public static int PAY_IN_HOME = 2;
    public boolean shouldJumptoShopCar;
    public boolean canNotShowBottomButtom;
    /**
     * These two cost labels are per-instance fields with fixed initial values, unlike the static
     * payment-mode codes above.
     */
    public String FUND_COST = "Fund_Cost";
    public String CASH_COST = "Cash_Cost";
    /**
     * OrderId is static, so one value is shared by all holders rather than stored per instance.
     */
    public static int OrderId;
    public ArrayList<QueryGoodsTypeItem> TypeItemList;
    public int FkWay;
    public boolean isCateSearch;

    /**
     * Only queryGoodsItem is printed, so the rest of the holder's state never shows in logs built
     * from this string.
     */
    @Override
    public String toString() {
        return "DataHolder{" +
                "queryGoodsItem=" + queryGoodsItem +
                '}';
    }
}
