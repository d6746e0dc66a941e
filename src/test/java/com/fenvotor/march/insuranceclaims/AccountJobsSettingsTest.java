/*
 * Walks the settings screen reached from the Me tab: the version check and agreement dialogs,
 * submitting feedback and finding it in the user's own list and its details, searching the FAQ,
 * the about and help pages, and logging out. The helpers list, items and tapRow convert between
 * item numbers and positions in the ListView inside a PullToRefreshListView, whose header rows
 * come first. Checks read dialog text, screen texts and the server's Problems collection.
 */
package com.fenvotor.march.insuranceclaims;

import static com.fenvotor.march.insuranceclaims.AccountJobsProfileTest.rows;
import static com.fenvotor.march.insuranceclaims.AccountJobsProfileTest.store;
import static com.fenvotor.march.insuranceclaims.AccountJobsTest.toSettings;
import static com.fenvotor.march.insuranceclaims.AccountRulesTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.jpush.android.api.JPushInterface;
import com.alibaba.fastjson.JSONObject;
import com.altetra.SettingActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J22: the settings screen: version check, protocol, feedback, FAQ, about and help, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsSettingsTest {
    Drive d;

    @Before
    public void setUp() throws Exception {
        d = new Drive();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /** The list of a pull-to-refresh list (its header row comes first). */
    static ListView list(PullToRefreshListView view) {
        return view.getRefreshableView();
    }

    /** The number of items the list shows (its header and footer rows not counted). */
    static int items(PullToRefreshListView view) {
        ListView lv = list(view);
        // The adapter count includes header and footer rows; for example a count of 3 with one
        // header and no footer gives 2 items.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Taps the row (0 = first item) of a pull-to-refresh list. */
    static void tapRow(PullToRefreshListView view, int row) {
        ListView lv = list(view);
        // Item numbers are shifted past the header rows: row 0 with one header is position 1, and
        // the same number is passed as position and id.
        int position = row + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void j22Settings() {
        Activity main = d.signIn("13800000001", "abc123");
        SettingActivity settings = (SettingActivity) toSettings(d, main);

        // the version check: this client is the latest
        d.click(R.id.settingCheckVersionBtn);
        // dialogText reads the text of the shown dialog; settle returns whether the version text
        // appeared within 10000.
        assertTrue(Drive.settle(() -> dialogText().contains("当前已是最新版本"), 10000));
        ShadowDialog.getLatestDialog().dismiss();

        // the service agreement and privacy policy
        d.click(R.id.procolBtn);
        assertTrue(Drive.settle(() -> dialogText().contains("服务协议和隐私政策"), 5000));
        d.click("同意");
        // After 同意 the agreement text must no longer be in the dialog text.
        assertFalse(dialogText().contains("服务协议和隐私政策"));

        // feedback: a new suggestion, then the user's own list shows it, then its details
        d.click(R.id.settingToQuestionBtn);
        Activity advice = d.follow(20000);
        d.click("我要提问/建议");
        Activity form = d.follow(20000);
        ((Spinner) form.findViewById(R.id.spin_style)).setSelection(2);
        // A condition that never holds, so the wait runs its full limit and lets the selection be
        // handled before the fields are typed.
        Drive.settle(() -> false, 200);
        d.type(R.id.et_title, "希望增加电子发票");
        d.type(R.id.et_content, "纸质发票容易丢失。");
        d.click("提交");
        assertTrue(Drive.settle(form::isFinishing, 10000));
        // Index 1 because the collection already holds one problem, which stays at index 0 and is
        // the one shown with a reply below.
        JSONObject problem = store(d, "Problems").getJSONObject(1);
        assertEquals("希望增加电子发票", problem.getString("ProblemTitle"));
        assertEquals(3, problem.getIntValue("ProblemType"));
        // Creator 101 is the InsuredID of the signed-in user 13800000001.
        assertEquals(101, problem.getIntValue("Creator"));

        d.current = advice;
        d.click("我的问题与建议");
        FragmentActivity mine = (FragmentActivity) d.follow(20000);
        d.click(R.id.good_button);
        Drive.settle(() -> false, 300);
        List<Fragment> tabs = mine.getSupportFragmentManager().getFragments();
        // The fragment added last is taken as the tab the good_button just showed; its list is the
        // one checked.
        PullToRefreshListView good = tabs.get(tabs.size() - 1).getView().findViewById(R.id.quota_list_view);
        assertTrue(Drive.settle(() -> items(good) == 2, 10000));
        // the new one has no reply yet, the seeded one has
        List<String> shown = rows(list(good)).subList(list(good).getHeaderViewsCount(), list(good).getHeaderViewsCount() + 2);
        assertTrue(shown.toString(), shown.get(0).contains("希望增加电子发票") && shown.get(0).contains("等待回复"));
        assertTrue(shown.toString(), shown.get(1).contains("已回复"));
        tapRow(good, 0);
        Activity details = d.follow(20000);
        assertEquals(ProblemDetailsActivity.class, details.getClass());
        // The new problem has no reply, so its details show 暂未回复 next to its title and content.
        assertTrue(Drive.texts(details).containsAll(Arrays.asList("希望增加电子发票", "纸质发票容易丢失。", "暂未回复")));

        // the FAQ: the list, a search, an answer
        d.current = settings;
        d.click(R.id.settingToFQBtn);
        Activity faq = d.follow(20000);
        PullToRefreshListView questions = faq.findViewById(R.id.lv_search);
        assertTrue(Drive.settle(() -> items(questions) == 3, 10000));
        d.type(R.id.et_search, "密码");
        d.click("搜索");
        // The search for 密码 must narrow the three entries down to one.
        assertTrue(Drive.settle(() -> items(questions) == 1, 10000));
        tapRow(questions, 0);
        Activity answer = d.follow(20000);
        assertEquals(SearchDetailsActivity.class, answer.getClass());
        assertTrue(Drive.texts(answer).containsAll(Arrays.asList("忘记密码怎么办？", "在登录页点击忘记密码，通过短信验证码重置。")));

        // about and help (the phone permission was granted before)
        shadowOf(d.app).grantPermissions(Manifest.permission.CALL_PHONE);
        d.current = settings;
        d.click(R.id.settingToAboutBtn);
        Activity about = d.follow(20000);
        assertEquals(AboutHelpActivity.class, about.getClass());
        // The about page must show the version name the app reports for itself.
        assertTrue(Drive.texts(about).contains(App.getAppVersionName(d.app)));
        d.click("关于我们");
        Activity company = d.follow(20000);
        // The company page's text must match CompanyProfile in the server's data.
        assertTrue(Drive.settle(() -> Drive.texts(company).contains(d.server.data().getString("CompanyProfile")), 10000));
        d.current = about;
        d.click("帮助中心");
        assertEquals(HelpActivity.class, d.follow(20000).getClass());

        // logout: push unbound, login cleared, the home screen closed, back to Login
        d.current = settings;
        // Logout asks for confirmation; 确定 below carries it out and leads back to Login.
        d.click(R.id.settingTologinOutBtn);
        d.click("确定");
        assertEquals(Login.class, d.follow(20000).getClass());
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        // Logout must clear the push alias, the stored hy_tpa_token preference and the app's
        // InsuredID.
        assertEquals("", JPushInterface.getAlias());
        assertEquals("", d.app.getPreference("hy_tpa_token", ""));
        assertEquals(0, d.app.InsuredID);
    }
}
