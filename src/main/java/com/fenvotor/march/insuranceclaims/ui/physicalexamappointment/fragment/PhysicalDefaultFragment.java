/*
 * Shows a two-column staggered grid of ten generated sample items, with a pull-to-refresh and a
 * load-more that are both simulated. onCreateView fills mDatas, hands it to the adapter and keeps
 * a copy of the adapter's list in arrayList. A refresh only stops the spinner after two seconds
 * and shows a toast. When a load-more is triggered, onStart shows a footer and scrolls to it, and
 * onLoadMore waits three seconds on a worker thread. It then calls onFinish with that copy, which
 * posts it to mHandler, where it is appended to the adapter list and the footer is cleared.
 */
package com.fenvotor.march.insuranceclaims.ui.physicalexamappointment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.adapter.SpacesItemDecoration;
import com.fenvotor.march.insuranceclaims.adapter.StaggeredGridAdapter;
import com.fenvotor.march.insuranceclaims.bean.resBean.PhysicalModel;
import com.fenvotor.march.insuranceclaims.fragment.BaseFragment;
import com.fenvotor.march.insuranceclaims.ui.physicalexamappointment.listener.OnRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class PhysicalDefaultFragment extends BaseFragment {

    private static final String PARAMS_ID = "PARAMS_ID";
    private StaggeredGridAdapter mAdaper;
    private ArrayList<PhysicalModel> arrayList;
    private Context mContext;
    /**
     * Column count for the StaggeredGridLayoutManager built in onCreateView.
     */
    private int mColumnCount = 2;


    /**
     * Stores the caller's context for toasts; when the no-argument constructor is used instead,
     * onCreateView falls back to the hosting activity.
     */
    public PhysicalDefaultFragment(Context context) {
        this.mContext = context;
    }

    public PhysicalDefaultFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_physical_common, container, false);
        if (mContext == null) {
            mContext = getActivity();
        }
        // Must run before the adapter is built, because the adapter is given mDatas.
        initData();
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        final SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mColumnCount, StaggeredGridLayoutManager.VERTICAL));
        // Each call to onCreateView builds a new RecyclerView, so the decoration is added once per
        // view.
        recyclerView.addItemDecoration(new SpacesItemDecoration(16));//添加item间隔

        mAdaper = new StaggeredGridAdapter(mDatas);
        recyclerView.setAdapter(mAdaper);

        // Taken after the adapter exists, so it holds the ten initial items; every load-more
        // appends this same list again, growing the grid by ten each time (10, 20, 30…).
        arrayList = new ArrayList<>(mAdaper.getList());
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded; after 2000 ms the spinner is stopped and a toast is shown.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false); //结束刷新

                        Toast.makeText(mContext, "下拉刷新完毕", Toast.LENGTH_SHORT).show();
                    }
                }, 2000);
            }
        });
        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener<PhysicalModel>() {
            @Override
            public void onLoadMore() {
                Toast.makeText(mContext, "load more ing", Toast.LENGTH_SHORT).show();
                // The three-second sleep runs off the main thread so the grid stays responsive;
                // the result goes back only through onFinish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("TAG", "模拟网络请求数据");
                            Thread.sleep(3000);
                            // Called on the worker thread, so onFinish only posts a message and
                            // leaves the adapter update to mHandler.
                            onFinish(arrayList);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onStart() {
                mAdaper.setFooterView(R.layout.item_footer);
                // The scroll target is the adapter's item count, plus one when the adapter reports
                // a header.
                if (mAdaper.hasHeader()) {
                    recyclerView.smoothScrollToPosition(mAdaper.getItemCount() + 1);
                } else {
                    recyclerView.smoothScrollToPosition(mAdaper.getItemCount());
                }
            }

            @Override
            public void onFinish(List<PhysicalModel> list) {
                // Message.obtain takes a message from the shared pool; obj carries the list to
                // handleMessage.
                Message message = Message.obtain();
                message.obj = list;
                mHandler.sendMessage(message);
                setLoadingMore(false);
            }
        });
        return view;
    }

    /**
     * The same list instance is passed to the adapter; initData clears it first, so re-creating
     * the view does not repeat the sample items.
     */
    List<PhysicalModel> mDatas = new ArrayList<>();

    private void initData() {
        mDatas.clear();
        for (int i = 0; i < 10; i++) {
            PhysicalModel model = new PhysicalModel();
            model.setUrl("http://img.my.csdn.net/uploads/201508/05/1438760758_3497.jpg");
            model.setTitle("标题" + i);
            model.setDetail("详情" + i);
            model.setPrice(200);
            model.setSale_num(2);
            model.setSorce("100");
            mDatas.add(model);
        }
    }

    /**
     * A Handler built without a Looper is bound to the thread that constructs the fragment, so
     * handleMessage and the adapter changes run there rather than on the worker thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<PhysicalModel> list = (List<PhysicalModel>) msg.obj;
            // msg.obj is cast back to the list sent by onFinish, and it is appended to the
            // adapter's own list in place.
            mAdaper.getList().addAll(list);
            mAdaper.notifyDataSetChanged();
            // Passes 0 in place of the footer layout id that onStart set.
            mAdaper.setFooterView(0);
        }
    };


}
