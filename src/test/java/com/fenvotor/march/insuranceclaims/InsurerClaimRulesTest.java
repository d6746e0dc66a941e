package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import com.alibaba.fastjson.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks that the claim flows hold: coverage expiry, the invoice count and amount limits, the ID card's validity. */
public class InsurerClaimRulesTest extends InsurerClaimBase {

    /** InsuredExpired: with the coverage ended, the claim closes at the invoice types' step with the server's message. */
    @Test
    public void canlianClaimStopsWhenCoverageHasEnded() {
        stored(106).put("CoverageEnd", "2020-12-31");
        Activity up = canlianToPhotos(false);
        assertTrue(until(up::isFinishing));
        assertEquals("您的保障已于2020-12-31到期", ShadowToast.getTextOfLatestToast());
        assertFalse(shown().contains("身份证照片"));
    }

    /**
     * The invoice count limit (CLAPPBaseInfo's LimitReceiptNumber → fapiaoNumberLimit): at the limit the invoice
     * group opens no picker. An invoice's amount must be above 0, and each part stays within 99999.99.
     */
    @Test
    public void canlianInvoiceCountAndAmountLimits() {
        synchronized (d.server.data()) {
            d.server.data().getJSONObject("Limits").put("LimitReceiptNumber", 1);
        }
        Activity up = canlianToPhotos(true);
        addPhoto(up, addCells(up).get(0), "相册", Color.RED);
        uploads(1);
        tap(addCells(up).get(0));
        Drive.settle(() -> false, 2500);
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = started(up)) != null; ) {
            assertFalse(r.intent.toString(), android.content.Intent.ACTION_GET_CONTENT.equals(r.intent.getAction()));
        }
        assertFalse(shown().contains("请选择图片来源"));
        assertEquals("统检测到您的网络不稳定，请先保存再继续上传。", ShadowToast.getTextOfLatestToast());

        tap("填写发票详情");
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.fapiaoDateLayout));
        confirm();
        ((EditText) sheet.findViewById(R.id.fapiaoEd)).setText("SH20240009");
        EditText cash = sheet.findViewById(R.id.cashEd);
        cash.setText("100000");
        assertEquals("", cash.getText().toString());
        tap(sheet.findViewById(R.id.confrimBtn));
        assertEquals("请输入发票明细金额！", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        cash.setText("99999.99");
        tap(sheet.findViewById(R.id.confrimBtn));
        assertTrue(until(() -> !sheet.isShowing()));
        waitFor("查看发票详情");
    }

    /** The ID card's end date: one already past refuses the form ("证件不在有效期内"); one within 90 days is sent, with a warning. */
    @Test
    public void idCardValidityDates() {
        signIn("13800000008");
        Activity form = openClaim();
        Activity edit = personForm(form, "请选择申请人", null);
        fillIdCard(edit, 2005, 2020);
        shadowOf(edit).clickMenuItem(R.id.menuConfrim);
        Drive.settle(() -> false, 500);
        assertEquals("证件不在有效期内！", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("ExtendInsured").isEmpty());
        assertFalse(edit.isFinishing());

        java.util.Calendar soon = java.util.Calendar.getInstance();
        soon.add(java.util.Calendar.DAY_OF_MONTH, 30);
        pickDate(edit.findViewById(R.id.newUploadInsureInfoResetIdcardYouxiaoqiTv), soon.get(java.util.Calendar.YEAR),
                soon.get(java.util.Calendar.MONTH), soon.get(java.util.Calendar.DAY_OF_MONTH));
        shadowOf(edit).clickMenuItem(R.id.menuConfrim);
        assertTrue(until(() -> shown().contains("您的证件即将到期，请及时处理。")));
        assertEquals(1, stored("ExtendInsured").size());
        tap("确定");
        assertTrue(until(edit::isFinishing));
        d.current = form;
        waitFor("郑十");
    }

    /** Signs in as the Canlian user and goes to the photos: claim type, invoice types (门诊医疗), next. */
    private Activity canlianToPhotos(boolean reach) {
        signIn("13800000005");
        Activity up = openClaim();
        waitFor("门诊理赔");
        tap("门诊理赔");
        waitFor("门诊医疗");
        tap("门诊医疗");
        tap("下一步");
        if (reach) {
            waitFor("身份证照片");
        }
        return up;
    }

    /** The stand-in's live record of a seeded user (changed only as a test sets up its case). */
    private JSONObject stored(int insuredId) {
        synchronized (d.server.data()) {
            for (Object o : d.server.data().getJSONArray("Users")) {
                if (((JSONObject) o).getIntValue("InsuredID") == insuredId) {
                    return (JSONObject) o;
                }
            }
        }
        throw new AssertionError("no user " + insuredId);
    }
}
