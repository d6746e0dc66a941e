package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.altetra.WebActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.CommonWebActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HFTActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.JiuZhouNetworkActivity;
import com.fenvotor.march.insuranceclaims.ui.webview.CommonWebView;
import org.junit.Test;

/** J24 web pages: each portal screen loads the page its opener names (the back end's pages are the stand-in's). */
public class ServiceJobsWebTest extends ServiceJobsBase {

    @Test
    public void portalScreensLoadTheirPages() {
        home();
        String base = d.server.baseUrl();
        Activity portals = menu("更多", null);

        assertTrue(open(portals, "九州网络药店") instanceof JiuZhouNetworkActivity);
        assertEquals(base + "pages/jiuzhou", loaded(d.current));
        assertTrue(open(portals, "洪福堂网上药店") instanceof HFTActivity);
        assertEquals(base + "pages/hft", loaded(d.current));
        assertTrue(open(portals, "保险资讯") instanceof CommonWebView);
        assertEquals(base + "pages/information", loaded(d.current));
        assertTrue(open(portals, "叮当快药") instanceof CommonWebActivity);
        assertEquals(base + "pages/ddky", loaded(d.current));
        assertTrue(Drive.texts(d.current).contains("叮当快药"));
        assertTrue(open(portals, "云保险") instanceof YunInsureActivity);
        assertTrue(Drive.texts(d.current).contains("云保险"));
    }

    @Test
    public void menuEntryWithAPageAndTheClaimAgreement() {
        Activity main = home();
        Activity notice = menu("更多", "服务须知");
        assertTrue(notice instanceof WebActivity);
        assertEquals(d.server.baseUrl() + "pages/notice", loaded(notice));
        assertTrue(Drive.texts(notice).contains("服务须知"));

        d.current = main;
        Activity claim = menu("更多", "无发票理赔");
        assertTrue(claim instanceof Upload);
        d.click(R.id.tv_agreement);
        Activity agreement = d.follow(5000);
        assertTrue(agreement instanceof AgreementActivity);
        assertEquals(d.server.baseUrl() + "pages/agreement", loaded(agreement));
    }

    private Activity open(Activity list, String entry) {
        d.current = list;
        tap(entry);
        return d.follow(5000);
    }
}
