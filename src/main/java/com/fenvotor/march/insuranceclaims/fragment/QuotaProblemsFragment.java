/*
 * Shows a paged list of problem records fetched from the "QueryProblem" endpoint and opens a
 * detail screen for a tapped row. When the view is created, the list view is looked up, the first
 * page is requested, and pull-up and item-click listeners are attached. Each successful response
 * is parsed into QueryProblemData, and its results are appended to listData. The inner adapter
 * draws rows from that same listData, and the click handler reads from it too. A page counter
 * moves forward on each pull-up and moves back when a load is empty or fails, so the next pull
 * asks for the same page again. Lifecycle and visibility callbacks are also passed to the
 * SensorsData analytics helper.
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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public class QuotaProblemsFragment extends Fragment {
    private View view;
    /**
     * Read from the "IsPublish" argument and sent unchanged as a filter with every query; it stays
     * 0 when no arguments are set.
     */
    private int isPublish;  //是否发布
    /**
     * Index of the last page requested; the first load always asks for page 1 and leaves this at
     * 1.
     */
    private int page = 1;
    private PullToRefreshListView quota_list_view;
    private LayoutInflater inflate;
    private QueryProblemAdapter adapter;
    /**
     * Shared by the adapter and the click handler; items are only ever appended, so row positions
     * stay stable between loads.
     */
    private LinkedList<QueryProblemItem> listData;
    private App app;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application object supplies the post and pop helpers, so it must be set before
        // onCreateView starts the first request.
        app = (App) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quota_problems, container, false);
        // initFindId must run first, because initData and initListener both use quota_list_view.
        initFindId();
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        quota_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //只支持上拉加载更多，下拉不做处理
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter moves forward before the request is sent; the response callbacks
                // move it back on an empty or failed load.
                page++;
                getInfoListMoreContent(page);

            }
        });
        quota_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //列表带有头部视图，位置需减一
                Intent intent = new Intent(getActivity(), ProblemDetailsActivity.class);
                // Every key is always filled, using empty strings where there is no value, so the
                // detail screen receives the same set of keys each time.
                Bundle bundle = new Bundle();
                bundle.putString("ProblemTitle", listData.get(position - 1).getProblemTitle());
                bundle.putString("ProblemContent", listData.get(position - 1).getProblemContent());
                String suggestionContent = listData.get(position - 1).getSuggestionContent();
                // A null or empty suggestion means no reply yet: a placeholder text is stored, and
                // the modify time and auditor are left blank.
                if (suggestionContent == null || suggestionContent.length() == 0) {
                    bundle.putString("SuggestionContent", "暂未回复");
                    bundle.putString("ModifyTime", "");
                    bundle.putString("AuditorName", "");
                } else {
                    bundle.putString("SuggestionContent", suggestionContent);
                    bundle.putString("ModifyTime", longToDateString(listData.get(position - 1).getModifyTime()));
                    bundle.putString("AuditorName", listData.get(position - 1).getAuditorName());

                }
                long inputTime = listData.get(position - 1).getInputTime();
                // An input time of 0 is treated as missing and stored as an empty string, not
                // formatted as the epoch date.
                if (inputTime == 0) {
                    bundle.putString("InputTime", "");
                } else {
                    bundle.putString("InputTime", longToDateString(inputTime));

                }
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    public static String longToDateString(long time) {
        //time 单位为秒
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        // The seconds are scaled to milliseconds in long arithmetic; for example, 86400 gives
        // 86400000 ms, which formats as 1970年01月02日 in a UTC time zone.
        Date date = new Date(time * 1000);
        return sdf.format(date);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent.
            isPublish = bundle.getInt("IsPublish");
        }
        inflate = LayoutInflater.from(getActivity());
        listData = new LinkedList<>();
        adapter = new QueryProblemAdapter();
        quota_list_view.setAdapter(adapter);
        // Only pulling from the end of the list triggers a refresh, which makes onPullUpToRefresh
        // the sole paging path.
        quota_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        getInfoListContent();
    }

    private void getInfoListContent() {
        HashMap<String, Object> params_ = new HashMap<>();
        params_.put("PageIndex", 1);
        params_.put("PageSize", 15);
        params_.put("ProblemType", 1);
        params_.put("SourceType", 2);
        params_.put("IsPublish", isPublish);
        JSONObject params = new JSONObject(params_);
        app.post("QueryProblem", params, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                // The whole response is re-serialised and bound to QueryProblemData; its results
                // list holds the rows of one page.
                QueryProblemData data = com.alibaba.fastjson.JSON.parseObject(json.toString(), QueryProblemData.class);
                LinkedList<QueryProblemItem> results = data.getResults();
                // On an empty first page the list stays empty and a toast is shown; the data-set
                // change notification runs in either case.
                if (results.size()!=0){
                    listData.addAll(results);
                }else {
                    app.pop(getActivity(),"当前没有新数据");
                }
                adapter.notifyDataSetChanged();
                quota_list_view.startLayoutAnimation();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
            }
        });
    }

    public void getInfoListMoreContent(int i) {
        HashMap<String, Object> params_ = new HashMap<>();
        // Apart from the page index, the parameters match the first load, so pages of 15 items
        // line up with the initial request.
        params_.put("PageIndex", i);
        params_.put("PageSize", 15);
        params_.put("ProblemType", 1);
        params_.put("SourceType", 2);
        params_.put("IsPublish", isPublish);
        JSONObject params = new JSONObject(params_);
        app.post("QueryProblem", params, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                QueryProblemData data = com.alibaba.fastjson.JSON.parseObject(json.toString(), QueryProblemData.class);
                LinkedList<QueryProblemItem> result = data.getResults();
                // Nothing came back, so the counter is undone: page 2 empty returns page to 1, and
                // the next pull asks for page 2 again.
                if (result.size() == 0) {
                    page--;
                    app.pop(getActivity(), "亲，已经到底啦！当前没有更多数据");
                } else {
                    for (int index = 0; index < result.size(); index++) {
                        listData.addLast(result.get(index));
                    }
                    adapter.notifyDataSetChanged();
                    quota_list_view.startLayoutAnimation();
                }
                // Ends the pull-up indicator whether or not rows were added.
                quota_list_view.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                // A failed request rolls back the page counter in the same way as an empty result
                // and also clears the pull indicator.
                page--;
                quota_list_view.onRefreshComplete();
            }
        });
    }

    private void initFindId() {
        quota_list_view = view.findViewById(R.id.quota_list_view);
    }

    class QueryProblemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only data items; the list view's header row is not included, which is why
            // click positions are shifted.
            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as its ID; no stable item key is used.
            return i;
        }

        /**
         * 绑定问题标题及回复状态
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row keeps its holder in the view tag, so findViewById runs only when a
            // new row is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflate.inflate(R.layout.item_quota_list_view, null);
                holder.tv_quota = convertView.findViewById(R.id.tv_quota);
                holder.tv_reply = convertView.findViewById(R.id.tv_reply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            QueryProblemItem item = listData.get(i);
            holder.tv_quota.setText(item.getProblemTitle());
            // Null and empty both count as awaiting reply, as in the detail view.
            String suggestion = listData.get(i).getSuggestionContent();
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The analytics helper is called after the superclass so that it records the updated
        // hidden state.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a fragment resume for the analytics helper on every return to the foreground.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the created view to the analytics helper for its view tracking.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports visibility changes from pager-style containers to the analytics helper.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
