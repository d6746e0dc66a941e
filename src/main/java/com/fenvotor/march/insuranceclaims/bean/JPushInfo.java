/*
 * Carries the three string settings of a push message: open mode, page id and URL. Because it
 * implements Serializable, it can go through Java serialization, for example as an Intent extra.
 */
package com.fenvotor.march.insuranceclaims.bean;

import java.io.Serializable;

/**
 * 功能： 极光推送消息的实体类
 */

public class JPushInfo implements Serializable {
    private String pushOpenMode;
    private String pushOpenPageId;
    private String pushOpenUrl;

    public String getPushOpenMode() {
        return pushOpenMode;
    }

    public void setPushOpenMode(String pushOpenMode) {
        this.pushOpenMode = pushOpenMode;
    }

    public String getPushOpenPageId() {
        return pushOpenPageId;
    }

    public void setPushOpenPageId(String pushOpenPageId) {
        this.pushOpenPageId = pushOpenPageId;
    }

    public String getPushOpenUrl() {
        return pushOpenUrl;
    }

    public void setPushOpenUrl(String pushOpenUrl) {
        this.pushOpenUrl = pushOpenUrl;
    }
}
