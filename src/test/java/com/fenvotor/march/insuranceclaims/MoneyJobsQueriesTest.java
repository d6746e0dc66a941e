/*
 * Walks a signed-in user through the query screens reached from the 更多 category and checks each
 * one against the figures the test expects the server to return. The personal claims list is
 * filtered twice through its date dialog, first until one row is left and then until none is,
 * which also covers the empty-result toast. The public claims, quota, balance and education-fund
 * screens are then opened from the same category activity. Signing in again as a company-386
 * account shows that the same 我的余额 entry opens a different balance screen.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import com.altetra.hegongyuan.HegongYuanBillActivity;
import com.altetra.hegongyuan.HegongYuanEduActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianBalance4One;
import com.fenvotor.march.insuranceclaims.ui.homepage.ClaimsQuPublicActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.ClaimsQueryActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.QuotaQueryActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J9: the claim, quota and balance queries show the seeded figures, filtered by the date the user picks. */
public class MoneyJobsQueriesTest extends MoneyJobsBase {

    @Test
    public void queriesShowTheSeededFiguresFilteredByThePickedDate() {
        signIn();
        Activity more = category("更多");
        Activity claims = open(more, "个人账户理赔");
        assertTrue(claims instanceof ClaimsQueryActivity);
        waitFor("356.8");
        String all = shown();
        assertTrue(all, all.contains("88.5") && all.contains("2024-05-01") && all.contains("445.3"));
        // 1200.0 is shown on the 公共账户理赔 screen below, so its absence here shows that the personal
        // list does not mix in public-account claims.
        assertFalse(all, all.contains("1200.0"));

        // the filter: from 2024-06-15 on, only the July claim is left
        shadowOf(claims).clickMenuItem(R.id.action_filter);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.text_begin_time_filter).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2024, 5, 15) is 15 June 2024.
        picker.updateDate(2024, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait is on the row count because 88.5 was already on screen before filtering, so
        // waiting on that text would not prove the filtered reply had arrived.
        until(() -> ((ListView) claims.findViewById(R.id.receipt_list)).getCount() == 1);
        String picked = shown();
        assertTrue(picked, picked.contains("88.5") && picked.contains("2024-07-01"));
        // 356.8 was in the unfiltered list, so it must be gone once claims dated before 15 June
        // are dropped.
        assertFalse(picked, picked.contains("356.8"));

        // from 2024-08-01 on, nothing: the list empties and the stand-in's message says so
        shadowOf(claims).clickMenuItem(R.id.action_filter);
        filter = (AlertDialog) ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.text_begin_time_filter).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 7 is August, so the range starts on 1 August 2024, which is after the July claim.
        picker.updateDate(2024, 7, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("未查询到理赔记录");
        // Besides the toast, the list itself must be emptied rather than left showing the single
        // row from the last filter.
        assertEquals(0, ((ListView) claims.findViewById(R.id.receipt_list)).getCount());
        claims.finish();

        Activity pub = open(more, "公共账户理赔");
        assertTrue(pub instanceof ClaimsQuPublicActivity);
        waitFor("1200.0");
        // The public screen must not show the personal claim 356.8.
        assertFalse(shown(), shown().contains("356.8"));

        Activity quota = open(more, "额度查询");
        assertTrue(quota instanceof QuotaQueryActivity);
        // The available amount has two decimals, the form that MathUtils.format4 gives for 86000
        // in MoneyJobsRulesTest. The other two figures keep one decimal.
        waitFor("86000.00");
        assertTrue(shown(), shown().contains("5000.0") && shown().contains("100000.0"));

        Activity balance = open(more, "我的余额");
        assertTrue(balance instanceof GetBalance);
        waitFor("门诊医疗");
        assertTrue(shown(), shown().contains("住院医疗") && shown().contains("3000.00"));

        Activity edu = open(more, "教育基金");
        assertTrue(edu instanceof HegongYuanEduActivity);
        waitFor("￥800.00");
        assertTrue(shown(), shown().contains("4200.00") && shown().contains("￥5000.00"));

        Activity bill = open(more, "教育基金账单");
        assertTrue(bill instanceof HegongYuanBillActivity);
        waitFor("年中补充额度");
        assertTrue(shown(), shown().contains("+200.5") && shown().contains("2024-01-05 09:00:00"));

        // an account of company 386: the same entry shows its balances per account, the card masked
        main = d.signIn("13800000386", "abc123");
        // The balance screen that opens depends on the account (GetBalance above,
        // HanLianBalance4One here), so the menu is opened only after the new profile reports
        // CompanyID 386.
        until(() -> d.app.me.CompanyID == 386);
        Activity own = open(category("更多"), "我的余额");
        assertTrue(own instanceof HanLianBalance4One);
        waitFor("门诊账户");
        // The card number keeps its first four and last four digits, and the digits between them
        // are replaced by asterisks.
        assertTrue(shown(), shown().contains("2680.50") && shown().contains("住院账户") && shown().contains("6222******0138"));
    }
}
