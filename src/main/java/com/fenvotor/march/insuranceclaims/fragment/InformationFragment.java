/*
 * Shows a paged list of articles for one category, loaded from the "GetArticleCollection" endpoint
 * through App.post. onCreateView reads a list of category ids and an index from the arguments that
 * newInstance stores, and picks the category id. It then sets up the XListView, loads page 1 and
 * attaches the row click handler. Each load-more request raises pageSize and appends the results,
 * and an empty page or an error lowers it again. Tapping a row opens InfoDetailActivity with the
 * article URL, and the heart icon in a row posts a like and updates that row's count.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.InfoDetailActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.GetArticleCollectionRes;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemGetArticleCollection;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemUpdateArticleStatisticalNum;
import com.fenvotor.march.insuranceclaims.bean.resBean.UpdateArticleStatisticalNumRes;
import com.fenvotor.march.insuranceclaims.util.ViewUtil;
import com.fenvotor.march.insuranceclaims.widget.pulltolistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class InformationFragment extends Fragment {
    /**
     * Argument key for the list of category ids; onCreateView reads it with the literal "type",
     * which equals this value.
     */
    public static final String TYPE = "type";
    private static final String ID = "ID";
    private View view;
    private App app;
    private LayoutInflater inflate;
    private LinkedList<ItemGetArticleCollection> infoList;
    private XListView infoListView;
    private InfoListAdapter infoListAdapter;
    /**
     * Replaced in onCreateView by the list taken from the arguments.
     */
    private List<Integer> intList = new ArrayList<>();
    /**
     * Category id sent as ArticleCategoryID by both list requests.
     */
    private int id;
    /**
     * Holds the last requested page index, not a page size; it starts at 1 because the first load
     * asks for page 1.
     */
    int pageSize = 1;

    public InformationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_information, container, false);
        Bundle arguments = getArguments();
        // The ID argument is an index into the list, not an id itself: for a list of [3, 7, 9] and
        // ID 1, the category id becomes 7.
        intList = arguments.getIntegerArrayList("type");
        int anInt = arguments.getInt("ID");
        id = intList.get(anInt);

        // Order matters: initView must find infoListView before initData sets its adapter and
        // starts the first request, and before initListener attaches the click handler.
        initView();
        initData();
        initListener();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets app before onCreateView runs, so the first request can already use app.post and
        // app.me.
        app = (App) getActivity().getApplication();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView() is null until onCreateView has returned, so only an existing root view is
        // shown or hidden.
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests page 1 (15 items) and merges it into the head of infoList instead of replacing the
     * list.
     */
    private void getInfoListContent() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", 1);
        params.put("PageSize", 15);
        params.put("OrderBy", "");
        params.put("ArticleID", null);
        params.put("KeyWords", "");
        params.put("ArticleCategoryID", id);
        params.put("CompanyID", app.me.CompanyID);
        final JSONObject object = new JSONObject(params);
        app.post("GetArticleCollection", object, new App.CallbackJson() {
            @Override
            public void json(final JSONObject res) {
                GetArticleCollectionRes getArticleCollectionRes = JSON.parseObject(res.toString(), GetArticleCollectionRes.class);
                LinkedList<ItemGetArticleCollection> list = getArticleCollectionRes.getResults();
                int length = list.size();
                if (length == 0) {
                    app.pop(getActivity(), "当前没有新数据");
                } else {
                    // Walks the results backwards so that addFirst keeps server order: for results
                    // A, B, C, C is added first, then B before it, then A, leaving A, B, C at the
                    // top. An article already in the list is replaced in place, not duplicated.
                    for (int i = length - 1; i >= 0; i--) {
                        //用于判断是否已存在要添加的数据
                        boolean isExist = false;
                        for (int j = 0; j < infoList.size(); j++) {
                            if (infoList.get(j).getArticleID()==list.get(i).getArticleID()) {
                                isExist = true;
                                infoList.set(j, list.get(i));
                                break;
                            }
                        }
                        if (!isExist) {
                            infoList.addFirst(list.get(i));
                        }
                    }
                    infoListAdapter.notifyDataSetChanged();
                    // 刷新，并显示动画
                    infoListView.startLayoutAnimation();
                    // 重新计算listview的高度
                    ViewUtil.setListViewHeightBasedOnChildren1(infoListView);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(final String res) {
                // Shows the error text using the application context instead of the activity.
                app.pop(app, res);
            }
        });
    }

    /**
     * Fetches one further page for category id1 and appends it to the tail of infoList; onLoadMore
     * passes the already raised pageSize.
     */
    public void getInfoListMoreContent(int page, int id1) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", page);
        params.put("PageSize", 15);
        params.put("OrderBy", "");
        params.put("ArticleID", null);
        params.put("KeyWords", "");
        params.put("ArticleCategoryID", id1);
        params.put("CompanyID", app.me.CompanyID);
        final JSONObject object = new JSONObject(params);
        app.post("GetArticleCollection", object, new App.CallbackJson() {
            @Override
            public void json(final JSONObject res) {
                GetArticleCollectionRes getArticleCollectionRes = JSON.parseObject(res.toString(), GetArticleCollectionRes.class);
                LinkedList<ItemGetArticleCollection> getArticleCollectionList = getArticleCollectionRes.getResults();
                // Stops the load-more footer before the result is checked, so it resets whether or
                // not rows came back; the error callback does the same.
                infoListView.stopLoadMore();
                int length = getArticleCollectionList.size();
                if (length == 0) {
                    // Undoes the increment from onLoadMore so the next pull asks for the same page
                    // again: if pageSize was raised to 3 and page 3 is empty, it drops back to 2,
                    // and the next pull requests page 3 again.
                    pageSize--;
                    app.pop(getActivity(), "亲，已经到底啦！当前没有更多数据");
                } else {
                    // Appends in server order with no duplicate check, unlike the first-page
                    // merge.
                    for (int i = 0; i < length; i++) {
                        infoList.addLast(getArticleCollectionList.get(i));
                    }
                    infoListAdapter.notifyDataSetChanged();
                    infoListView.startLayoutAnimation();
                    ViewUtil.setListViewHeightBasedOnChildren1(infoListView);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(final String rsp) {
                // Rolls back the page counter on failure, the same as for an empty page.
                pageSize--;
                infoListView.stopLoadMore();
            }
        });
    }


    private void initListener() {

        infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
                Bundle bundle = new Bundle();
                // Subtracts one from the clicked position to get the infoList index, so the first
                // data row must arrive as position 1.
                bundle.putString("url", infoList.get(i-1).getUrl());
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }

    /**
     * Creates the inflater used by the adapter's getView and an empty list, and resets the page
     * counter before the first fetch.
     */
    private void initData() {


        inflate = LayoutInflater.from(getActivity());
        infoList = new LinkedList<>();
        pageSize = 1;
        infoListAdapter = new InfoListAdapter();
        infoListView.setAdapter(infoListAdapter);
        getInfoListContent();
    }

    private void initView() {
        infoListView = (XListView) view.findViewById(R.id.lv_content);
        // 设置是否允许加载更多
        infoListView.setPullLoadEnable(true);
        // 禁止下拉刷新
        infoListView.setPullRefreshEnable(false);
        // 设置监听器
        infoListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Increments before requesting, so the first pull asks for page 2.
                pageSize++;
                getInfoListMoreContent(pageSize, id);

            }
        });
    }

    /**
     * 类功能说明  ：创建FragMent对象
     */
    public static InformationFragment newInstance(List<Integer> mList, int anInt) {
        InformationFragment fragment = new InformationFragment();
        Bundle bundle = new Bundle();
        // The cast requires callers to pass an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putIntegerArrayList(TYPE, (ArrayList<Integer>) mList);
        bundle.putInt(ID, anInt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This override and the lifecycle overrides below it only call the base method and forward
        // the event to SensorsDataAutoTrackHelper.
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

    /**
     * 类说明 ：资讯列表适配器
     */
    class InfoListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int i) {
            return infoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the item id.
            return i;
        }

        @Override
        public View getView(final int position,View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflate.inflate(R.layout.item_infor_listview, null);
                viewHolder.iv_info = (ImageView) view.findViewById(R.id.iv_info);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                viewHolder.tv_collect = (TextView) view.findViewById(R.id.tv_collect);
                viewHolder.tv_read = (TextView) view.findViewById(R.id.tv_read);
                viewHolder.tv_share = (TextView) view.findViewById(R.id.tv_share);
                viewHolder.tv_source = (TextView) view.findViewById(R.id.tv_source);
                viewHolder.tv_love = (TextView) view.findViewById(R.id.tv_love);
                viewHolder.iv_love = (ImageView) view.findViewById(R.id.iv_love);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            ItemGetArticleCollection itemGetArticleCollection = infoList.get(position);
            app.bitmapUtils.display(viewHolder.iv_info, itemGetArticleCollection.getImage());
            viewHolder.tv_title.setText(itemGetArticleCollection.getTitle());
            viewHolder.tv_collect.setText(itemGetArticleCollection.getCollectNum() + "");
            // The introduction is prefixed with two spaces, and the source line joins keywords and
            // source with " · ".
            viewHolder.tv_content.setText("  " + itemGetArticleCollection.getIntroduce());
            viewHolder.tv_read.setText(itemGetArticleCollection.getReadNum() + "");
            viewHolder.tv_share.setText(itemGetArticleCollection.getShareNum() + "");
            String source = itemGetArticleCollection.getKeyWords() + " · " + itemGetArticleCollection.getSource();
            viewHolder.tv_source.setText(source);
            viewHolder.tv_love.setText(itemGetArticleCollection.getLoveNum() + "");

            // A new listener is set on every bind and captures this position; the ArticleID is
            // read from infoList when the icon is tapped.
            viewHolder.iv_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("IsLove", 1);
                    params.put("ArticleID", infoList.get(position).getArticleID());
                    JSONObject object = new JSONObject(params);
                    app.post("UpdateArticleStatisticalNum", object, new App.CallbackJson() {
                        @Override
                        public void json(final JSONObject res) {
                            UpdateArticleStatisticalNumRes updateArticleStatisticalNum = JSON.parseObject(res.toString(), UpdateArticleStatisticalNumRes.class);
                            // Applies the new like count only if the first returned article still
                            // matches the row at this position, because infoList can change before
                            // the response arrives, for example when the first-page merge adds
                            // items at the head.
                            if (updateArticleStatisticalNum.getResults().get(0).getArticleID()== infoList.get(position).getArticleID()){
                                infoList.get(position).setLoveNum(updateArticleStatisticalNum.getResults().get(0).getLoveNum());
                                notifyDataSetChanged();
                            }
                        }
                    }, new App.CallbackError() {
                        @Override
                        public void error(final String res) {
                            app.pop(getActivity(), res);
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return view;
        }

        /**
         * Holds the row's child views so that a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            ImageView iv_info;
            TextView tv_title;
            TextView tv_content;
            TextView tv_collect;
            TextView tv_read;
            TextView tv_share;
            TextView tv_source;
            TextView tv_love;
            ImageView iv_love;
        }
    }
}
