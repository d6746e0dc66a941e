package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

/**
 * 请求修改购物车的响应item  可（删除  增加  减少数量）
 */
public class EditGoodsCartItem {
}
