package com.altetra.service;

import cn.jpush.android.service.JCommonService;

//继承极光Android组件提供的service
public class XService extends JCommonService {

}
