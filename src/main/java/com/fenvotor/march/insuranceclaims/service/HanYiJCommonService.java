/*
 * Subclasses the push SDK's common service without adding any behavior.
 */
package com.fenvotor.march.insuranceclaims.service;

import cn.jpush.android.service.JCommonService;

public class HanYiJCommonService extends JCommonService {
}
