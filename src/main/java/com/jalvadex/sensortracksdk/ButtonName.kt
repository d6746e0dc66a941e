/*
 * Holds fixed button labels as compile-time string constants in the companion object of an
 * annotation class, so code refers to each label by a constant name instead of a literal. Each
 * value is a section prefix, a hyphen and an action, such as 首页-扫一扫, and several prefixes equal
 * the page labels in PageName.
 */
package com.jalvadex.sensortracksdk

import kotlin.annotation.AnnotationRetention

@Retention(
    AnnotationRetention.SOURCE
)
/**
 * Has no parameters, and SOURCE retention drops any use of it as an annotation after compilation;
 * the companion const values are copied into callers as literals, so a changed value takes effect
 * only once dependent code is recompiled.
 */
annotation class ButtonName {
    companion object {
        //首页
        const val BTN_SY_SYS = "首页-扫一扫"
        const val BTN_SY_BANNER = "首页-点击banner"
        const val BTN_SY_GGW = "首页-点击固定广告位"
        const val BTN_SY_JKZX = "首页-健康咨询"
        const val BTN_SY_TXWZ = "首页-特需问诊"
        const val BTN_SY_MFWZ = "首页-免费问诊"
        const val BTN_SY_HYT = "首页-瀚银通"
        const val BTN_SY_KSWZ = "首页-快速问诊"
        const val BTN_SY_DDKY = "首页-叮当快药"
        const val BTN_SY_DSB = "首页-大树保"
        const val BTN_SY_DYDZ = "首页-导医导诊"
        /**
         * Shares its text with BTN_SY_DYDZ except for the -12 suffix, which keeps the two values
         * distinct.
         */
        const val BTN_SY_DYDZ_12 = "首页-导医导诊-12"
        const val BTN_SY_ZXBZ = "首页-在线帮助"
        const val BTN_SY_TJTC = "首页-体检套餐"
        const val BTN_SY_DHYS = "首页-电话医生"
        const val BTN_SY_JKDA = "首页-健康档案"
        const val BTN_SY_FWSC = "首页-服务手册"
        const val BTN_SY_YYGH = "首页-预约挂号"
        const val BTN_SY_WSYD = "首页-网上药店"
        const val BTN_SY_DYPZ = "首页-导医陪诊"
        const val BTN_SY_TMYY = "首页-天猫医药"
        const val BTN_SY_BXZX = "首页-保险资讯"
        const val BTN_SY_XXZX = "首页-消息提醒"
        const val BTN_SY_XY_RIGHT = "首页-消息提醒-右上角"
        const val BTN_SY_JZYD = "首页-九洲药店"
        const val BTN_SY_JYYD = "首页-九源药店"
        const val BTN_SY_HFTYD = "首页-洪福堂药店"
        const val BTN_SY_WYYD = "首页-万芸药店"
        const val BTN_SY_TJYSYG = "首页-太极养生医馆"
        const val BTN_SY_GDYD = "首页-更多药店"
        const val BTN_SY_WDLP = "首页-我的理赔"
        const val BTN_SY_BXCP = "首页-保险产品"
        const val BTN_SY_BXMH = "首页-保险门户"
        const val BTN_SY_JKFW = "首页-健康服务"
        const val BTN_SY_GD = "首页-更多"
        const val BTN_SY_WDED = "首页-我的额度"
        const val BTN_SY_QHZH = "首页-切换账号"
        const val BTN_SY_XYFW = "首页-洗牙服务"

        //健康服务
        const val BTN_JKFW_TXWZ = "健康服务-特需问诊"
        const val BTN_JKFW_DHYS = "健康服务-电话医生"
        const val BTN_JKFW_AZZS = "健康服务-癌症早筛"
        const val BTN_JKFW_JKZX = "健康服务-健康咨询"
        const val BTN_JKFW_YYGH = "健康服务-预约挂号"
        const val BTN_JKFW_TJYY = "健康服务-体检预约"
        const val BTN_JKFW_MFWZ = "健康服务-免费问诊"
        const val BTN_JKFW_JYJC = "健康服务-基因检测"
        const val BTN_JKFW_KSWZ = "健康服务-快速问诊"

//天猫医药
        const val BTN_TMYY_BUY = "天猫医药-点击确认购买按钮"

        //付款
        const val BTN_SY_FK = "首页-付款"
        const val BTN_SY_FJSH = "首页-附近商户"

        //更多
        const val BTN_GD_PZH = "更多-片仔癀"
        const val BTN_GD_DCLW = "更多-滇草六味"
        const val BTN_GD_PKB = "更多-普康宝"

        const val BTN_GD_YASC = "更多-云爱商城"
        const val BTN_GD_YABX = "更多-云爱保险"
        const val BTN_GD_YAJJ = "更多-云爱简介"

        const val BTN_GD_WDDA = "更多-我的档案"
        const val BTN_GD_JKDA = "更多-健康档案"
        const val BTN_GD_BXCP = "更多-保险产品"
        const val BTN_GD_SAZYG = "更多-圣爱中医馆"

        /**
         * The prefix 网上药店 matches PageName.PAGE_WSYD, whereas the 更多 prefix above is shorter than
         * PageName.PAGE_GDGN, 更多功能.
         */
        const val BTN_WSYD_YFW = "网上药店-药房网"
        const val BTN_WSYD_DDKY = "网上药店-叮当快药"
        const val BTN_WSYD_HFTYD = "网上药店-洪福堂药店"
        const val BTN_WSYD_JYYD = "网上药店-九源药店"
        const val BTN_WSYD_JZYD = "网上药店-九洲药店"
        const val BTN_WSYD_KADYD = "网上药店-康爱多药店"
        const val BTN_WSYD_TJYSYG = "网上药店-太极养生医馆"
        const val BTN_WSYD_TMYY = "网上药店-天猫医药"
        const val BTN_WSYD_WYYD = "网上药店-万芸药店"
        const val BTN_WSYD_YXTYD = "网上药店-一心堂药店"

        //我的
        const val BTN_WD_PERSON = "我的-个人信息修改申请"
        const val BTN_WD_SZ = "我的-设置"
        const val BTN_WD_KF = "我的-专属客服"
        const val BTN_WD_TCDL = "我的-退出登录"
        const val BTN_WD_ZLSC = "我的-主被保险人资料上传"
        const val BTN_WD_YHK = "我的-银行卡"
        const val BTN_WD_BXR = "我的-连带被保险人"
        const val BTN_WD_KB = "我的-我的卡包"
        const val BTN_WD_YHQ = "我的-我的优惠劵"
        const val BTN_WD_LPCX = "我的-理赔查询"
        const val BTN_WD_HYT = "我的-进入瀚银通"
        /**
         * The typographic quotes around 眼睛 are part of the value, not string delimiters, so any
         * code matching this label must use the same characters.
         */
        const val BTN_WD_DJYJ = "我的-点击“眼睛”"
        const val BTN_WD_GRXX = "我的-查看个人信息"
    }
}
