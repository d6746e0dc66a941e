/*
 * Holds the route path strings for the union, share, link, push and verify services; the private
 * constructor blocks instantiation, so the constants are only read statically.
 */
package com.altetra.service.baselibrary.arouter;

/**
 * 路由地址常量类
 * 使用ServiceConstant都不要进行new操作
 */
public class ServiceConstant {
    private ServiceConstant() {}

    public static final String SERVICE_UNION = "/union/service";

    /**
     * 分享服务
     */
    public static final String SERVICE_SHARE = "/share/service";

    public static final String SERVICE_LINK = "/link/service";

    public static final String SERVICE_PUSH = "/push/service";

    /**
     * 校验服务
     */
    public static final String SERVICE_VERIFY= "/verify/service";
}
