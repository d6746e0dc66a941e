/*
 * Maps fixed display-name strings to prebuilt tracking event objects. getPageEvent turns a page
 * name into a PageInSensorEvent, and getButtonEvent turns a "page-control" key into a
 * ButtonClickSensorEvent. Both are stateless lookups in a companion object, so callers need no
 * instance and there is no call order to respect. The third argument of every button event is one
 * of the page names that getPageEvent accepts, which lets a caller link a click to its page by
 * name. Any string not listed yields null, so callers must handle the absent case rather than
 * expect a default event.
 */
package com.jalvadex.sensortracksdk

import com.jalvadex.sensortracksdk.events.ButtonClickSensorEvent
import com.jalvadex.sensortracksdk.events.PageInSensorEvent

/**
 * Holds no fields or instance members; everything lives in the companion, so constructing
 * SensorEventUtils gives an object with nothing to call.
 */
class SensorEventUtils {


    companion object {
        /**
         * Looks up pageName by exact String equality in the when below and builds a fresh
         * PageInSensorEvent on each call, so two calls with the same name return distinct objects.
         * Matching is case- and whitespace-sensitive with no trimming: "首页 " with a trailing
         * space, or an empty string, falls to the else branch and returns null.
         */
        fun getPageEvent(pageName: String): PageInSensorEvent? {
            // Every branch returns directly, so this when acts as a statement. Adding a page means
            // adding a branch here, and a repeated key would never be reached because when stops
            // at the first match.
            when (pageName) {
                "首页" -> {
                    // The third argument is the same string in every branch of this method, so
                    // only the first two arguments vary between pages.
                    return PageInSensorEvent("P_0020114", "首页", "瀚医")
                }
                "资讯" -> {
                    return PageInSensorEvent("P_0020116", "资讯", "瀚医")
                }
                "客服" -> {
                    return PageInSensorEvent("P_0020118", "客服", "瀚医")
                }
                "网上药店" ->{
                    return PageInSensorEvent("P_0020122", "网上药店", "瀚医")
                }

                "健康服务" -> {
                    return PageInSensorEvent("P_0020124", "健康服务", "瀚医")
                }

                "更多功能" -> {
                    return PageInSensorEvent("P_0020126", "更多功能", "瀚医")
                }

                "首页(含直付)" -> {
                    // Keys are compared character by character, so this branch matches only when
                    // the caller passes the parenthesised form exactly as written in the case
                    // label, bracket characters included.
                    return PageInSensorEvent("P_0030132", "首页（含直付)", "瀚医")
                }

                "天猫医药买券页" -> {
                    return PageInSensorEvent("P_0030133", "天猫医药买券页", "瀚医")
                }
                "我的" -> {
                    // This page name is also the third argument of every button under the "我的-"
                    // keys in getButtonEvent.
                    return PageInSensorEvent("P_0010120", "我的", "瀚医")
                }
                else -> {
                    // Unlisted names reach here; returning null instead of throwing lets callers
                    // skip tracking for pages that have no entry.
                    return null
                }
            }
        }

        /**
         * Uses the same lookup scheme as getPageEvent, keyed by strings of the form page, dash,
         * label, for example "首页-付款". The prefix selects the page context, and the same label
         * under different prefixes maps to different first arguments: "首页-免费问诊" gives
         * A_0030140000008, while "健康服务-免费问诊" gives A_0030130000698.
         */
        fun getButtonEvent(buttonName: String): ButtonClickSensorEvent? {
            // Branch order does not affect the result because all keys are distinct literals.
            // Entries are not grouped strictly by page, so search by key when editing.
            when (buttonName) {
                "首页-消息提醒-右上角" -> {
                    // The second argument is usually the key with its page prefix and first dash
                    // removed. Here the label keeps its own inner dash: "首页-消息提醒-右上角" gives
                    // "消息提醒-右上角".
                    return ButtonClickSensorEvent("A_0030127000644", "消息提醒-右上角", "首页")
                }
                "首页-保险门户" -> {
                    return ButtonClickSensorEvent("A_0010114000631", "保险门户", "首页")
                }
                "首页-我的额度" -> {
                    return ButtonClickSensorEvent("A_0020114000576", "我的额度", "首页")
                }
                "首页-保险产品" -> {
                    return ButtonClickSensorEvent("A_0030140000003", "保险产品", "首页")
                }
                "首页-更多" -> {
                    return ButtonClickSensorEvent("A_0030140000009", "更多", "首页")
                }
                "首页-保险资讯" -> {
                    return ButtonClickSensorEvent("A_0030140000006", "保险资讯", "首页")
                }
                "首页-免费问诊" -> {
                    return ButtonClickSensorEvent("A_0030140000008", "免费问诊", "首页")
                }
                "首页-导医导诊" -> {
                    return ButtonClickSensorEvent("A_0030127000664", "导医导诊", "首页")
                }
                "首页-导医陪诊" -> {
                    // This key yields the same first argument as "首页-导医导诊" above, while the second
                    // arguments differ. Anything that identifies events by the first argument
                    // alone will treat the two as one.
                    return ButtonClickSensorEvent("A_0030127000664", "导医陪诊", "首页")
                }
                "首页-导医导诊-12" -> {
                    // This key differs from the "首页-导医导诊" key above only by its "-12" suffix,
                    // which carries into the label and selects a different first argument.
                    return ButtonClickSensorEvent("A_0030127000666", "导医导诊-12", "首页")
                }
                "首页-健康档案" -> {
                    return ButtonClickSensorEvent("A_0030140000004", "健康档案", "首页")
                }
                "首页-服务手册" -> {
                    return ButtonClickSensorEvent("A_0030140000005", "服务手册", "首页")
                }
                "首页-健康咨询" -> {
                    return ButtonClickSensorEvent("A_0030140000007", "健康咨询", "首页")
                }
                "首页-在线帮助" -> {
                    return ButtonClickSensorEvent("A_0030140000001", "在线帮助", "首页")
                }
                "首页-特需问诊" -> {
                    return ButtonClickSensorEvent("A_0030127000660", "特需问诊", "首页")
                }
                "首页-付款" -> {
                    return ButtonClickSensorEvent("A_0030127000646", "付款", "首页")
                }
                "首页-健康服务" ->{
                    return ButtonClickSensorEvent("A_0030127000663", "健康服务", "首页")
                }
                "首页-叮当快药" ->{
                    return ButtonClickSensorEvent("A_0030127000650", "叮当快药", "首页")
                }
                "首页-预约挂号" ->{
                    return ButtonClickSensorEvent("A_0030127000662", "预约挂号", "首页")
                }
                "首页-附近商户" ->{
                    return ButtonClickSensorEvent("A_0030127000658", "附近商户", "首页")
                }
                "首页-洗牙服务" ->{
                    return ButtonClickSensorEvent("A_0030127000665", "洗牙服务", "首页")
                }
                "首页-切换账号" ->{
                    return ButtonClickSensorEvent("A_0030127000643", "切换账号", "首页")
                }
                "首页-我的理赔" ->{
                    return ButtonClickSensorEvent("A_0030127000647", "我的理赔", "首页")
                }
                "首页-消息提醒" ->{
                    return ButtonClickSensorEvent("A_0030127000649", "消息提醒", "首页")
                }
                "首页-电话医生" ->{
                    return ButtonClickSensorEvent("A_0030127000661", "电话医生", "首页")
                }
                "首页-网上药店" ->{
                    return ButtonClickSensorEvent("A_0030127000657", "网上药店", "首页")
                }
                "首页-更多药店" ->{
                    return ButtonClickSensorEvent("A_0020114000582", "更多药店", "首页")
                }
                "首页-体检套餐" ->{
                    return ButtonClickSensorEvent("A_0030127000667", "体检套餐", "首页")
                }
                "首页-快速问诊" ->{
                    return ButtonClickSensorEvent("A_0030127000659", "快速问诊", "首页")
                }
                "首页-大树保" ->{
                    return ButtonClickSensorEvent("A_0030127000668", "大树保", "首页")
                }
                "首页-洪福堂药店" ->{
                    return ButtonClickSensorEvent("A_0030127000655", "洪福堂药店", "首页")
                }
                "首页-太极养生医馆" ->{
                    return ButtonClickSensorEvent("A_0030127000656", "太极养生医馆", "首页")
                }

                "首页-九洲药店" ->{
                    return ButtonClickSensorEvent("A_0030127000653", "九洲药店", "首页")
                }
                "首页-九源药店" ->{
                    return ButtonClickSensorEvent("A_0030127000654", "九源药店", "首页")
                }
                "首页-万芸药店" ->{
                    return ButtonClickSensorEvent("A_0030127000652", "万芸药店", "首页")
                }
                "首页-点击banner" ->{
                    return ButtonClickSensorEvent("A_0030127000673", "点击banner", "首页")
                }
                "首页-扫一扫" ->{
                    return ButtonClickSensorEvent("A_0030127000645", "扫一扫", "首页")
                }
                "首页-瀚银通" ->{
                    return ButtonClickSensorEvent("A_0030127000648", "瀚银通", "首页")
                }
                "网上药店-康爱多药店" ->{
                    return ButtonClickSensorEvent("A_0020122000600", "康爱多药店", "网上药店")
                }
                "网上药店-药房网" ->{
                    return ButtonClickSensorEvent("A_0020122000599", "药房网", "网上药店")
                }
                "首页-点击固定广告位" ->{
                    return ButtonClickSensorEvent("A_0030127000674", "点击固定广告位", "首页")
                }
                "网上药店-一心堂药店" ->{
                    return ButtonClickSensorEvent("A_0020122000596", "一心堂药店", "网上药店")
                }

                "网上药店-天猫医药" ->{
                    // In this branch and the next, the second argument does not repeat the key's
                    // label part. The two branches share that label and differ only in their first
                    // and third arguments, which keeps the two page contexts apart.
                    return ButtonClickSensorEvent("A_0030130000705", "天猫医药菜单", "网上药店")
                }
                "首页-天猫医药" ->{
                    return ButtonClickSensorEvent("A_0030130000704", "天猫医药菜单", "首页")
                }
                "天猫医药-点击确认购买按钮" ->{
                    // The key prefix here is not itself a page name. The third argument is a
                    // longer name that getPageEvent also accepts, so the click is tied to that
                    // page rather than to the prefix.
                    return ButtonClickSensorEvent("A_0030130000703", "点击确认购买按钮", "天猫医药买券页")
                }

                "健康服务-健康咨询" ->{
                    return ButtonClickSensorEvent("A_0030130000702", "健康咨询", "健康服务")
                }
                "健康服务-癌症早筛" ->{
                    return ButtonClickSensorEvent("A_0030130000701", "癌症早筛", "健康服务")
                }
                "健康服务-基因检测" ->{
                    return ButtonClickSensorEvent("A_0030130000700", "基因检测", "健康服务")
                }
                "健康服务-免费问诊" ->{
                    return ButtonClickSensorEvent("A_0030130000698", "免费问诊", "健康服务")
                }
                "健康服务-预约挂号" ->{
                    return ButtonClickSensorEvent("A_0030130000697", "预约挂号", "健康服务")
                }
                "健康服务-电话医生" ->{
                    return ButtonClickSensorEvent("A_0030130000696", "电话医生", "健康服务")
                }
                "健康服务-特需问诊" ->{
                    return ButtonClickSensorEvent("A_0030130000695", "特需问诊", "健康服务")
                }
                "健康服务-快速问诊" ->{
                    return ButtonClickSensorEvent("A_0030130000694", "快速问诊", "健康服务")
                }
                "健康服务-体检预约" ->{
                    // Entries under this prefix do not follow first-argument order. The mapping is
                    // by key only, so the order of the numbers carries no meaning.
                    return ButtonClickSensorEvent("A_0030130000699", "体检预约", "健康服务")
                }
                "网上药店-叮当快药" -> {
                    return ButtonClickSensorEvent("A_0030129000687", "叮当快药", "网上药店")
                }
                "网上药店-九洲药店" -> {
                    return ButtonClickSensorEvent("A_0030129000690", "九洲药店", "网上药店")
                }
                "网上药店-九源药店" -> {
                    return ButtonClickSensorEvent("A_0030129000691", "九源药店", "网上药店")
                }
                "网上药店-万芸药店" -> {
                    return ButtonClickSensorEvent("A_0030129000689", "万芸药店", "网上药店")
                }
                "网上药店-洪福堂药店" -> {
                    return ButtonClickSensorEvent("A_0030129000692", "洪福堂药店", "网上药店")
                }
                "网上药店-太极养生医馆" -> {
                    return ButtonClickSensorEvent("A_0030129000693", "太极养生医馆", "网上药店")
                }
                "我的-理赔查询" -> {
                    // The label part of the key and the second argument differ in this branch, so
                    // code that rebuilds a label from the key would not match this event.
                    return ButtonClickSensorEvent("A_0030128000678", "我的理赔查询", "我的")
                }
                "我的-连带被保险人" -> {
                    return ButtonClickSensorEvent("A_0030128000681", "连带被保险人", "我的")
                }
                "我的-专属客服" -> {
                    return ButtonClickSensorEvent("A_0030128000684", "专属客服", "我的")
                }
                "我的-我的卡包" -> {
                    return ButtonClickSensorEvent("A_0030128000683", "我的卡包", "我的")
                }
                "我的-退出登录" -> {
                    return ButtonClickSensorEvent("A_0030128000686", "退出登录", "我的")
                }
                "我的-主被保险人资料上传" -> {
                    return ButtonClickSensorEvent("A_0030128000680", "主被保险人资料上传", "我的")
                }
                "我的-我的优惠劵" -> {
                    return ButtonClickSensorEvent("A_0030128000682", "我的优惠劵", "我的")
                }
                "我的-设置" -> {
                    return ButtonClickSensorEvent("A_0030128000685", "设置", "我的")
                }
                "我的-点击“眼睛”" -> {
                    return ButtonClickSensorEvent("A_0030128000676", "点击“眼睛”", "我的")
                }
                "我的-进入瀚银通" -> {
                    return ButtonClickSensorEvent("A_0030128000677", "进入瀚银通", "我的")
                }
                "我的-查看个人信息" -> {
                    return ButtonClickSensorEvent("A_0030128000675", "查看个人信息", "我的")
                }
                "我的-银行卡" -> {
                    return ButtonClickSensorEvent("A_0030128000679", "银行卡", "我的")
                }
                "更多-云爱保险" -> {
                    // Keys under the "更多-" prefix map to the third argument "更多功能", the full page
                    // name used by getPageEvent, not to the shorter prefix itself.
                    return ButtonClickSensorEvent("A_0020126000629", "云爱保险", "更多功能")
                }
                "更多-健康档案" -> {
                    return ButtonClickSensorEvent("A_0020126000624", "健康档案", "更多功能")
                }
                "更多-保险产品" -> {
                    return ButtonClickSensorEvent("A_0020126000627", "保险产品", "更多功能")
                }
                "更多-云爱简介" -> {
                    return ButtonClickSensorEvent("A_0020126000628", "云爱简介", "更多功能")
                }
                "更多-普康宝" -> {
                    return ButtonClickSensorEvent("A_0020126000626", "普康宝", "更多功能")
                }
                "更多-云爱商城" -> {
                    return ButtonClickSensorEvent("A_0020126000630", "云爱商城", "更多功能")
                }
                "更多-片仔癀" -> {
                    return ButtonClickSensorEvent("A_0020126000623", "片仔癀", "更多功能")
                }
                "更多-滇草六味" -> {
                    return ButtonClickSensorEvent("A_0020126000622", "滇草六味", "更多功能")
                }
                "更多-圣爱中医馆" -> {
                    return ButtonClickSensorEvent("A_0020126000621", "圣爱中医馆", "更多功能")
                }
                "更多-我的档案" -> {
                    return ButtonClickSensorEvent("A_0020126000625", "我的档案", "更多功能")
                }
                else -> {
                    // There is no default button event; an unknown or misspelled key returns null,
                    // which callers must check before tracking.
                    return null
                }
            }
        }
    }
}
