/*
 * Defines page labels as compile-time string constants in the companion of a source-only
 * annotation class; 首页, 健康服务, 我的 and 网上药店 also open ButtonName values.
 */
package com.jalvadex.sensortracksdk

import kotlin.annotation.AnnotationRetention

@Retention(
    AnnotationRetention.SOURCE
)
annotation class PageName {
    companion object {
        //tab主页面
        const val PAGE_SY = "首页"
        const val PAGE_JKFW = "健康服务"
        const val PAGE_ZX = "资讯"
        const val PAGE_WSYD = "网上药店"
        const val PAGE_WD = "我的"
        const val PAGE_SY_ZF = "首页(含直付)"

        //客服
        const val PAGE_KF = "客服"
        const val PAGE_GDGN = "更多功能"
        const val PAGE_TM_COUPON = "天猫医药买券页"
    }
}
