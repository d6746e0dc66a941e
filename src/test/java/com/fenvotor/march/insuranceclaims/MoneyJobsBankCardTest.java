package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.altetra.view.other_value.UpdataOpenBankInfoActivity;
import org.junit.Test;

/** J20: the bank card changed from the Me tab with the SMS code; the profile then holds the new card. */
public class MoneyJobsBankCardTest extends MoneyJobsBase {

    @Test
    public void bankCardChangedWithTheSmsCode() {
        signIn();
        d.current = main;
        d.click(R.id.btn_me);
        waitFor("6222******0101");

        Activity bank = open(main, "银行卡");
        assertTrue(bank instanceof UpdataOpenBankInfoActivity);
        assertTrue(shown(), shown().contains("6222 0200 0000 0101") && shown().contains("13800000001"));
        d.type(R.id.bankNameEdit, "招商银行");
        d.type(R.id.bankIdCodeEdit, "");
        for (char c : "6225880000000199".toCharArray()) { // typed key by key, as the card field groups the digits
            ((android.widget.EditText) bank.findViewById(R.id.bankIdCodeEdit)).append(String.valueOf(c));
        }
        d.type(R.id.bankIdCodeAgainEdit, "");
        for (char c : "6225880000000199".toCharArray()) {
            ((android.widget.EditText) bank.findViewById(R.id.bankIdCodeAgainEdit)).append(String.valueOf(c));
        }
        assertTrue(shown(), shown().contains("6225 8800 0000 0199"));
        tap("获取验证码");
        toast("验证码已发送");
        String code = stored("Sms").getJSONObject(stored("Sms").size() - 1).getString("Code");
        assertEquals("13800000001", stored("Sms").getJSONObject(0).getString("Tel"));
        d.type(R.id.yzCode, code);
        d.click(R.id.confirmBtn);
        until(bank::isFinishing);
        assertEquals("6225880000000199", user().getString("CardNo"));
        assertEquals("招商银行", user().getString("Bank"));

        // the card screen opened again shows the new card
        Activity again = open(main, "银行卡");
        assertTrue(shown(), shown().contains("6225 8800 0000 0199") && shown().contains("招商银行"));
        assertTrue(again instanceof UpdataOpenBankInfoActivity);
    }
}
