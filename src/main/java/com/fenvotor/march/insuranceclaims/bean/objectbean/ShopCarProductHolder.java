/*
 * Pairs one cart item with a chosen flag that MyShopCarMagnger reads to decide which items are
 * totaled and paid for; the flag is public, is also reachable through isChoose and setIsChoose,
 * and starts false.
 */
package com.fenvotor.march.insuranceclaims.bean.objectbean;

import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsCartItem;

public class ShopCarProductHolder {
    private QueryGoodsCartItem queryGoodsCartItem;
    public boolean isChoose;

    public QueryGoodsCartItem getQueryGoodsCartItem() {
        return queryGoodsCartItem;
    }

    public void setQueryGoodsCartItem(QueryGoodsCartItem queryGoodsCartItem) {
        this.queryGoodsCartItem = queryGoodsCartItem;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean choose) {
        isChoose = choose;
    }
}
