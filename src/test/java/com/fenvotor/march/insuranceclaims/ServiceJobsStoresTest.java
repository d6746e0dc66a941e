package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.fenvotor.march.insuranceclaims.ui.discovery.FilterDrugStoreActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J12 find a pharmacy: the stores around the user, another city's stores, a store on the map. */
public class ServiceJobsStoresTest extends ServiceJobsBase {

    @Test
    public void storesOfTheLocatedAndTheChosenCityAndOneOnTheMap() throws Exception {
        home();
        Activity stores = menu("更多", "门店查询");
        assertTrue(stores instanceof DrugStoreActivity);

        // the positioning service reports where the user is
        locate(d.app, "北京市", "北京市", "东城区", 39.9200, 116.4100);
        assertTrue(shows(stores, "药店名称 ：示例大药房东城店"));
        assertTrue(Drive.texts(stores).contains("北京市 北京市 东城区"));
        assertTrue(Drive.texts(stores).contains("1.12 km"));
        assertTrue(Drive.texts(stores).stream().noneMatch(t -> t.contains("朝阳店")));

        // another city: the filter screen's province > city > district tree
        d.click(R.id.llayout_location);
        Activity filter = d.follow(5000);
        assertTrue(filter instanceof FilterDrugStoreActivity);
        assertTrue(shows(filter, "广东省"));
        tap("广东省");
        assertTrue(shows(filter, "广州市"));
        tap("广州市");
        assertTrue(shows(filter, "天河区"));
        tap("天河区");
        assertTrue(filter.isFinishing());
        d.current = stores;
        shadowOf(stores).receiveResult(new Intent(stores, FilterDrugStoreActivity.class),
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(shows(stores, "药店名称 ：示例药店天河店"));
        assertTrue(Drive.texts(stores).contains("广东省 广州市 天河区"));
        assertTrue(Drive.texts(stores).stream().noneMatch(t -> t.contains("东城店")));

        // the store's details, then the store on the map
        tap("药店名称 ：示例药店天河店");
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(Drive.texts(details.getWindow().getDecorView()).contains("药店地址: 天河区示例路14号"));
        details.dismiss();
        d.click(R.id.btn_here);
        Activity map = d.follow(5000);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        Marker marker = (Marker) baiduMap.getOverlays().get(0);
        assertEquals(23.1291, marker.getPosition().latitude, 1e-6);
        assertEquals(113.3264, marker.getPosition().longitude, 1e-6);
        assertEquals(15f, baiduMap.getMapStatus().zoom, 0);
    }

    @Test
    public void aFixWithoutItsDistrictShowsTheReminder() throws Exception {
        home();
        Activity stores = menu("更多", "门店查询");
        // the positioning service knows the city but not the district
        locate(d.app, "北京市", "北京市", "", 39.9200, 116.4100);
        Drive.settle(() -> false, 300);
        assertTrue(stores.findViewById(R.id.llayout_remind).isShown());
        assertTrue(!stores.findViewById(R.id.lv_store).isShown());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading == null || !loading.isShowing());
    }

    /** Plays the positioning service: hands a fix with its address to the listeners of the App's location client. */
    static void locate(App app, String province, String city, String district, double lat, double lng) throws Exception {
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        set(fix, "province", province);
        set(fix, "city", city);
        set(fix, "district", district);
        Object client = get(app.locationService, "client");
        for (BDLocationListener l : new ArrayList<>((List<BDLocationListener>) get(client, "listeners"))) {
            l.onReceiveLocation(fix);
        }
    }

    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
