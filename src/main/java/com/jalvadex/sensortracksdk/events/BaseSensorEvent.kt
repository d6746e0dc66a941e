/*
 * Holds the event names that SensorTrackHelper passes to the SDK's track calls.
 */
package com.jalvadex.sensortracksdk.events

open class BaseSensorEvent {
    companion object {
        //**********埋点key值
        const val BUTTON_TRACKING: String = "buttonTracking"
        const val PAGE_TRACKING: String = "pageTracking"
    }
}
