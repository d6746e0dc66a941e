/*
 * Drives the Me tab end to end on Robolectric: it signs in, changes the phone number with an SMS
 * code, adds a delivery address through text dialogs and province, city and district pickers, then
 * creates, updates and deletes a related person. Each step acts through the screens via a Drive
 * and then checks both what is shown and the JSON collections in d.server.data(), which the
 * helpers read while holding that object's lock. The static helpers answer, pick, find, rows and
 * store work on the latest dialog or a list and are imported by other test classes.
 */
package com.fenvotor.march.insuranceclaims;

import static com.fenvotor.march.insuranceclaims.AccountJobsTest.smsCode;
import static com.fenvotor.march.insuranceclaims.AccountJobsTest.user;
import static com.fenvotor.march.insuranceclaims.AccountJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import androidx.test.platform.app.InstrumentationRegistry;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.UserInfoActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J21: the Me tab's profile, phone number, delivery address and related insured persons. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsProfileTest {
    Drive d;

    @Before
    public void setUp() throws Exception {
        // A new Drive for each test; tearDown stops it after every test, so nothing built by one
        // test is handed to the next through this field.
        d = new Drive();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /** Signs in and opens the Me tab once the profile has arrived. */
    static Activity toMe(Drive d, String user) {
        // Signs in with the password the tests use for these accounts, then waits up to 10000 for
        // me.myInfoFetched so the Me tab has its profile before it is opened.
        Activity main = d.signIn(user, "abc123");
        Drive.settle(() -> d.app.me.myInfoFetched, 10000);
        d.click(R.id.btn_me);
        // The Me tab counts as ready only once its meToUserInfoBtn can be found in the main
        // screen.
        Drive.settle(() -> main.findViewById(R.id.meToUserInfoBtn) != null, 5000);
        return main;
    }

    /** Types into the latest dialog's first text field and taps its button. */
    static void answer(Drive d, String text, String button) {
        // Uses the dialog Robolectric recorded last, so the caller must open it just before; if
        // find sees no shown EditText it returns null and setText throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        d.click(button);
    }

    /** Picks the item in the latest dialog's spinner and confirms. */
    static void pick(Drive d, String item) {
        Spinner spinner = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Spinner.class);
        // Matches entries by equals on the item text; with duplicates the last match stays
        // selected, and with no match the selection is unchanged, so the assertEquals below fails.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        assertEquals(item, spinner.getSelectedItem());
        d.click("确定");
    }

    /**
     * Depth first, the root before its children; a view matches only if it has the type and
     * isShown is true, so fields inside hidden parents are passed over. Returns null when nothing
     * matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The texts of a list's rows as its adapter shows them. */
    static List<String> rows(ListView list) {
        List<String> out = new java.util.ArrayList<>();
        // The adapter null check sits in the loop condition, so a list without an adapter gives an
        // empty result; each row is built by getView with no recycled view, so rows off screen are
        // read too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            List<String> texts = new java.util.ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), texts);
            // One string per row, texts joined by single spaces in view-tree order, which gives
            // the "张三 13800000001 四川 成都市 武侯区 人民南路四段1号" form asserted below.
            out.add(String.join(" ", texts));
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Invisible or gone views are skipped with all their children, and empty TextViews add
        // nothing, so hidden labels and empty fields leave no extra spaces in the joined row.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static JSONArray store(Drive d, String name) {
        // Reads under the same lock as the other helpers and returns a clone, so the caller can
        // walk the array after the lock is released; a missing collection gives an empty array,
        // never null.
        synchronized (d.server.data()) {
            JSONArray a = d.server.data().getJSONArray(name);
            return a == null ? new JSONArray() : (JSONArray) a.clone();
        }
    }

    /** The signed-in user's (InsuredID 101) family members that the stand-in holds. */
    static JSONArray relationsOf101(Drive d) {
        JSONArray out = new JSONArray();
        for (Object o : store(d, "Relations")) {
            // 101 is the InsuredID of the user 13800000001 signed in below, as the OwnerID check
            // on the created person confirms.
            if (((JSONObject) o).getIntValue("OwnerID") == 101) {
                out.add(o);
            }
        }
        return out;
    }

    static void resume(Activity activity) {
        // Calls onResume directly, as when the user comes back to the screen, then waits out a
        // condition that never holds so work posted by onResume gets time to run.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        Drive.settle(() -> false, 300);
    }

    @Test
    public void j21ProfilePhoneAddressRelatedPersons() {
        Activity main = toMe(d, "13800000001");
        d.click(R.id.meToUserInfoBtn);
        Activity info = d.follow(20000);
        assertEquals(UserInfoActivity.class, info.getClass());
        // The profile must show the name, phone number and ID number of 13800000001.
        assertTrue(Drive.texts(info).containsAll(Arrays.asList("张三", "13800000001", "110101198503120011")));

        // a new phone number, confirmed by the code sent to the old one
        d.click(R.id.toResetPhoneNumberTv);
        Activity phone = d.follow(20000);
        assertEquals(UpdateInsuredInfo.class, phone.getClass());
        d.type(R.id.text_new, "13900000001");
        d.click(R.id.btn_code);
        // The code is read from the SMS log in the server's data for the old number, not the new
        // one.
        d.type(R.id.text_code, smsCode(d, "13800000001"));
        d.click(R.id.btn_ok);
        waitToast("修改成功");
        assertTrue(phone.isFinishing());
        // The user is still found by LoginName 13800000001; only the Tel field takes the new
        // number.
        assertEquals("13900000001", user(d, "13800000001").getString("Tel"));

        // a delivery address with the province, city and district pickers
        d.current = info;
        d.click(R.id.toReceingAddressTv);
        Activity address = d.follow(20000);
        assertEquals(Address.class, address.getClass());
        // With no saved address the screen shows this toast first, before the add menu item is
        // used.
        waitToast("您当前没有收货地址，请添加");
        shadowOf(address).clickMenuItem(R.id.action_add);
        Activity edit = d.follow(20000);
        assertEquals(EditAddress.class, edit.getClass());
        ((View) edit.findViewById(R.id.text_receiver_name).getParent()).performClick();
        answer(d, "张三", "确定");
        ((View) edit.findViewById(R.id.text_receiver_phone).getParent()).performClick();
        answer(d, "13800000001", "确定");
        ((View) edit.findViewById(R.id.text_city).getParent()).performClick();
        // Tapping the city row before a province is chosen must give only the
        // please-choose-province toast.
        waitToast(d.app.getString(R.string.EditAddress_please_choose_province));
        ((View) edit.findViewById(R.id.text_province).getParent()).performClick();
        // Province, then city, then district: each picker is opened only after the one before it
        // holds a value.
        pick(d, "四川");
        ((View) edit.findViewById(R.id.text_city).getParent()).performClick();
        pick(d, "成都市");
        ((View) edit.findViewById(R.id.text_district).getParent()).performClick();
        pick(d, "武侯区");
        ((View) edit.findViewById(R.id.text_address).getParent()).performClick();
        answer(d, "人民南路四段1号", "确定");
        // The zip code row is tapped on its own view, unlike the other rows, which are tapped
        // through their parent.
        edit.findViewById(R.id.text_zip_code).performClick();
        answer(d, "610041", "确定");
        d.click("保存");
        Drive.settle(edit::isFinishing, 10000);
        JSONObject saved = store(d, "Addresses").getJSONObject(0);
        assertEquals("四川", saved.getString("Province"));
        assertEquals("成都市", saved.getString("City"));
        assertEquals("武侯区", saved.getString("District"));
        // ZipCode is read with getIntValue, so 610041 is compared as a number whatever form the
        // server keeps.
        assertEquals(610041, saved.getIntValue("ZipCode"));
        resume(address);
        ListView addresses = address.findViewById(R.id.list_addresses);
        // The list is expected to hold the new address only after the resume above.
        Drive.settle(() -> addresses.getAdapter().getCount() == 1, 10000);
        assertEquals("张三 13800000001 四川 成都市 武侯区 人民南路四段1号", rows(addresses).get(0));

        // a related person: created, updated, shown in the list, deleted
        d.current = main;
        // d.current was set back to the Me tab so this button is found there.
        d.click(R.id.meSecondaryInsuerUploadBtn);
        Activity persons = d.follow(20000);
        assertEquals(RelationPersonActivity.class, persons.getClass());
        d.click(R.id.iv_add);
        Activity detail = d.follow(20000);
        assertEquals(RelationDetailActivity.class, detail.getClass());
        ((View) detail.findViewById(R.id.text_name).getParent()).performClick();
        answer(d, "张小花", "确定");
        ((View) detail.findViewById(R.id.text_relation).getParent()).performClick();
        // Picks the second entry of the relation list, which the check below expects to show as
        // 子女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((View) detail.findViewById(R.id.text_idNum).getParent()).performClick();
        answer(d, "110101201005050022", "确定");
        // Only name, relation and ID number were typed, so 女 and 2010 年 05 月 05 日 come from the ID
        // 110101201005050022: digits 7 to 14 give 20100505 and the even 17th digit 2 marks female
        // in the national ID format.
        assertTrue(Drive.texts(detail).containsAll(Arrays.asList("子女", "女", "2010 年 05 月 05 日")));
        d.click("保存");
        waitToast("新增成功!");
        // Index 0 is read here and the list must be empty after the delete, so 101 holds only this
        // one person.
        JSONObject created = relationsOf101(d).getJSONObject(0);
        assertEquals("张小花", created.getString("Name"));
        assertEquals("子女", created.getString("RelationType"));
        assertEquals(101, created.getIntValue("OwnerID"));
        // After the first save the detail screen stays open and shows the record as 等待审核.
        assertTrue(Drive.texts(detail).contains("等待审核"));

        ((View) detail.findViewById(R.id.text_tel).getParent()).performClick();
        answer(d, "13700000001", "确定");
        d.click("保存");
        Drive.settle(detail::isFinishing, 10000);
        // A second save on the same screen updates the stored person instead of adding another,
        // and then closes the screen.
        assertEquals("13700000001", relationsOf101(d).getJSONObject(0).getString("Tel"));
        // Robolectric does not hand the closed screen's result back by itself; receiveResult
        // passes detail's result code and intent to persons so its list can reload.
        shadowOf(persons).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ListView list = persons.findViewById(R.id.lv_relation_person);
        Drive.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000);
        assertEquals("张小花 女 子女 110101201005050022", rows(list).get(0));

        d.current = persons;
        // Opens the saved person by clicking list position 0, which is the only row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity existing = d.follow(20000);
        d.click("删除");
        // 删除 asks for confirmation; 确定 carries out the delete, after which the screen closes.
        d.click("确定");
        Drive.settle(existing::isFinishing, 10000);
        assertEquals(0, relationsOf101(d).size());
        shadowOf(persons).receiveResult(existing.getIntent(), shadowOf(existing).getResultCode(), shadowOf(existing).getResultIntent());
        // The list must empty only after the delete's result is handed back to persons.
        Drive.settle(() -> list.getAdapter().getCount() == 0, 10000);
    }
}
