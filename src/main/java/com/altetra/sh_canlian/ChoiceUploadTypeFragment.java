/*
 * Lets the user pick an upload category from a list sent by the server, then moves the host on to
 * the next step. On view creation it posts CLAPPBaseInfo and parses the reply into ClianLimitBean.
 * It fills the adapter from that reply and stores the receipt limit on the host activity. A tap
 * writes the chosen item's type into the host's uploadModel, marks the row as selected and asks
 * the listener for step 1. The host must be SH_CanlianUploadActivity, and the lifecycle callbacks,
 * the click handler and the network callback share the adapter, the list view and the activity
 * reference.
 */
package com.altetra.sh_canlian;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.altetra.sh_canlian.bean.ClianLimitBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;

import java.util.List;

/**
 * 选择照片类型，上传理赔类型
 */

public class ChoiceUploadTypeFragment extends Fragment {


    private ListView mListView;


    private App app;

    private TypeListAdapter typeListAdapter;
    private OnNextStepListener onNextStepListener;
    private SH_CanlianUploadActivity activity;
    /**
     * Index of the row that getView draws as selected; the starting value of -1 matches no row.
     */
    private int selectPosition = -1;


    public void setOnNextStepListener(OnNextStepListener onNextStepListener) {
        this.onNextStepListener = onNextStepListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException under any other host activity. The adapter is built
        // here so it already exists when onViewCreated attaches it.
        activity = (SH_CanlianUploadActivity) getActivity();
        app = (App) activity.getApplication();
        typeListAdapter = new TypeListAdapter();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the CLAPPBaseInfo callback, which can arrive after destruction, sees null and
        // drops its result.
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sh_canlian_choicetype, container, false);
        // initView has to run here because onViewCreated uses mListView straight after.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mListView.setAdapter(typeListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no data yet, or a position past the data rows, the tap is only tracked and
                // nothing is chosen.
                if (typeListAdapter.getMenuInfoListBeans() == null || position >= typeListAdapter.getCount()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                ClianLimitBean.MenuInfoListBean bean = typeListAdapter.getMenuInfoListBeans().get(position);
                ((SH_CanlianUploadActivity) getActivity()).uploadModel = bean.getType();
                // uploadModel is set on every valid tap, but the row is highlighted and step 1
                // requested only when a listener is registered.
                if (onNextStepListener != null) {
                    typeListAdapter.notifyDataSetChanged();
                    selectPosition = position;
                    onNextStepListener.onNextStep(1);
                }

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        //网络请求数据
        app.post("CLAPPBaseInfo", null, new App.CallbackJson() {

            @Override
            public void json(JSONObject object) {
                Log.e("sun", "残联" + object.toJSONString());

                // The fastjson object is turned back into a string so that Gson can map it onto
                // ClianLimitBean; parsing runs before the activity check.
                ClianLimitBean bean = new Gson().fromJson(object.toJSONString(), ClianLimitBean.class);
                if (activity == null) {
                    return;
                }
                // setMenuInfoListBeans also calls notifyDataSetChanged, so the rows appear without
                // any further call.
                typeListAdapter.setMenuInfoListBeans(bean.getMenuInfoList());
                //设置发票张数
                activity.fapiaoNumberLimit = bean.getLimitReceiptNumber();
            }
        }, new App.CallbackError() {

            @Override
            public void error(String message) {

            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the Sensors analytics SDK; onHiddenChanged and setUserVisibleHint
        // below do the same for their own events.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.listView);
    }

    /**
     * Draws each menu item as a row with a title, an icon and a selection state, using
     * selectPosition and activity from the outer fragment.
     */
    private class TypeListAdapter extends BaseAdapter {
        private List<ClianLimitBean.MenuInfoListBean> menuInfoListBeans;

        public void setMenuInfoListBeans(List<ClianLimitBean.MenuInfoListBean> menuInfoListBeans) {
            this.menuInfoListBeans = menuInfoListBeans;
            notifyDataSetChanged();
        }

        public List<ClianLimitBean.MenuInfoListBean> getMenuInfoListBeans() {
            return menuInfoListBeans;
        }

        @Override
        public int getCount() {
            // A null list counts as empty; the click handler's guard depends on this.
            return menuInfoListBeans == null ? 0 : menuInfoListBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null, so item data must be read through getMenuInfoListBeans, as the click
            // handler does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never used, so every row's
            // selection and image are set fresh.
            View view = activity.getLayoutInflater().inflate(R.layout.sh_canlian_uploadtype_item, parent, false);
            ClianLimitBean.MenuInfoListBean bean = menuInfoListBeans.get(position);
            ((TextView) view.findViewById(R.id.title)).setText(bean.getMnuName());

            // Only the row at selectPosition is marked selected; every other row is cleared.
            if (selectPosition == position) {
                view.findViewById(R.id.item).setSelected(true);
            } else {
                view.findViewById(R.id.item).setSelected(false);
            }
            // Glide.with(activity) ties the image request to the host activity's lifecycle.
            Glide.with(activity).load(bean.getPicturePath()).into(((ImageView) view.findViewById(R.id.icon)));
            return view;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
