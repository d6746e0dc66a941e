/*
 * Shows a paged list of problem entries fetched with the "QueryProblem" request (problem type 2,
 * source type 2, filtered by the IsPublish argument) and opens a detail screen for a tapped entry.
 * When the view is created, the fragment finds the pull-to-refresh list, loads page 1 into the
 * shared listData, and binds an adapter that reads that same list. Pulling up from the end of the
 * list requests the next page and appends it. Tapping a row copies that item's texts and formatted
 * dates into a Bundle for ProblemDetailsActivity. The lifecycle overrides at the end forward
 * visibility events to Sensors Data tracking.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.ProblemDetailsActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.problemsbean.QueryProblemData;
import com.fenvotor.march.insuranceclaims.bean.problemsbean.QueryProblemItem;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public class PaymentProblemsFragment extends Fragment {

    private View view;
    private PullToRefreshListView quota_list_view;
    /**
     * Stays 0 when the fragment has no arguments, and is sent unchanged in every request, so it
     * decides which subset of problems the list shows.
     */
    private int isPublish;
    private LayoutInflater inflate;
    private LinkedList<QueryProblemItem> listData;
    private QueryProblemAdapter adapter;
    private App app;
    /**
     * Index of the last page requested; it starts at 1 because the first load always fetches page
     * 1.
     */
    private int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment attaches before onCreateView runs, so app is set by the time initData sends
        // the first request through it.
        app = (App) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quota_problems, container, false);
        // The order matters: initFindId sets quota_list_view, which both initData and initListener
        // use.
        initFindId();
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        quota_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down does nothing, and the PULL_FROM_END mode set in initData never offers it
            // anyway.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request, and an empty or failed result rolls it back.
                // The next pull-up then asks for the same page again instead of skipping it.
                page++;
                getInfoListMoreContent(page);
            }
        });
        quota_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ProblemDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The click position is one ahead of the listData index, so position 1 reads index
                // 0; every read in this handler applies the same shift.
                bundle.putString("ProblemTitle", listData.get(position - 1).getProblemTitle());
                bundle.putString("ProblemContent", listData.get(position - 1).getProblemContent());
                String suggestionContent = listData.get(position - 1).getSuggestionContent();
                // An unanswered item gets placeholder reply text and empty modify time and
                // auditor, so the detail screen shows no date or name for a reply that does not
                // exist.
                if (suggestionContent == null || suggestionContent.length() == 0) {
                    bundle.putString("SuggestionContent", "暂未回复");
                    bundle.putString("ModifyTime", "");
                    bundle.putString("AuditorName", "");
                } else {
                    bundle.putString("SuggestionContent", suggestionContent);
                    bundle.putString("ModifyTime", longToDateString(listData.get(position - 1).getModifyTime()));
                    bundle.putString("AuditorName", listData.get(position - 1).getAuditorName());
                }
                /** 添加提交时间 */
                long addTime = listData.get(position - 1).getInputTime();
                // An input time of 0 is treated as missing and passed as an empty string instead
                // of being formatted as the epoch date.
                if (addTime == 0) {
                    bundle.putString("InputTime", "");
                } else {
                    bundle.putString("InputTime", longToDateString(addTime));
                }
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /** 秒级时间戳转换为日期字符串 */
    public static String longToDateString(long cTime) {
        // A new formatter is built on each call, in the device's default locale and time zone.
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        // The input is in seconds and format expects milliseconds; for example, 86400 becomes
        // 86400000 ms, which is 1970年01月02日 in a UTC+0 zone.
        return sfd.format(cTime * 1000);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null)
            isPublish = bundle.getInt("IsPublish");
        // Kept for the adapter, which inflates its rows with it.
        inflate = LayoutInflater.from(getActivity());
        listData = new LinkedList<>();
        adapter = new QueryProblemAdapter();
        quota_list_view.setAdapter(adapter);
        // Only pull-up from the end of the list is enabled, which drives paging through
        // onPullUpToRefresh.
        quota_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        getInfoListContent();
    }

    private void getInfoListContent() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Page 1 of 15 items, matching the initial value of page; later pages use
        // getInfoListMoreContent with the same filters.
        hashMap.put("PageIndex", 1);
        hashMap.put("PageSize", 15);
        hashMap.put("ProblemType", 2);
        hashMap.put("SourceType", 2);
        hashMap.put("IsPublish", isPublish);

        JSONObject jsonObject = new JSONObject(hashMap);
        app.post("QueryProblem", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject jsonObject) {
                QueryProblemData queryProblemData = JSON.parseObject(jsonObject.toString(), QueryProblemData.class);
                LinkedList<QueryProblemItem> results = queryProblemData.getResults();
                // An empty first page only shows a message; the adapter is still notified either
                // way.
                if (results.size() == 0) {
                    app.pop(getActivity(), "当前没有新数据");
                } else {
                    listData.addAll(results);
                }
                adapter.notifyDataSetChanged();
                quota_list_view.startLayoutAnimation();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
            }
        });
    }

    public void getInfoListMoreContent(int pageIndex)   {

        HashMap<String, Object> hashMap = new HashMap<>();
        // pageIndex is the page field, already advanced by onPullUpToRefresh.
        hashMap.put("PageIndex", pageIndex);
        hashMap.put("PageSize", 15);
        hashMap.put("ProblemType", 2);
        hashMap.put("SourceType", 2);
        hashMap.put("IsPublish", isPublish);

        JSONObject jsonObject = new JSONObject(hashMap);
        app.post("QueryProblem", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject jsonObject)   {
                QueryProblemData queryProblemData = JSON.parseObject(jsonObject.toString(), QueryProblemData.class);
                LinkedList<QueryProblemItem> results = queryProblemData.getResults();
                if (results.size() == 0) {
                    page--;
                    app.pop(getActivity(),"亲，已经到底啦！当前没有更多数据");
                }
                else {
                    // New items go to the tail in server order, after the items already shown.
                    for (int i = 0; i < results.size(); i++) {
                        listData.addLast(results.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    quota_list_view.startLayoutAnimation();
                }
                // Called on both branches to end the pull-up state; without it the list would stay
                // in its refreshing state and not accept another pull.
                quota_list_view.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                page--;
                // Ends the pull-up state on failure as well, so the user can pull again to retry
                // the same page.
                quota_list_view.onRefreshComplete();
            }
        });
    }

    private void initFindId() {
        quota_list_view = (PullToRefreshListView) view.findViewById(R.id.quota_list_view);
    }

    /** 查询问题列表 */
    class QueryProblemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads listData directly, so every change to that list must be followed
            // by notifyDataSetChanged, as both load callbacks do.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it does not identify an item once the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Only new rows are inflated and searched for their TextViews; the holder stored
                // as the tag lets recycled rows skip those lookups.
                convertView = inflate.inflate(R.layout.item_quota_list_view, null);
                holder.tv_quota = (TextView) convertView.findViewById(R.id.tv_quota);
                holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            QueryProblemItem queryProblemItem = listData.get(position);
            holder.tv_quota.setText(queryProblemItem.getProblemTitle());
            // Null and empty both count as unanswered, as in the click handler. Both branches set
            // the text and the background, so a recycled row never keeps the previous item's state.
            String suggestion = listData.get(position).getSuggestionContent();
            if (suggestion != null && suggestion.length() != 0) {
                holder.tv_reply.setText("已回复");
                holder.tv_reply.setBackgroundResource(R.drawable.btn_gray_press);
            } else {
                holder.tv_reply.setText("等待回复");
                holder.tv_reply.setBackgroundResource(R.drawable.btn_red_press);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_quota;
            TextView tv_reply;
        }
    }

    /** 统计被隐藏 */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each tracking override calls super first and then reports the same event to the Sensors
        // Data SDK, so fragment page views are counted even when visibility changes without a
        // resume.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /** 统计页面resume */
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /** 统计onViewCreated */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)   {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    /** 统计setUserVisibleHint */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}
