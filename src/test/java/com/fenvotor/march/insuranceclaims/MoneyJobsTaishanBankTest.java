/*
 * Signs in as an account of company 277 and changes its bank card on the screen that 我的 → 银行卡
 * opens for that company. The bank is picked in a separate list activity, which finishes on the
 * choice, after which the bank screen shows the picked name. The card number is keyed twice, and
 * the SMS code is read from the server's stored Sms entries before confirming. The final checks
 * read the server's user record for the new card number, bank name and bank code.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import com.alibaba.fastjson.JSONObject;
import com.altetra.view.other_value.TaishanUpdataBankInfoActivity;
import com.fenvotor.march.insuranceclaims.activity.bank.TaishanBankSelectActivity;
import org.junit.Test;

/** J20 for PCompanyID 277: the Taishan card screen, the bank picked from the list, the SMS code; the profile holds the new card. */
public class MoneyJobsTaishanBankTest extends MoneyJobsBase {

    @Test
    public void taishanBankCardChangedWithPickedBankAndSmsCode() {
        main = d.signIn("13800000277", "abc123");
        d.current = main;
        d.click(R.id.btn_me);
        Activity bank = open(main, "银行卡");
        // The class name is the failure message, so a wrong screen names what opened instead.
        assertTrue(bank.getClass().getName(), bank instanceof TaishanUpdataBankInfoActivity);
        assertTrue(shown(), shown().contains("6222 0200 0000 0127") && shown().contains("13800000277"));

        d.click(R.id.bankCode);
        Activity select = d.follow(10000);
        assertTrue(select instanceof TaishanBankSelectActivity);
        waitFor("招商银行");
        tap("招商银行");
        assertTrue(select.isFinishing());
        d.current = bank;
        assertTrue(shown(), shown().contains("招商银行"));

        // The same number goes into the card field and into its repeat field, each cleared first.
        for (int id : new int[] {R.id.bankIdCodeEdit, R.id.bankIdCodeAgainEdit}) {
            d.type(id, "");
            for (char c : "6225880000000277".toCharArray()) { // key by key, as the field groups the digits
                ((EditText) bank.findViewById(id)).append(String.valueOf(c));
            }
        }
        tap("获取验证码");
        toast("验证码已发送");
        // The newest Sms entry is the last one in the list, so an older code for the same phone is
        // not used.
        JSONObject sms = stored("Sms").getJSONObject(stored("Sms").size() - 1);
        assertEquals("13800000277", sms.getString("Tel"));
        d.type(R.id.yzCode, sms.getString("Code"));
        d.click(R.id.confirmBtn);
        // The latest toast is the failure message, so a refused confirm reports why the screen did
        // not finish.
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), until(bank::isFinishing));
        // The stored users are read while holding the lock on data(), the same object the tests
        // lock when they change it.
        synchronized (d.server.data()) {
            JSONObject u = (JSONObject) d.server.data().getJSONArray("Users").stream()
                    .filter(o -> "13800000277".equals(((JSONObject) o).getString("LoginName"))).findFirst().get();
            assertEquals("6225880000000277", u.getString("CardNo"));
            assertEquals("招商银行", u.getString("Bank"));
            // The bank code is stored along with the bank picked from the list.
            assertEquals("CMB", u.getString("BankCode"));
        }
    }
}
