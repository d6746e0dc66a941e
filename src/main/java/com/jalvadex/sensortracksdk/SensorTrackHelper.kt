/*
 * Wraps the Sensors Analytics SDK in static helpers. initSensorsDataAPI configures and creates the
 * shared instance. Every other helper then calls SensorsDataAPI.sharedInstance(), so
 * initialization is meant to run first. Most helpers build a JSONObject of properties and then
 * track an event, set a user profile or register properties. Event helpers copy the event classes'
 * fields onto fixed property keys and send them under the names kept in BaseSensorEvent.
 */
package com.jalvadex.sensortracksdk

import android.content.Context
import android.util.Log
import android.webkit.WebView
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties
import com.jalvadex.sensortracksdk.events.BaseSensorEvent
import com.jalvadex.sensortracksdk.events.ButtonClickSensorEvent
import com.jalvadex.sensortracksdk.events.PageInSensorEvent
import org.json.JSONObject

class SensorTrackHelper {

    /**
     * Members live in the companion object, so callers use SensorTrackHelper.methodName() without
     * creating an instance.
     */
    companion object {

        /**
         * Returns the preset properties object exactly as the shared instance hands it back.
         */
        fun getJson(): JSONObject {
            return SensorsDataAPI.sharedInstance().presetProperties
        }

        fun appPlusH5(webView: WebView) {
            //打通神策SDK
            SensorsDataAPI.sharedInstance().showUpWebView(webView, false, true);
        }

        /**
         * 添加用户属性
         */
        fun addUserProperties(jgPushRegistrationID: String) {
            // The registration ID is stored under the jiguangID key as a property of the user
            // profile, not of any event.
            val mUserProperty = JSONObject()
            mUserProperty.put("jiguangID", jgPushRegistrationID)
            SensorsDataAPI.sharedInstance().profileSet(mUserProperty);
        }


        /**
         * 动态公共属性
         */
        fun dynamiSuperProperties(companyName: String, jgPushRegistrationID: String) {
            SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(object :
                SensorsDataDynamicSuperProperties {
                // The SDK calls this back for properties. A fresh JSONObject is built on each call
                // from the companyName captured when the callback was registered.
                override fun getDynamicSuperProperties(): JSONObject {
                    val json = JSONObject()

                    json.put("platform_type", "App")

                    json.put("company_name", companyName)

                    return json
                }
            })
        }


        /**
         * 上报 App 安装事件
         */
        fun trackInstallation() {
            // Exceptions from building the properties or reporting are caught and printed, so this
            // helper does not throw to its caller.
            try {
                val properties = JSONObject()
                properties.put("DownloadChannel", "none")
                SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * 初始化
         */
        fun initSensorsDataAPI(context: Context, serverUrl: String?) {

            // Any exception while configuring or creating the instance is printed and swallowed,
            // so the caller gets no signal that initialization failed.
            try {
                val sensorsdata_server_url = serverUrl
                //神策分析
                val options = SAConfigOptions(sensorsdata_server_url)

                //开启 SDK 日志
                options.enableLog(true)

                //四项自动采集上报
                options.setAutoTrackEventType(15)


                //初始化神策实例及配置
                SensorsDataAPI.sharedInstance(context.getApplicationContext(), options)


                //开启 AppHeatMap
                SensorsDataAPI.sharedInstance().enableHeatMap()
                //关闭可视化全埋点圈选弹窗
                SensorsDataAPI.sharedInstance().enableAppHeatMapConfirmDialog(false)

                //设置公共属性
                val superProperty = JSONObject()
                // This property is registered only after the instance is created, because
                // registerSuperProperties goes through sharedInstance().
                superProperty.put("appName", "hanYi")


                //设置事件公共属性
                SensorsDataAPI.sharedInstance().registerSuperProperties(superProperty)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * 按钮点击
         */
        fun trackButtonClick(event: ButtonClickSensorEvent?) {
            // A null event is ignored. Nothing is logged or tracked.
            if (event != null) {
                val properties = JSONObject()
                properties.put("eventId", event.eventId)
                properties.put("buttonName", event.buttonName)
                properties.put("pageName", event.pageName)
                // Logs the outgoing property JSON under a debug tag before sending, so payloads
                // can be checked in logcat.
                Log.d("SensorTrackHelper.track", properties.toString())
                SensorsDataAPI.sharedInstance().track(BaseSensorEvent.BUTTON_TRACKING, properties)
            }
        }

        /**
         * 页面
         */
        fun trackPageIn(event: PageInSensorEvent?) {
            // Handles null the same way as trackButtonClick. Sends eventId, pageName and module
            // under PAGE_TRACKING.
            if (event != null) {
                val properties = JSONObject()
                properties.put("eventId", event.eventId)
                properties.put("pageName", event.pageName)
                properties.put("module", event.module)
                Log.d("SensorTrackHelper.track", properties.toString())
                SensorsDataAPI.sharedInstance().track(BaseSensorEvent.PAGE_TRACKING, properties)
            }
        }

        /**
         * 登录set
         */
        fun sensonLogin(userId: Int) {
            // 将用户 ID 作为登录 ID 传给 SDK
            SensorsDataAPI.sharedInstance().login("$userId");
        }


        /**
         * Tracks LoginButtonClick with no custom properties.
         */
        fun loginbuttonClick() {
            SensorsDataAPI.sharedInstance().track("LoginButtonClick");
        }

        /**
         * 获取验证码
         */
        fun gitCheckCode(type: String, getType: String) {
            // type and getType are sent as service_type and get_type on the GetCode event.
            val properties = JSONObject()

            properties.put("service_type", type)

            properties.put("get_type", getType)

            SensorsDataAPI.sharedInstance().track("GetCode", properties)
        }

        /**
         * 资源点击
         */
        fun resourceClick() {
            // The property object stays empty, so ResourceClick carries only what the SDK adds by
            // itself.
            val properties = JSONObject()


            SensorsDataAPI.sharedInstance().track("ResourceClick", properties)

        }
    }
}
