package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

/**
 * A goods line inside QueryOrderItem.GoodsOrders: the same five fields as QueryOrderGoodsItem.
 */
public class GoodsOrdersItem extends QueryOrderGoodsItem {
}
