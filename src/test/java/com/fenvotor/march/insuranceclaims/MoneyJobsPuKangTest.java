package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import com.fenvotor.march.insuranceclaims.signatyrepad.PKBSignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignatyrePadActivity;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J11: the PuKang card, behind its own e-signature: holder, fund balance, transactions (filtered) and cover batches. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture is decoded from its file, as on the phone
public class MoneyJobsPuKangTest extends MoneyJobsBase {

    @Test
    public void puKangCardBehindTheSignatureShowsBalanceDealsAndCover() {
        signIn();
        // the HYT card's pad, opened and left unsigned, moves where the drawn signature is kept
        d.current = main;
        d.click(R.id.btn_me);
        Activity hytPad = open(open(main, "查看详情"), "直付");
        assertTrue(hytPad instanceof SignatyrePadActivity);
        hytPad.onBackPressed();
        d.current = main;
        d.click(R.id.btn_home);
        Activity more = category("更多");
        Activity pad = open(more, "普康宝");
        assertTrue(pad instanceof PKBSignatyrePadActivity);
        assertTrue(shown(), shown().contains("普康宝服务授权书"));
        sign(pad);
        assertEquals(1, user().getIntValue("IsAgreeInsuredSignature"));

        Activity puKang = open(more, "普康宝");
        assertTrue(puKang instanceof PuKangActivity);
        waitFor("张三");

        Activity balance = open(puKang, "余额查询");
        assertTrue(balance instanceof BalanceActivity);
        waitFor("1500.00");
        assertTrue(shown(), shown().contains("张三") && shown().contains("0.00"));

        // the last half year holds no card payments; the filter reaches back to May 2024
        Activity deals = open(puKang, "交易明细");
        assertTrue(deals instanceof DealActivity);
        toast("未查找到相关数据");
        d.click(R.id.iv_filter);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.text_begin_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 3, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) filter.findViewById(R.id.spinner2)).setSelection(0); // 直付理赔: the list opened on type 2
        ShadowLooper.idleMainLooper();
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> shown().contains("示例大药房"));
        assertTrue(shown(), shown().contains("药店消费") && shown().contains("58.0") && shown().contains("2024-05-01"));

        Activity cover = open(puKang, "加费记录");
        assertTrue(cover instanceof PKBAddFeeActivity);
        waitFor("2024年度保障");
        assertTrue(shown(), shown().contains("2000.0") && shown().contains("2024-01-01"));
    }
}
