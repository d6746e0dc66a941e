package com.jalvadex.sensortracksdk.events

/**
 * Holds the button click fields that trackButtonClick copies into the tracked properties.
 */
class ButtonClickSensorEvent(
    var eventId: String,//事件Id
    var buttonName: String,//按钮名称
    var pageName: String,//所在页面名称
) : BaseSensorEvent()
