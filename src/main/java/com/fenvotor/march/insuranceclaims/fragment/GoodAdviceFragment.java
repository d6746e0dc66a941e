/*
 * Lists the user's problems together with their reply state, loaded in pages of 15 from the
 * QueryProblem service. onAttach caches the App, and onCreateView then finds the list view,
 * installs the adapter and requests page 1. It also wires up the pull-up and item-click listeners.
 * Pulling up raises page and appends the next page; an empty or failed reply rolls page back.
 * Tapping a row opens ProblemDetailsActivity with the item's fields copied into a bundle. The
 * remaining lifecycle overrides only report events to the analytics helper.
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

public class GoodAdviceFragment extends Fragment {

    private PullToRefreshListView quota_list_view;

    private LinkedList<QueryProblemItem> listData;
    private QueryProblemAdapter adapter;
    private LayoutInflater inflate;

    private View view;
    private App app;
    /**
     * Page last requested by a pull-up. It starts at 1 because the first load always fetches page
     * 1.
     */
    private int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The App is cached here, before onCreateView runs, because the first request in initData
        // already needs it.
        app = (App) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 调用布局
        view = inflater.inflate(R.layout.fragment_quota_problems, container, false);

        // Views must be found first, since initData and initListener both use quota_list_view.
        initFindId();
        initData();
        initListener();
        return view;
    }

    private void initListener() {

        quota_list_view.setOnRefreshListener(
                // 监听的是ListView
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Page is raised before the request is sent. For example, the first pull
                        // asks for page 2; if that reply is empty or fails, page drops back to 1,
                        // so the next pull asks for page 2 again.
                        page++;
                        getInfoListMoreContent(page);
                    }
                });

        quota_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),ProblemDetailsActivity.class);
                Bundle bundle = new Bundle();
                // 标题
                bundle.putString("ProblemTitle",listData.get(position -1 ).getProblemTitle());
                // 内容
                bundle.putString("ProblemContent",listData.get(position -1 ).getProblemContent());
                // 回复内容
                String suggestionContent = listData.get(position -1 ).getSuggestionContent();

                // A null or empty reply sends the placeholder text with blank ModifyTime and
                // AuditorName. This way the detail screen always receives the same keys.
                if (suggestionContent == null || suggestionContent.length() == 0) {
                    bundle.putString("SuggestionContent","暂未回复");
                    bundle.putString("ModifyTime","");
                    bundle.putString("AuditorName","");
                }else {
                    bundle.putString("SuggestionContent",suggestionContent);
                    bundle.putString("ModifyTime",longToDateString(listData.get(position -1 ).getModifyTime()));
                    bundle.putString("AuditorName",listData.get(position -1 ).getAuditorName());
                }
                // 添加时间
                long inputTime = listData.get(position -1 ).getInputTime();
                // An input time of 0 is treated as unset and sent as an empty string, so the epoch
                // is never formatted as a real date.
                if (inputTime == 0 ) {
                    bundle.putString("InputTime","");
                } else {
                    bundle.putString("InputTime",longToDateString(inputTime));
                }
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }
    /**
     * The input is read as seconds and multiplied by 1000 to get milliseconds; for example, 1500
     * becomes 1,500,000 ms. The result is formatted as year, month and day in the device's default
     * locale and time zone.
     */
    public static String longToDateString(long milliSecond) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日",Locale.getDefault());
        return sdf.format(new Date(milliSecond * 1000));
    }

    private void initData() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the arguments or the key are missing, isPublish keeps 0. It must be set before
            // getInfoListContent below, which sends it.
            isPublish = arguments.getInt("IsPublish");
        }

        inflate = LayoutInflater.from(getActivity());
        listData = new LinkedList<>();

        adapter = new QueryProblemAdapter();
        quota_list_view.setAdapter(adapter);

        // Only pulling from the end of the list triggers a refresh.
        quota_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        getInfoListContent();
    }



    private int isPublish;

    /**
     * Always requests page 1 and appends to listData without clearing it. An empty reply shows a
     * notice instead of adding rows. Errors are ignored, and no refresh indicator needs resetting
     * because no gesture started this load.
     */
    private void getInfoListContent(){
        HashMap<String,Object> param = new HashMap<>();
        // 当前页
        param.put("PageIndex",1);
        // 每页显示的数量
        param.put("PageSize",15);
        // 问题类型
        param.put("ProblemType",3);
        param.put("SourceType",2);
        // 是否公开
        param.put("IsPublish", isPublish);

        JSONObject jsonOb = new JSONObject(param);

        app.post("QueryProblem", jsonOb, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
               QueryProblemData queryProblemList = JSON.parseObject(json.toString(), QueryProblemData.class);
               LinkedList<QueryProblemItem> results = queryProblemList.getResults();
               if (results.size() != 0) {
                   listData.addAll(results);
               } else {
                   app.pop(getActivity(),"当前没有新数据");
               }
                adapter.notifyDataSetChanged();
                // The layout animation is replayed so that newly shown rows animate in.
                quota_list_view.startLayoutAnimation();
                
            }
        }, new App.CallbackError() {
            @Override
            public void error(String errorMsg) {

            }
        });


    }

    /**
     * Sends the same filters as the first load, with only PageIndex taken from the argument.
     */
    public void getInfoListMoreContent(int page){
        HashMap<String,Object> param = new HashMap<>();
        // 当前页
        param.put("PageIndex",page);
        // 每页显示的数量
        param.put("PageSize",15);
        // 问题类型
        param.put("ProblemType",3);
        param.put("SourceType",2);
        // 是否公开
        param.put("IsPublish", isPublish);

        JSONObject jsonOb = new JSONObject(param);

        app.post("QueryProblem", jsonOb, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
               QueryProblemData queryProblemList = JSON.parseObject(json.toString(), QueryProblemData.class);
               LinkedList<QueryProblemItem> results = queryProblemList.getResults();
               // An empty page means the end was reached, so the counter is rolled back to keep
               // the next pull on the same page.
               if (results.size() == 0) {
                    GoodAdviceFragment.this.page--;
                    app.pop(getActivity(),"亲，已经到底啦！当前没有更多数据");
                } else {
                    for (int i = 0; i < results.size(); i++) {
                        listData.addLast(results.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    quota_list_view.startLayoutAnimation();
                }
                // The pull indicator is reset after both the empty and the non-empty reply.
                quota_list_view.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String errorMsg) {
                // A failed request rolls the page back and resets the pull indicator just as an
                // empty reply does, but without showing a message.
                GoodAdviceFragment.this.page--;
                quota_list_view.onRefreshComplete();
            }
        });
        
    }
    
    /**
     * Reads listData directly, so it only reflects changes after notifyDataSetChanged.
     */
    class QueryProblemAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A row is inflated once, and its two text views are cached in a holder stored as the
            // view's tag for recycling.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflate.inflate(R.layout.item_quota_list_view, null);
                holder.tv_quota = convertView.findViewById(R.id.tv_quota);
                holder.tv_reply = convertView.findViewById(R.id.tv_reply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final QueryProblemItem queryProblemItem = listData.get(position);

            holder.tv_quota.setText(queryProblemItem.getProblemTitle());
            // A null or empty reply shows the waiting label, as in the detail view; text and
            // background are always both set so a recycled row keeps no earlier state.
            String suggestion = listData.get(position).getSuggestionContent();
            if (suggestion != null && suggestion.length() != 0){
                holder.tv_reply.setText("已回复");
                holder.tv_reply.setBackgroundResource(R.drawable.btn_gray_press);
            } else {
                holder.tv_reply.setText("等待回复");
                holder.tv_reply.setBackgroundResource(R.drawable.btn_red_press);
            }

            return convertView;
        }
        class ViewHolder {
            TextView tv_quota ;
            TextView tv_reply;

        }
    }

    /**
     * Must run after the view is inflated in onCreateView, since it searches that view.
     */
    private void initFindId() {
        quota_list_view = view.findViewById(R.id.quota_list_view);
    }

    /**
     * This and the three overrides below first let the framework handle the event, then forward
     * hide, resume, view creation and visibility changes to the analytics auto-track helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
