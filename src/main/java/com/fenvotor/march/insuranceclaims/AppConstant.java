/*
 * Holds app-wide constants and mutable static state shared across screens. The int codes starting
 * at 10001 are request and type identifiers. The strings serve as navigation flags and as intent
 * or preference keys. The non-final statics act as global variables: sentinel ints starting at -1,
 * menu lists, and cached server data. memberCardDtos is one example; CardBagActivity rewrites it
 * on every load and reads it when a card is tapped.
 */
package com.fenvotor.march.insuranceclaims;

import com.fenvotor.march.insuranceclaims.bean.MemberCarModel;
import com.fenvotor.march.insuranceclaims.bean.MenuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * App使用到的常量
 */

public class AppConstant {

    /**
     * These request and type codes run from 10001 to 10011, plus 12001. Each value is distinct, so
     * they can share one request-code space without clashing.
     */
    public static final int DIAN_CAO_LIU_WEI=10001;//点彩流伟
    public static final int JI_YIN_JIAN_CE=10002;//基因测试
    public static final int PIAN_ZAI_HUANG=10003;//片仔黄
    public static final int UP_LOAD_SIGN_4_TAI_BAO=10004;//太保上传身份证正反面
    public static final int UP_LOAD_SIGN_4_REN_BAO=10005;//人保上传身份证正反面
    public static final int FROM_UPLOAD_ACTIVITY=10006;//从理赔上传界面点击到直接理赔界面进入卡券界面，
    public static final int RUI_CI_MEDICIAL =10007;//瑞慈医疗服务
    public static final int BAOXIAN_ZIXUN=10008;//保险咨询业务
    public static final int AIZHENG_ZAOSHAI=10009;//癌症早筛
    public static final int TAIBAO_ANXIN =10010;//太保安心
    public static final int SHIRENYISHENG=12001;

    /**
     * Continues the same numbering after 10010, so it stays distinct from the codes above.
     */
    public static final int TITLE_TYPE=10011;//触发显示拍照加相册加按钮和保存按钮。
    /**
     * Flag strings that pick a feature. They are compared by value, so changing the text changes
     * the meaning everywhere it is checked.
     */
    public static final String DIAN_CAO_LIU_WEI_STRING="dian_cao_liu_wei";//点彩留位标识
    public static final String JI_YIN_JIAN_CE_STRING="ji_ying_jian_ce";//基因检测标识
    public static final String PIAN_ZAI_HUANG_STRING="pian_zai_huang";//片仔黄标识
    public static final String HYT_FLAG="hanyingtong";//汉营通标识

    //板块跳转标识码
    public static final String NEARBY_SHOP="nearby_shop";//最右边的那张图片的标志
    /**
     * Keys for the home-screen sections. The numbers in the comments give display order, not the
     * stored value.
     */
    public static final String MY_CLAIMS="myclaims";//1.理赔
    public static final String HEALTH_SERVICE="health_service";//2.健康服务
    public static final String ONLINE_SHOP="online_shop";//2.在线商城
    public static final String ONLINE_HELP="online_help";//4、在线帮助
    public static final String MORE="more";//更多

    //menu
    public static final String MY_COUPONS_DETAIL="MY_COUPONS_DETAIL";
    public static final String MY_CUSTOMER_SERVICE="my_customer_service";//客户服务

    //健康服务的各个部分
    public static final String YU_YUE_GUA_HAO = "yu_yue_gua_hao";//预约挂号的跳转标志
    public static final String TI_JIAN_YU_YUE = "ti_jian_yu_yue";//体检预约
    public static final String JIAN_KANG_DANG_AN = "jian_kang_dang_an";//健康档案
    public static final String SHENG_AI = "sheng_ai";//圣爱俱乐部
    public static final String BAOXIAN_MENHU="baoxian_menhu";//保险门户
    public static final String  AI_ZHENG_ZAO_SHAI= "ai_zheng_zao_shai";//癌症早筛



    //银行卡信息，从该银行卡紫装置传递过来的值
    public static final String BANK_CARD_NUM="BANK_CARD_NUM";//银行卡号
    /**
     * Extra keys used to pass bank card details between screens. Sender and receiver must use the
     * same constant.
     */
    public static final String COMPANY_NAME="COMPANY_NAME";//公司的名字
    public static final String REAL_NAME="REAL_NAME";//真实的名称
    public static final String BANK_NAME="BANK_NAME";//银行的名称;

    public static final String IS_BUY_TB_COUPON="is_buy_tb_coupon";//是否买过太保优惠卷
    public static final String TEL="TEL";//太保确定点击到这个界面就会传递这个标志

    public static final String ID_CARD_NUMBER="ID_CARD_NUMBER";//身份证
    public static final String USER_LOGINOUT_ACTION="USER_LOGINOUT_ACTION";//用户退出到登陆界面去的标识

    /**
     * Private, so it is only reachable inside this class.
     */
    private final static String  POSITION = "position";//跳转到dialog界面携带的参数，

    /**
     * 当点击的条目不同的时候，显示不同的dialog框
     * 1.理赔
     * 2.健康服务
     * 3.在线商城
     * 4.在线帮到
     * 5.更多
     */

    public static volatile List<Integer> firstMenu = new ArrayList<>();//第一次登陆
    /**
     * volatile makes a newly assigned list visible to every thread. It does not make adding to or
     * removing from the list thread-safe.
     */
    public static volatile List<Integer> secondMenu = new ArrayList<>();//第二次登录

    /**
     * Not final, so any code can reassign this key at runtime.
     */
    public static String First_Login = "First_Login";//区分用户首次登录

    /**
     * These ints are mutable global flags that start at -1, which stands for unset. Any screen can
     * change them, and the change persists for the life of the process.
     */
    public static int UPDATE_SHOP_INFO =-1;//标识动画的播放与停止。点击完成停止，结束清空播放。
    public static int CUSTOMER_SERVICE = -1;//从客服界面过来的判断。

    public static int VISIABLE_DIALOG = -1;//提示不要频繁的弹出框哦，
    public static int UP_LOAD_OWNER_INGOMATION = -1;//上传身份证正反面的信息来填入图片中。
    public static int RELATION_PERSON = -1;

    public static final String DAO_YI_DAO_ZHENG="dao_yi_dao_zheng";//中药调理
    public static String HOME_CURRENT_TAB_POSITION="HOME_CURRENT_TAB_POSITION";//获取到当前的处于哪一个界面哦
    /**
     * The twelve characters accepted in an ID card number: the ten digits plus lower- and
     * upper-case x.
     */
    public static final String[] IDCARD={"1","2","3","4","5","6","7","8","9","0","x","X"};
    /**
     * Mutable shared lists and items. Anything cached here lives until the process ends or a
     * screen clears it.
     */
    public static List<MenuModel.IndexItem> indexItems = new ArrayList<>();//类型的标识符，按照type的类型进行索引。
    public static MenuModel.IndexItem hytMenuInfo = null;//汉营通的数据的携带
    public static MenuModel.IndexItem lpMenuInfo=null;//留位1的获取条目

    /**
     * Refilled by CardBagActivity on each load, which calls clear and then addAll. Screens reading
     * it by position see the latest server order.
     */
    public static  List<MemberCarModel.MemberCardDto> memberCardDtos =new ArrayList<>();//会员卡集合
}
