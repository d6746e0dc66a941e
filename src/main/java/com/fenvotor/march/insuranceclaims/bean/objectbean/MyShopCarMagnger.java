/*
 * Works over a list of cart entries that the constructor keeps by reference, not as a copy. It
 * totals the price of the chosen entries, removes entries whose cart item matches a given one,
 * collects the chosen items for payment, and sets every entry's chosen flag at once. The list and
 * the public isChoose flag on each holder are the shared state that all four methods read or
 * write.
 */
package com.fenvotor.march.insuranceclaims.bean.objectbean;

import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsCartItem;

import java.util.ArrayList;

public class MyShopCarMagnger {
    public ArrayList<ShopCarProductHolder> productHolderList;
    /**
     * Last total worked out by getAllChoosenPrice; it goes stale after any flag or list change
     * until that method runs again.
     */
    public float currentAllPrice;

    public MyShopCarMagnger(ArrayList<ShopCarProductHolder> productHolderList) {
        this.productHolderList = productHolderList;
    }

    public float getAllChoosenPrice() {
        // Reset first so that repeated calls do not add onto the previous total.
        currentAllPrice = 0;
        for (ShopCarProductHolder productHolder:productHolderList) {
            QueryGoodsCartItem goodsCartItem = productHolder.getQueryGoodsCartItem();
            // Chosen entry with amount 2 and IsDiscount 1 at DiscountPrice 9.5 adds 19.0; any
            // IsDiscount other than 1 uses SellPrice instead; an unchosen entry adds 0.
            float productCount = productHolder.isChoose ?(goodsCartItem.getAmount()*(goodsCartItem.getIsDiscount()==1?goodsCartItem.getDiscountPrice():goodsCartItem.getSellPrice())):0;
            currentAllPrice += productCount;
        }
        return currentAllPrice;
    }

    public void deleteProductHolder(QueryGoodsCartItem queryGoodsCartItem) {
        for (int i = 0; i < productHolderList.size(); i++) {
            ShopCarProductHolder shopCarProductHolder = productHolderList.get(i);
            QueryGoodsCartItem goodsCartItem = shopCarProductHolder.getQueryGoodsCartItem();
            if (goodsCartItem.equals(queryGoodsCartItem)) {
                productHolderList.remove(shopCarProductHolder);
            }
        }
    }

    /**
     * 获取需要支付的产品列表
     */
    public ArrayList<QueryGoodsCartItem> getPayGoodList(){
        // A new list is built on each call, but it holds the same item objects as the entries.
        ArrayList<QueryGoodsCartItem> queryGoodsCartItemList = new ArrayList<QueryGoodsCartItem>();
        for (ShopCarProductHolder shopCarProductHolder : productHolderList) {
            if (shopCarProductHolder.isChoose) {
                queryGoodsCartItemList.add(shopCarProductHolder.getQueryGoodsCartItem());
            }
        }
        return queryGoodsCartItemList;
    }

    /**
     * 选中所有产品
     */
    public void chooseAll(boolean isChoose) {
        ArrayList<ShopCarProductHolder> payProductHolderList = new ArrayList<ShopCarProductHolder>();
        for (ShopCarProductHolder productHolder:productHolderList) {
            // Writes the public flag directly, so currentAllPrice is only refreshed once
            // getAllChoosenPrice is called again.
            productHolder.isChoose = isChoose;
        }
    }

}
