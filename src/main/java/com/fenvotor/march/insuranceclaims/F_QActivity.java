/*
 * Shows a searchable, paged list of question entries fetched from the server, and opens a detail
 * screen for a tapped entry. onCreate binds the views, creates the list and its adapter, loads
 * page 1 with Questions set to null, and wires the listeners. The keyboard search key and the
 * search button both call getNetWorkListContent, which replaces the list with page 1 for the typed
 * text. A pull-up raises the shared page counter and appends the next 15 entries through
 * getInfoListMoreContent, which undoes the increment when the server returns nothing or fails.
 * listData is shared by all three loaders, the adapter and the item click handler.
 */
package com.fenvotor.march.insuranceclaims;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.bean.problemsbean.QueryeneralProblemData;
import com.fenvotor.march.insuranceclaims.bean.problemsbean.QueryeneralProblemItem;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public class F_QActivity extends ICActivity {

    private ImageView iv_del;
    private TextView tv_search;
    private PullToRefreshListView lv_search;
    private LayoutInflater inflate;
    private EditText et_search;
    private F_QAdapter adapter;
    private LinkedList<QueryeneralProblemItem> listData;
    /**
     * Page last requested. It starts at 1, is raised before each pull-up request, and is lowered
     * again when that request returns no rows or fails, so the next pull-up asks for the same
     * page.
     */
    private int page = 1;
    /**
     * Last submitted trimmed search text. Pull-up sends this value, not the current box text.
     */
    private String searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initFindID looks up views, and initFindID must run before
        // initData and initListener, because both use the views it finds.
        setContentView(R.layout.activity_f_q);

        //初始化控件
        initFindID();

        //初始化
        initData();

        //初始化监听
        initListener();

    }

    /**
     * 初始化监听
     */
    private void initListener() {

        //清空按钮的监听
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false for any other
                // action leaves that action to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getNetWorkListContent();
                    return true;
                }
                return false;
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收起软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden and the box loses focus only when the input method is
                // active for the search box; the search runs either way.
                boolean isShowing = imm.isActive(et_search);
                if (isShowing) {
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    et_search.clearFocus();

                }
                getNetWorkListContent();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        lv_search.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Left empty because initData sets PULL_FROM_END, so only pull-up refreshes are
            // offered.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //1.页面+1
                page++;
                //2.取出输入框内容
                if (et_search.getText().toString().trim() == null || et_search.getText().toString().trim().length() == 0) {
                    // Both branches send searchContent, the text of the last submitted search, so
                    // edits not yet submitted do not change which query is paged. Before any
                    // search it is null, the same as the first load.
                    getInfoListMoreContent(page, searchContent);

                } else {
                    getInfoListMoreContent(page, searchContent);
                }


            }
        });



        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击跳转到详情
                Intent intent = new Intent(F_QActivity.this, SearchDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The list position counts one row ahead of the data, so the entry is at position
                // - 1; position 1 maps to listData index 0.
                bundle.putString("Questions", listData.get(position - 1).getQuestions());
                String asked = listData.get(position - 1).getAsked();

                // A null or empty answer is replaced by a "no reply yet" text, so the detail
                // screen always receives a non-empty Asked string.
                if(asked==null || asked.length()==0 || asked.isEmpty()){
                    bundle.putString("Asked","暂未回复");
                }else{
                    bundle.putString("Asked", asked);
                }
                long inputTime = listData.get(position - 1).getInputTime();
                // An input time of 0 is treated as unset and sent as an empty string instead of
                // being formatted as the epoch date.
                if(inputTime==0){
                    bundle.putString("InputTime","");
                }else{
                    bundle.putString("InputTime", longToDateString(inputTime));

                }

                intent.putExtras(bundle);
                startActivity(intent);

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }
    /**
     * Formats a time given in seconds as a year-month-day string in the device locale and time
     * zone. The seconds are scaled to milliseconds first, so 86400 becomes 86,400,000 ms, one day
     * after the epoch.
     */
    public static String longToDateString(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        return sdf.format(timestamp * 1000L);
    }

    /**
     * 点击下一页拼接数据
     */
    public void getInfoListMoreContent(int page, String searchText) {


        // Requests page `page` of 15 entries from the QueryProblem endpoint filtered by
        // searchText, and appends the rows to the end of listData so earlier pages stay on screen.
        HashMap<String, Object> changePage = new HashMap<>();
        changePage.put("PageIndex", page);
        changePage.put("PageSize", 15);
        changePage.put("Questions", searchText);

        JSONObject jsonObject1 = new JSONObject(changePage);
        app.post("QueryProblem", jsonObject1, new App.CallbackJson() {
            @Override
            public void json(JSONObject response) {

                QueryeneralProblemData moreData = JSON.parseObject(response.toString(), QueryeneralProblemData.class);
                //获得集合数据
                LinkedList<QueryeneralProblemItem> moreListData = moreData.getResults();
                // An empty page means the end was reached. The counter raised by the pull-up is
                // stepped back so the next pull asks for the same page again, and a notice is
                // shown.
                if(moreListData.size()==0){
                    F_QActivity.this.page--;
                    app.pop(F_QActivity.this,"亲，已经到底啦！当前没有更多数据");
                }else{
                    for (int i = 0; i < moreListData.size(); i++) {
                        listData.addLast(moreListData.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    lv_search.startLayoutAnimation();

                }


                // This runs on both success branches, and the error callback calls it too, so the
                // pull-up indicator stops after every request.
                lv_search.onRefreshComplete();

            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                // A failed page is not counted, so the next pull-up requests it again; no message
                // is shown for this error.
                F_QActivity.this.page--;
                lv_search.onRefreshComplete();
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {

        listData = new LinkedList<>();
        inflate = LayoutInflater.from(this);
        // The adapter reads listData directly, so listData must exist before the adapter is
        // attached.
        adapter = new F_QAdapter();
        lv_search.setAdapter(adapter);

        //拿到数据
        getNetWork();
        // Only pulling from the end of the list is enabled, and that pull triggers
        // onPullUpToRefresh.
        lv_search.setMode(PullToRefreshBase.Mode.PULL_FROM_END);


    }




    /**
     * 初始化控件
     */
    private void initFindID() {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        lv_search = (PullToRefreshListView) findViewById(R.id.lv_search);
        iv_del = (ImageView) findViewById(R.id.iv_del);
    }


    /**
     * Renders listData in place without copying it; every loader calls notifyDataSetChanged after
     * changing the list.
     */
    class F_QAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Rows are recycled. A new row is inflated and its views cached in a ViewHolder tag
            // only when no convertView is supplied; otherwise the cached views are reused.
            if (convertView == null) {
                //初始化控件
                holder = new ViewHolder();
                convertView = inflate.inflate(R.layout.item_quota_list_view, null);
                holder.tv_quota = (TextView) convertView.findViewById(R.id.tv_quota);
                holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            QueryeneralProblemItem item = listData.get(position);
            holder.tv_quota.setText(item.getQuestions());
            // Only the question text is shown; the reply view is hidden on every bind, including
            // recycled rows.
            holder.tv_reply.setVisibility(View.GONE);


            return convertView;
        }

        class ViewHolder {
            TextView tv_quota;
            TextView tv_reply;
        }
    }


    /**
     * 得到网络数据
     */
    private void getNetWork() {

        // Initial load, called once from initData: page 1 of 15 entries from QueryeneralProblem
        // with Questions set to null.
        HashMap<String, Object> changePage = new HashMap<>();
        changePage.put("PageIndex", 1);
        changePage.put("PageSize", 15);
        changePage.put("Questions", null);

        JSONObject jsonObject1 = new JSONObject(changePage);
        app.post("QueryeneralProblem", jsonObject1, new App.CallbackJson() {
            @Override
            public void json(JSONObject response) {

                QueryeneralProblemData listdata = JSON.parseObject(response.toString(), QueryeneralProblemData.class);

                //获得集合数据
                LinkedList<QueryeneralProblemItem> listListData = listdata.getResults();
                // An empty result keeps whatever listData already holds and only shows a notice; a
                // non-empty result replaces the list. The page counter is not touched here.
                if (listListData.size() != 0) {
                    listData.clear();
                    listData.addAll(listListData);
                } else {
                    app.pop(F_QActivity.this, "当前没有新数据");
                }


                adapter.notifyDataSetChanged();
                lv_search.startLayoutAnimation();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                app.pop(F_QActivity.this, msg);

            }
        });
    }


    private void getNetWorkListContent() {
        //得到操作dialog
        showDialog("正在努力获取数据...");

        HashMap<String, Object> changePage = new HashMap<>();
        changePage.put("PageIndex", 1);
        changePage.put("PageSize", 15);
        // searchContent is assigned before the empty check, so an empty submit still replaces it
        // with an empty string, and later pull-ups send that string.
        searchContent = et_search.getText().toString().trim();
        if (searchContent == null || searchContent.length() == 0 || searchContent.isEmpty()) {
            //弹出提示语，不能为空
            pd.dismiss();
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);

            dialog.setTitleText("提示：");
            dialog.setContentText("搜索内容不能为空");
            dialog.setCustomImage(R.mipmap.ic_launcher);
            dialog.show();
        } else {

            changePage.put("Questions", searchContent);

            JSONObject jsonObject1 = new JSONObject(changePage);
            app.post("QueryeneralProblem", jsonObject1, new App.CallbackJson() {
                @Override
                public void json(JSONObject response) {
                    pd.dismiss();

                    QueryeneralProblemData listdata = JSON.parseObject(response.toString(), QueryeneralProblemData.class);

                    //获得集合数据
                    LinkedList<QueryeneralProblemItem> listListData = listdata.getResults();
                    // Only a non-empty result resets page to 1 and replaces the list. On an empty
                    // result the old rows and page counter stay, while searchContent already holds
                    // the new text.
                    if (listListData.size() != 0) {
                        page = 1;
                        listData.clear();
                        listData.addAll(listListData);
                    } else {
                        app.pop(F_QActivity.this, "当前没有新数据");
                    }

                    adapter.notifyDataSetChanged();
                    lv_search.startLayoutAnimation();
                }
            }, new App.CallbackError() {
                @Override
                public void error(String msg) {
                    app.pop(F_QActivity.this, msg);
                    pd.dismiss();

                }
            });
        }

    }
}
