/*
 * Tests the home screen's 发现 and 资讯 tabs against the test server. The first test signs in through
 * home(), checks the discover grid's five icons and that the second opens Messages, then switches
 * to the category tab to check its tabs, rows and read counts. A like on the first row is checked
 * both on screen and in the server's Articles collection, and opening an article is checked by the
 * URL its WebView loaded. The second test empties ArticleCategories under the data lock before the
 * tab is opened, so the TabLayout shows with no tabs. The row helper maps list positions to
 * laid-out children, so only rows on screen can be read.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;

/** J23 articles: the 发现 tab's icons; the 资讯 tab's categories, their articles with read and like counts, an article opened. */
public class ServiceJobsArticlesTest extends ServiceJobsBase {

    @Test
    public void categoriesArticlesCountsAndAnArticle() {
        Activity main = home();
        // the 发现 tab shows the icons of the profile's FoundList; the second (code 5) opens the messages
        d.click(R.id.btn_discover);
        android.widget.GridView found = main.findViewById(R.id.gv_found);
        // Waits up to 5000 ms for an adapter and five laid-out children; getChildAt(1) below needs
        // the children, not just the adapter.
        assertTrue(Drive.settle(() -> found.getAdapter() != null && found.getChildCount() == 5, 5000));
        assertEquals(5, found.getAdapter().getCount());
        tap(found.getChildAt(1).findViewById(R.id.iv_icon));
        assertTrue(d.follow(5000) instanceof Messages);
        // follow moved the driver to Messages, so current is set back before d.click looks for the
        // tab buttons on the main screen.
        d.current = main;

        d.click(R.id.btn_classify);
        assertTrue(shows(main, "高血压的日常管理"));
        TabLayout tabs = main.findViewById(R.id.message_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("理赔指南", tabs.getTabAt(1).getText().toString());
        // the first category's articles, newest first, with their read counts
        ListView articles = main.findViewById(R.id.lv_content);
        assertEquals("高血压的日常管理", ((android.widget.TextView) row(articles, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("622", ((android.widget.TextView) row(articles, 0).findViewById(R.id.tv_read)).getText().toString());
        assertEquals("621", ((android.widget.TextView) row(articles, 1).findViewById(R.id.tv_read)).getText().toString());

        // a like counts on the stand-in and shows at once
        tap(row(articles, 0).findViewById(R.id.iv_love));
        // Polled rather than asserted once, because the count changes only after the like's
        // request is answered.
        assertTrue(Drive.settle(() -> "11".contentEquals(((android.widget.TextView) row(articles, 0).findViewById(R.id.tv_love)).getText()), 5000));
        // get() throws if the server holds no article 502, which fails the test.
        JSONObject stored = stored("Articles").stream().filter(a -> a.getIntValue("ArticleID") == 502).findFirst().get();
        assertEquals(11, stored.getIntValue("LoveNum"));

        // another category
        tabs.getTabAt(1).select();
        assertTrue(shows(main, "如何查询理赔进度"));

        // an article opens its page
        tap("如何查询理赔进度");
        Activity page = d.follow(5000);
        assertTrue(page instanceof InfoDetailActivity);
        // The expected URL is the server's base URL plus the article's page path, so a wrong
        // article shows up as a different number.
        assertEquals(d.server.baseUrl() + "pages/article-504", loaded(page));
    }

    @Test
    public void noCategoriesLeaveTheTabWithoutTabs() {
        Activity main = home();
        // Locks the same object that stored() locks, because the server reads this data while it
        // answers requests.
        synchronized (d.server.data()) {
            d.server.data().put("ArticleCategories", new com.alibaba.fastjson.JSONArray());
        }
        d.click(R.id.btn_classify);
        TabLayout tabs = main.findViewById(R.id.message_tab);
        // The condition is never true, so this only waits the full 1000 ms for the request and the
        // tab setup; the result is ignored.
        Drive.settle(() -> false, 1000);
        assertTrue(tabs.isShown());
        assertEquals(0, tabs.getTabCount());
    }

    private static View row(ListView list, int index) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Header rows are subtracted so that index 0 is the first data row: first visible
            // position 3, one header, child 0 gives position 2.
            int position = list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
            if (position == index) {
                return list.getChildAt(i);
            }
        }
        // Reached when the row is scrolled out of view or not yet laid out.
        throw new AssertionError("row " + index + " not shown");
    }
}
