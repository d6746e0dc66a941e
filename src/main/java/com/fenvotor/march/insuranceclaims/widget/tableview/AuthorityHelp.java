/*
 * Turns a list of numeric product permission codes into the icons and labels the table shows for
 * them. getAuthorityIcon walks the codes in order and, for each one, appends an AuthorityIcon
 * pairing a mipmap resource with a display label. Some entries are reached by more than one code.
 * AuthorityIcon is a plain holder that the caller reads the resource id and name from.
 */
package com.fenvotor.march.insuranceclaims.widget.tableview;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;

import java.util.ArrayList;
import java.util.List;

public class AuthorityHelp {


    /**
     * productGroup
     * 1--额度查询
     * 2--理赔查询
     * 3--理赔上传
     * 4--保险产品
     * 5--理赔消息
     * 6--上传历史
     * 7--云爱简介
     * 8--云爱商城
     * 9--云爱保险
     * 10--基因检测
     * 11--导医导诊
     * 12--普康宝
     * 13--网上药店
     * 14--瀚银通
     * 15--免费咨询
     * 16--药房网
     * 17--九州网上药店
     * 18--服务手册
     * 19--一心堂网上药店
     * 20--健康咨询
     * 21--健康档案
     * 22--服务医疗
     * 23--圣爱中医馆
     * 24--太极养生馆
     * 25--上海医保卡
     * 32--预约挂号
     * 33--我的档案
     * 34--滇草六味
     * 36--片仔癀
     * 37--瀚银通
     * 40--体检预约
     * 47--保险资讯
     */

    //权限Icon
    public static List<AuthorityIcon> getAuthorityIcon(List<Integer> productGroup) {

        // Returns null, not an empty list, whenever JudgeNullUtil.iList reports false for the
        // input, so callers must check for null before iterating.
        if (!JudgeNullUtil.iList(productGroup)) {
            return null;
        }

        // The result follows the input order, one pass per code, so the icons appear in the same
        // order as the codes.
        List<AuthorityIcon> authorityIcons = new ArrayList<>();

        // Every code is tested against every branch below rather than against a switch. A code no
        // branch matches, such as 99, adds nothing. A code repeated in the input adds its icon
        // again. Each get(i) unboxes an Integer, so a null element throws NullPointerException.
        for (int i = 0; i < productGroup.size(); i++) {

            if (1 == productGroup.get(i)) {//额度查询
                authorityIcons.add(new AuthorityIcon(R.mipmap.quota_query_small, "额度查询"));
            }
            // Codes 2, 26, 27 and 28 all map to the same claims-query entry. An input of [2, 26,
            // 99] yields two identical 理赔查询 icons and nothing for 99.
            if (2 == productGroup.get(i) || 26 == productGroup.get(i) || 27 == productGroup.get(i) || 28 == productGroup.get(i)) {//理赔查询
                authorityIcons.add(new AuthorityIcon(R.mipmap.claims_query_small, "理赔查询"));
            }
            // Codes 3, 30, 38 and 39 share the claims-upload entry.
            if (3 == productGroup.get(i) || 30 == productGroup.get(i) || 38 == productGroup.get(i)
                    || 39 == productGroup.get(i)) {//理赔上传
                authorityIcons.add(new AuthorityIcon(R.mipmap.claims_upload_small, "理赔上传"));
            }
            if (4 == productGroup.get(i)) {//保险产品
                authorityIcons.add(new AuthorityIcon(R.mipmap.insure_product_small, "保险产品"));
            }
            if (5 == productGroup.get(i)) {//理赔消息
                authorityIcons.add(new AuthorityIcon(R.mipmap.claims_msg_samll, "理赔消息"));
            }
            // Codes 6 and 31 share the upload-history entry.
            if (6 == productGroup.get(i) || 31 == productGroup.get(i)) {//上传历史
                authorityIcons.add(new AuthorityIcon(R.mipmap.upload_history_samll, "上传历史"));
            }
            if (7 == productGroup.get(i)) {//云爱简介
                authorityIcons.add(new AuthorityIcon(R.mipmap.yun_ai_jian_jie_small, "云爱简介"));
            }
            if (8 == productGroup.get(i)) {//云爱商城
                authorityIcons.add(new AuthorityIcon(R.mipmap.yun_ai_shop_small, "云爱商城"));
            }
            if (9 == productGroup.get(i)) {//云爱保险
                authorityIcons.add(new AuthorityIcon(R.mipmap.yun_ai_insure_small, "云爱保险"));
            }
            // Codes 10 and 35 share the gene-test entry.
            if (10 == productGroup.get(i) || 35 == productGroup.get(i)) {//基因检测
                authorityIcons.add(new AuthorityIcon(R.mipmap.gene_check_small, "基因检测"));
            }
            if (11 == productGroup.get(i)) {//导医导诊
                authorityIcons.add(new AuthorityIcon(R.mipmap.medical_consultation_small, "导医导诊"));
            }
            if (12 == productGroup.get(i)) {//普康宝
                authorityIcons.add(new AuthorityIcon(R.mipmap.pu_kang_bao_small, "普康宝"));
            }
            if (13 == productGroup.get(i)) {//网上药店
                authorityIcons.add(new AuthorityIcon(R.mipmap.online_buy_medicine_small, "网上药店"));
            }
            // Codes 14 and 37 both produce this entry.
            if (14 == productGroup.get(i) || 37 == productGroup.get(i)) {//瀚银通
                authorityIcons.add(new AuthorityIcon(R.mipmap.insure_product_small, "瀚银通"));
            }
            if (15 == productGroup.get(i)) {//免费咨询
                authorityIcons.add(new AuthorityIcon(R.mipmap.free_consltation_small, "免费咨询"));
            }
            if (16 == productGroup.get(i)) {//药房网
                authorityIcons.add(new AuthorityIcon(R.mipmap.yao_fang_wang_small, "药房网"));
            }
            if (17 == productGroup.get(i)) {//九州网上药店
                authorityIcons.add(new AuthorityIcon(R.mipmap.jiu_zhou_small, "九州网上药店"));
            }
            if (18 == productGroup.get(i)){  //服务手册
                authorityIcons.add(new AuthorityIcon(R.mipmap.service_book_small, "服务手册"));
            }
            if (19 == productGroup.get(i)) {//一心堂网上药店
                authorityIcons.add(new AuthorityIcon(R.mipmap.yi_xin_tang_small, "一心堂网上药店"));
            }
            if (20 == productGroup.get(i)) {//健康咨询
                authorityIcons.add(new AuthorityIcon(R.mipmap.claims_consultative_small, "健康咨询"));
            }
            if (21 == productGroup.get(i)){  //健康档案
                authorityIcons.add(new AuthorityIcon(R.mipmap.health_recode_small, "健康档案"));
            }
            if (22 == productGroup.get(i)){
                authorityIcons.add(new AuthorityIcon(R.mipmap.medical_service_small, "服务医疗"));
            }
            if (23 == productGroup.get(i)){  //圣爱中医馆
                authorityIcons.add(new AuthorityIcon(R.mipmap.sheng_ai_small, "圣爱中医馆"));
            }
            if (24 == productGroup.get(i)){  //太极养生馆
                authorityIcons.add(new AuthorityIcon(R.mipmap.tai_ji_small, "太极养生馆"));
            }
            // Codes 25 and 29 share the medicare-card entry.
            if (25 == productGroup.get(i) || 29 == productGroup.get(i)){  //上海医保卡
                authorityIcons.add(new AuthorityIcon(R.mipmap.shang_hai_medicare_card_small, "上海医保卡"));
            }
            if (32 == productGroup.get(i)){                               //预约挂号
                authorityIcons.add(new AuthorityIcon(R.mipmap.appoint_register_small, "预约挂号"));
            }
            if (33 == productGroup.get(i)){                              //我的档案
                authorityIcons.add(new AuthorityIcon(R.mipmap.my_recode_small, "我的档案"));
            }
            if (34 == productGroup.get(i)){                             //滇草六味
                authorityIcons.add(new AuthorityIcon(R.mipmap.dian_cao_liu_wei_small, "滇草六味"));
            }
            if (36 == productGroup.get(i)){                             //片仔癀
                authorityIcons.add(new AuthorityIcon(R.mipmap.pian_zai_huang_small, "片仔癀"));
            }
            if (40 == productGroup.get(i)) {                            //体检预约
                authorityIcons.add(new AuthorityIcon(R.mipmap.ti_jian_yu_yue_small, "体检预约"));
            }
            if (47 ==productGroup.get(i)){
                authorityIcons.add(new AuthorityIcon(R.mipmap.baoxian_zixun_small, "保险资讯"));
            }
        }
        // When no code matches, this is an empty list rather than null.
        return authorityIcons;
    }


    /**
     * Each instance pairs a drawable resource id with the label shown under it. Both fields are
     * public and mutable.
     */
    public static class AuthorityIcon {
        public int ResId;
        public String name;
        public AuthorityIcon(int ResId,String name){
            this.ResId = ResId;
            this.name = name;
        }

    }


}
