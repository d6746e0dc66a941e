package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

//请到商城订单里（生成订单的时候）修改订单的
public class EditOrderRes {
}
