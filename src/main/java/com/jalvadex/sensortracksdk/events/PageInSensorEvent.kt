package com.jalvadex.sensortracksdk.events

/**
 * Holds the page fields that trackPageIn copies into the tracked properties.
 */
class PageInSensorEvent(
    var eventId: String,//事件Id
    var pageName: String,//页面名称
    var module: String, //所属模块
) : BaseSensorEvent()
