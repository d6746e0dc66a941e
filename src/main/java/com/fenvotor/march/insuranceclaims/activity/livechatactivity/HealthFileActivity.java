/*
 * Lists the user's health files from "GetHealthFile" in a pull-to-refresh list, 15 per page, with
 * file type 0. initData must run before the first request, because both request callbacks fill
 * listData and notify the adapter built there. Pulling down reloads page 1 and replaces the list.
 * Pulling up raises the shared page counter and appends the next page, stepping the counter back
 * when that page is empty or fails. Tapping a row opens HealthFileDetailsActivity with the file's
 * name, formatted dates and image list; the update text opens UploadFileActivity.
 */
package com.fenvotor.march.insuranceclaims.activity.livechatactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.adapter.liveChatAdapter.HealthFileAdapter;
import com.fenvotor.march.insuranceclaims.bean.healthFileBean.GetHealthFileData;
import com.fenvotor.march.insuranceclaims.bean.healthFileBean.GetHealthFileItem;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HealthFileActivity extends ICActivity {

    private PullToRefreshListView lv_listview;
    private List<GetHealthFileItem> listData;
    private HealthFileAdapter adapter;
    /**
     * One-based index of the last page requested; a pull-down resets it to 1.
     */
    private int page = 1;
    private TextView tv_update;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_file);
        lv_listview = findViewById(R.id.listview);
        tv_update = findViewById(R.id.tv_update);
        initData();
        initNetWork();
        initListener();
    }

    private void initListener() {
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(HealthFileActivity.this, HealthFileDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Clicked positions are one ahead of listData, so position - 1 selects the file;
                // for example, position 1 gives the first item.
                bundle.putString("Name", listData.get(position - 1).getName());
                bundle.putString("ClinicDate", longToDateString(listData.get(position - 1).getClinicDate()));
                bundle.putString("InputTime", longToDateString(listData.get(position - 1).getInputTime()));
                // The image list is cast to Serializable to fit in the bundle;
                // HealthFileDetailsActivity reads it back under the same key.
                bundle.putSerializable("HealthFileImgList", (Serializable) listData.get(position - 1).getHealthFileImgList());
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        lv_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initNetWork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is raised before the request; initNetWork2 lowers it again on an
                // empty page or an error, so the next pull-up asks for the same page.
                page++;
                initNetWork2(page);
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.coverBy(HealthFileActivity.this, UploadFileActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 讲时间戳转换为需要显示的时间
     *
     * @param time 秒级时间戳
     */
    public static String longToDateString(long time) {
        // Seconds are multiplied by 1000 to give the milliseconds SimpleDateFormat formats; for
        // example, 86400 becomes 86400000 ms, which prints as 1970-01-02 when the default zone is
        // UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(time * 1000);
    }

    /**
     * Asks for page 1 whatever the counter holds, so it serves both the first load and a pull-down
     * refresh.
     */
    private void initNetWork() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", 1);
        params.put("PageSize", 15);
        params.put("FileType", 0);
        JSONObject body = new JSONObject(params);
        app.post("GetHealthFile", body, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                String jsonAll = json.toString();
                GetHealthFileData res = JSON.parseObject(jsonAll, GetHealthFileData.class);
                List<GetHealthFileItem> healthFileItems = res.getResults();
                // An empty first page leaves the existing rows in place and only shows the
                // end-of-list message.
                if (healthFileItems.size() != 0) {
                    listData.clear();
                    listData.addAll(healthFileItems);
                } else {
                    app.pop(HealthFileActivity.this, "亲，已经到底了，当前没有更多内容");
                }

                adapter.notifyDataSetChanged();
                lv_listview.startLayoutAnimation();
                // On success the refresh indicator closes one second after the data is shown; on
                // error it closes at once and the list is left unchanged.
                lv_listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_listview.onRefreshComplete();
                    }
                }, 1000);
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                lv_listview.onRefreshComplete();
            }
        });
    }
    private void initNetWork2(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", page);
        params.put("PageSize", 15);
        params.put("FileType", 0);
        JSONObject body = new JSONObject(params);
        app.post("GetHealthFile", body, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                String jsonAll = json.toString();
                GetHealthFileData res = JSON.parseObject(jsonAll, GetHealthFileData.class);
                List<GetHealthFileItem> healthFileItems = res.getResults();
                if (healthFileItems.size() != 0) {

                    // New items are appended, so rows already shown keep their positions.
                    listData.addAll(healthFileItems);
                } else {
                    // Undoes the pull-up increment so the next pull-up retries this page number;
                    // for example, if page 3 is empty, the counter goes back to 2.
                    HealthFileActivity.this.page--;
                    app.pop(HealthFileActivity.this, "亲，已经到底了，当前没有更多内容");
                }

                adapter.notifyDataSetChanged();
                lv_listview.startLayoutAnimation();
                lv_listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_listview.onRefreshComplete();
                    }
                }, 1000);
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                // A failed request is undone the same way, and the list stays as it was.
                HealthFileActivity.this.page--;
                lv_listview.onRefreshComplete();
            }
        });
    }

    private void initData() {
        listData = new ArrayList<>();
        adapter = new HealthFileAdapter(HealthFileActivity.this, listData);
        lv_listview.setAdapter(adapter);
        // Mode BOTH turns on both the pull-down refresh and the pull-up load handled in
        // initListener.
        lv_listview.setMode(PullToRefreshBase.Mode.BOTH);

    }
}
