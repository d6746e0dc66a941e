/*
 * Tests the rules beneath the service jobs. These cover push routing in JPushUtils.pushJump
 * against the enabled menu lists, Message filters by read state and send time, the store list's
 * network error, the region picker, the store editor's submit, and the hotline call after the
 * permission is granted. The routing and editor tests change static AppConstant state and restore
 * it in finally blocks, because that state outlives a single test. push builds JPushInfo objects
 * with a mode and a page id. ids lists message ids in the order get_messages returns them. pick
 * lays out the picker window and taps rows matched by collect.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.PopupWindow;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.LiveChatActivity;
import com.fenvotor.march.insuranceclaims.bean.JPushInfo;
import com.fenvotor.march.insuranceclaims.piccactivity.CommonWebActivity;
import com.fenvotor.march.insuranceclaims.transaction.Message;
import com.fenvotor.march.insuranceclaims.ui.discovery.UpdateShopActivity;
import com.fenvotor.march.insuranceclaims.ui.mine.MyCouponActivity;
import com.fenvotor.march.insuranceclaims.util.JPushUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules that the service jobs rest on: push routing, message filters, store search and correction, the hotline call. */
public class ServiceJobsRulesTest extends ServiceJobsBase {

    @Test
    public void pushRoutingFollowsTheEnabledMenusAndStartsNewTasks() {
        // Copies of the static menu lists, restored in finally so that later tests see the
        // original menus.
        List<Integer> first = new ArrayList<>(AppConstant.firstMenu);
        List<Integer> second = new ArrayList<>(AppConstant.secondMenu);
        try {
            AppConstant.firstMenu.clear();
            AppConstant.secondMenu.clear();
            // With only 66 enabled, HY0002 is refused below while HY0020 passes.
            AppConstant.secondMenu.add(66);
            // The URL that the HY0020 page is expected to carry in its "url" extra.
            d.app.wkKswzUrl = d.server.baseUrl() + "pages/wk";
            // a page whose menu entry the user doesn't have opens nothing
            JPushUtils.pushJump(d.app, push("1", "HY0002"));
            // A null intent means pushJump started nothing.
            assertNull(shadowOf(d.app).getNextStartedActivity());
            // coupons open without a menu check
            JPushUtils.pushJump(d.app, push("1", "HY0012"));
            Intent coupons = shadowOf(d.app).getNextStartedActivity();
            assertEquals(MyCouponActivity.class.getName(), coupons.getComponent().getClassName());
            assertTrue((coupons.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // a partner page enabled by either of its menu entries; started from the receiver's (application) context,
            // which Android refuses without a new task
            JPushUtils.pushJump(d.app, push("2", "HY0020"));
            Intent page = shadowOf(d.app).getNextStartedActivity();
            assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("快速问诊", page.getStringExtra("title"));
            assertEquals(d.server.baseUrl() + "pages/wk", page.getStringExtra("url"));
            assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // an unknown open mode opens nothing
            JPushUtils.pushJump(d.app, push("3", "HY0012"));
            // Mode 3 opens nothing even for HY0012, which mode 1 opened without a menu check.
            assertNull(shadowOf(d.app).getNextStartedActivity());
        } finally {
            AppConstant.firstMenu.clear();
            AppConstant.firstMenu.addAll(first);
            AppConstant.secondMenu.clear();
            AppConstant.secondMenu.addAll(second);
        }
    }

    @Test
    public void messageFiltersByReadStateAndByWholeSendDays() {
        home();
        Message m = d.app.message;
        // Polled until the server's two messages are loaded, with both unread.
        assertTrue(Drive.settle(() -> m.getUnreadCount() == 2, 8000));
        // Marks MessageID 2 read; traced below, filter_state 2 then gives [2], filter_state 1
        // gives [1], and filter_state 0 gives both.
        m.set_read(2);
        assertEquals(1, m.getUnreadCount());
        m.filter_state = 2;
        assertEquals(List.of(2), ids(m));
        m.filter_state = 1;
        assertEquals(List.of(1), ids(m));
        m.filter_state = 0;
        // the 发送时间 filter as the Messages screen sets it: from the start day's midnight to the end of the end day
        long dayOfSecond = 1717200000L - 3600;
        m.filter_start_send_time = dayOfSecond;
        m.filter_end_send_time = dayOfSecond + 24 * 60 * 60;
        assertEquals(List.of(2), ids(m));
        m.filter_start_send_time = 0;
        // With the start at 0, both messages return, message 2 before message 1.
        assertEquals(List.of(2, 1), ids(m));
    }

    @Test
    public void storeSearchErrorIsShownOnTheStoreList() throws Exception {
        home();
        Activity stores = menu("更多", "门店查询");
        // the back end can't be reached when the fix arrives
        d.server.stop();
        // Delivers a location in 东城区 to the app, which starts the store search.
        ServiceJobsStoresTest.locate(d.app, "北京市", "北京市", "东城区", 39.92, 116.41);
        assertTrue(Drive.settle(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The error shows as a toast and the store list stays open.
        assertTrue(!stores.isFinishing());
    }

    @Test
    public void regionPickerListsProvincesCitiesAndDistrictsThenTheirStores() throws Exception {
        home();
        Activity stores = menu("更多", "门店查询");
        d.click(R.id.drugAbout);
        // Reads the private citySelectWindow field by reflection; it is polled because the window
        // is created only after the click.
        java.lang.reflect.Field window = DrugStoreActivity.class.getDeclaredField("citySelectWindow");
        window.setAccessible(true);
        assertTrue(Drive.settle(() -> {
            try {
                return window.get(stores) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 5000));
        PopupWindow picker = (PopupWindow) window.get(stores);
        pick(picker, "上海市");
        // Province and city share the name 上海市, so the city is the second matching row (index 1).
        pick(picker, "上海市", 1);
        pick(picker, "浦东新区");
        // Picking the district closes the picker.
        assertTrue(!picker.isShowing());
        assertTrue(shows(stores, "药店名称 ：示例药房浦东店"));
        // Only the chosen district's stores are listed.
        assertTrue(Drive.texts(stores).stream().noneMatch(t -> t.contains("黄浦店")));
    }

    @Test
    public void correctedStoreAddressAndTheUsersPlaceReachTheStandIn() throws Exception {
        // The static switch is saved so that finally can restore it for other tests.
        int before = AppConstant.UPDATE_SHOP_INFO;
        try {
            // the store editor's switch (nothing in the program turns it on; see the report)
            AppConstant.UPDATE_SHOP_INFO = 9;
            home();
            Activity stores = menu("更多", "门店查询");
            ServiceJobsStoresTest.locate(d.app, "北京市", "北京市", "东城区", 39.9301, 116.4172);
            assertTrue(shows(stores, "药店名称 ：示例大药房东城店"));
            tap("药店名称 ：示例大药房东城店");
            Activity edit = d.follow(5000);
            assertTrue(edit instanceof UpdateShopActivity);
            // The editor shows the longitude of the location just delivered.
            assertTrue(Drive.texts(edit).contains("116.4172"));
            d.type(R.id.et_input_address, "东城区示例路10号院2号楼");
            tap("我的坐标");
            // Tapping 我的坐标 turns tv_mycheck to 使用, so the submit sends the located coordinates
            // checked below.
            assertEquals("使用", ((android.widget.TextView) edit.findViewById(R.id.tv_mycheck)).getText().toString());
            tap("提交");
            assertTrue(Drive.settle(edit::isFinishing, 8000));
            JSONObject shop = stored("Shops").stream().filter(x -> "201".equals(x.getString("ShopId"))).findFirst().get();
            assertEquals("东城区示例路10号院2号楼", shop.getString("ShopAddress"));
            // A 1e-9 tolerance compares the doubles as equal.
            assertEquals(39.9301, shop.getDoubleValue("ShopLatitude"), 1e-9);
            assertEquals(116.4172, shop.getDoubleValue("ShopLongitude"), 1e-9);
        } finally {
            AppConstant.UPDATE_SHOP_INFO = before;
        }
    }

    @Test
    public void hotlineIsCalledOnceThePhonePermissionIsGranted() {
        home();
        Activity chat = menu("健康服务", "在线咨询");
        assertTrue(chat instanceof LiveChatActivity);
        tap("电话咨询");
        // no call yet: the system asks for the permission
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(d.app).getNextStartedActivity().getAction());
        // the user allows calls in the system's permission dialog
        shadowOf(d.app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Calls the result callback directly with request code 0, as the system dialog would after
        // the user allows.
        chat.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(d.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), call.getData());
    }

    /**
     * Carries the same two fields that the broadcast's JSON extra carries.
     */
    private static JPushInfo push(String mode, String page) {
        JPushInfo info = new JPushInfo();
        info.setPushOpenMode(mode);
        info.setPushOpenPageId(page);
        return info;
    }

    /**
     * MessageID values in the order get_messages returns them, so the assertions check both
     * filtering and order.
     */
    private static List<Integer> ids(Message m) {
        List<Integer> out = new ArrayList<>();
        for (Object o : m.get_messages()) {
            out.add(((JSONObject) o).getIntValue("MessageID"));
        }
        return out;
    }

    /** Taps the n-th (from 0) row that shows the text in the region picker's lists. */
    private static void pick(PopupWindow picker, String text, int... nth) {
        // Filled inside the polled lambda and cleared on each try, so only the last layout's
        // matches are kept.
        List<android.view.View> rows = new ArrayList<>();
        Drive.settle(() -> {
            // the window manager lays the picker's window out, as a phone's does
            android.view.View root = picker.getContentView().getRootView();
            // Measures at exactly 1080 px wide and at most 1800 px high, then lays out, so that
            // the list rows exist as children.
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1800, android.view.View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            rows.clear();
            collect(picker.getContentView(), text, rows);
            // Needs more matches than nth; for nth 1 at least two rows must show the text.
            return rows.size() > (nth.length > 0 ? nth[0] : 0);
        }, 5000);
        // Without nth, the first match is tapped.
        tap(rows.get(nth.length > 0 ? nth[0] : 0));
    }

    private static void collect(android.view.View v, String text, List<android.view.View> out) {
        // Only TextViews with id R.id.text count, so other views showing the same text are not
        // picked.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.getId() == R.id.text) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }
}
