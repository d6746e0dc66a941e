/*
 * Converts this object, including any subclass fields exposed through getters, to a fastjson
 * JSONObject.
 */
package com.altetra.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class BaseBean {
    public JSONObject toJsonObj(){

        return JSON.parseObject(JSON.toJSONString(this));

    }
}
