/*
 * Wraps an area query response: a code, a business code, a message and a list of QueryAreaBean
 * nodes. The class declares no accessors for these fields.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.ArrayList;

public class QueryAreaResBean {


    /**
     * Code : 1
     * Message : "提示信息",
     * Results : [{"Name":"Id、Pid、Children属于层级展示，如果不需要可不用考虑，有名称字段会有中文","Children":[{"Name":"Children对象的值","Id":99999,"Pid":99999,"Children":[]}],"Id":99999,"Pid":99999}]
     * BizCode : 1
     */

    private int Code;
    private int BizCode;
    private String Message;
    private ArrayList<QueryAreaBean> Results;

}
