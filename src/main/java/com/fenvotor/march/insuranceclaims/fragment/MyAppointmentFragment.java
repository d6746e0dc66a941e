/*
 * Shows the user's appointment orders in a pull-to-refresh list, loading pages of 15 from the
 * AppointmentOrderFilter endpoint. Pulling down, or tapping the empty view, re-requests page 1 and
 * merges it at the top. Pulling up requests the page after pageIndex and appends it. Both paths
 * merge into the shared list by appointment order ID, so a record that comes back again replaces
 * its old entry instead of being duplicated. AppointAdapter renders that list, and tapping a row
 * opens a dialog with the order's full details. Requests go through the App instance that onAttach
 * stores, which the first fetch in onCreateView relies on.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.AppointmentOrderFilterRes;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemAppointmentOrderFilter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Every field except app is set in onCreateView. list is the single store that both fetch methods
 * merge into and that the adapter reads.
 */
public class MyAppointmentFragment extends Fragment{
    View contentView;
    App app;
    PullToRefreshListView lv;
    AppointAdapter appointAdapter;
    LayoutAnimationController lac;
    LinkedList<ItemAppointmentOrderFilter> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_list,container,false);
        lv = (PullToRefreshListView) contentView.findViewById(R.id.lv_my_appointment);
        // BOTH enables pull-down and pull-up, which the refresh listener below routes to fetchData
        // and fetchData2 respectively.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter reads the list field on every call rather than holding its own copy, so
        // constructing it before list is assigned is harmless as long as both happen before the
        // list draws.
        appointAdapter = new AppointAdapter();
        list = new LinkedList<>();
        lv.setAdapter(appointAdapter);

        // Replayed by startLayoutAnimation after each successful load, so rows animate in every
        // time the data changes, not only on first display.
        lac = AnimationUtils.loadLayoutAnimation(getActivity(),R.anim.layout_transx_alpha);
        lv.getRefreshableView().setLayoutAnimation(lac);

        // Tapping the empty-view text retries page 1, giving the user a reload action when no rows
        // are shown.
        View emptyView = inflater.inflate(R.layout.myappoint_empty_view,null);
        TextView tv  = (TextView) emptyView.findViewById(R.id.tv_empty);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Initial load. The empty view attached next is what the list shows while the adapter
        // count is zero.
        fetchData(1);
        lv.setEmptyView(emptyView);

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex holds the last page that returned rows, and fetchData2 asks for the
                // one after it.
                fetchData2(pageIndex);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted by one to index list, because the code takes row
                // positions as starting at 1, after the header row the pull-to-refresh list places
                // before the items.
                ItemAppointmentOrderFilter item = list.get(position-1);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View dialog_view = getActivity().getLayoutInflater().inflate(R.layout.dialog_apply_appoint,null);

                TextView et_name = (TextView) dialog_view.findViewById(R.id.et_name);
                TextView et_tel = (TextView) dialog_view.findViewById(R.id.et_tel);
                TextView tv_sex = (TextView)dialog_view.findViewById(R.id.tv_sex);
                TextView tv_birth = (TextView)dialog_view.findViewById(R.id.tv_birth);
                TextView tv_card_type = (TextView)dialog_view.findViewById(R.id.tv_card_type);
                TextView et_card_num = (TextView)dialog_view.findViewById(R.id.et_card_num);
                TextView et_need = (TextView)dialog_view.findViewById(R.id.et_need);
                TextView et_state = (TextView)dialog_view.findViewById(R.id.et_state);
                TextView et_doc_name = (TextView)dialog_view.findViewById(R.id.et_doc_name);
                TextView tv_pay_type = (TextView)dialog_view.findViewById(R.id.tv_pay_type);
                TextView tv_room = (TextView)dialog_view.findViewById(R.id.tv_room);
                TextView tv_hos_name = (TextView)dialog_view.findViewById(R.id.tv_hos_name);
                TextView tv_hos_state = (TextView)dialog_view.findViewById(R.id.tv_hos_state);
                TextView tv_create_time = (TextView)dialog_view.findViewById(R.id.tv_create_time);
                TextView tv_renew_time = (TextView)dialog_view.findViewById(R.id.tv_renew_time);
                et_name.setText(item.getName());
                et_tel.setText(item.getTel());
                tv_sex.setText(item.getSex());
                // toDate returns "yyyy-MM-dd HH:mm:ss", so the first 10 characters keep only the
                // date part, for example "2020-05-01" from "2020-05-01 08:30:00".
                tv_birth.setText(toDate(item.getBirthdate()).substring(0,10));
                // The card type is a fixed label here, not read from the item.
                tv_card_type.setText("身份证");
                et_card_num.setText(item.getIDCardNo());
                et_need.setText(item.getRequirement());
                et_state.setText(item.getSymptom());
                et_doc_name.setText(item.getDoctor());
                tv_pay_type.setText(item.getHealthInsurance());
                tv_hos_state.setText(item.getSeeDoctorType());
                tv_room.setText(item.getDepartment());
                tv_hos_name.setText(item.getHospital());
                tv_create_time.setText(toDate(item.getCreateDate()));
                tv_renew_time.setText(toDate(item.getUpdateDate()));
                et_card_num.setEnabled(false);

                builder.setView(dialog_view).setCancelable(true).show();

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });


        return contentView;
    }


    /**
     * Highest page known to have returned rows. It starts at 1 because onCreateView loads page 1,
     * and only fetchData2 advances it.
     */
    int pageIndex = 1;
    /**
     * Requests page a (1 at every shown call site) and merges its rows into the front of list. The
     * refresh indicator is stopped on both success and error, and on error list is left unchanged.
     */
    public void fetchData(final int a){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("PageSize",15);
        map.put("PageIndex",a);
        JSONObject par = new JSONObject(map);
        app.post("AppointmentOrderFilter",par, new App.CallbackJson() {
            @Override
            public void json(JSONObject j) {
                AppointmentOrderFilterRes res = com.alibaba.fastjson.JSON.parseObject(j.toString(),AppointmentOrderFilterRes.class);


                // Walking the results backwards while using addFirst keeps the server's order at
                // the top. For new rows [A, B, C], C is inserted first, then B before it, then A,
                // giving [A, B, C, ...older rows].
                for (int i = res.getResults().size() - 1; i >= 0 ; i--) {
                    boolean isEqual = true;
                    for (int j1 = 0; j1 < list.size(); j1++) {
                        // A row whose ID is already present replaces that entry at its current
                        // position, so refreshed data updates in place without moving or
                        // duplicating it.
                        if (res.getResults().get(i).getAppointmentOrderID() == list.get(j1).getAppointmentOrderID()) {
                            list.set(j1, res.getResults().get(i));
                            isEqual = false;
                            break;
                        }
                    }
                    if (isEqual)
                    {
                        list.addFirst(res.getResults().get(i));
                    }
                }
                appointAdapter.notifyDataSetChanged();
                // Restarting the layout animation after notifyDataSetChanged replays the row entry
                // effect for the merged data.
                lv.getRefreshableView().startLayoutAnimation();
                lv.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String e) {
                lv.onRefreshComplete();
                app.pop(getActivity(),e);
            }
        });
    }

    /**
     * Requests page a+1 and appends rows not already in list, updating rows that are present in
     * place. pageIndex moves forward only when the server returned something.
     */
    public  void  fetchData2(final  int a){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("PageSize",15);
        map.put("PageIndex",a+1);
        JSONObject par = new JSONObject(map);
        app.post("AppointmentOrderFilter",par, new App.CallbackJson() {
            @Override
            public void json(JSONObject j) {
                AppointmentOrderFilterRes res = com.alibaba.fastjson.JSON.parseObject(j.toString(),AppointmentOrderFilterRes.class);


                // Walking forwards with addLast preserves the server's order at the end of the
                // list.
                for (int i = 0; i < res.getResults().size(); i++) {
                    boolean isEqual = true;
                    for (int j1 = 0; j1 < list.size(); j1++) {
                        if (res.getResults().get(i).getAppointmentOrderID() == list.get(j1).getAppointmentOrderID()) {
                            list.set(j1, res.getResults().get(i));
                            isEqual = false;
                            break;
                        }

                    }
                    if (isEqual)
                    {
                        list.addLast(res.getResults().get(i));
                    }
                }
                // Example: with pageIndex 1 the request is for page 2, and 15 rows make pageIndex
                // 2, so the next pull asks for page 3. If page 3 is empty, pageIndex stays 2, and
                // the next pull asks for page 3 again.
                if (res.getResults().size() > 0) pageIndex = a + 1;
                appointAdapter.notifyDataSetChanged();
                lv.getRefreshableView().startLayoutAnimation();
                lv.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String e) {
                lv.onRefreshComplete();
                app.pop(getActivity(),e);
            }
        });
    }


    /**
     * Binds list entries to item_my_appointment rows. getItemId returns the position, so item IDs
     * change whenever fetchData inserts rows at the front.
     */
    class AppointAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its views are looked up only once. Recycled rows reuse the
            // ViewHolder stored in their tag.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_my_appointment,parent,false);
                holder.tv_doc = (TextView) convertView.findViewById(R.id.tv_doc);
                holder.tv_room = (TextView) convertView.findViewById(R.id.tv_room);
                holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
                holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
                holder.tv_renew_time = (TextView) convertView.findViewById(R.id.tv_renew_time);
                holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            ItemAppointmentOrderFilter item = list.get(position);
            holder.tv_doc.setText(item.getDoctor());
            holder.tv_room.setText(item.getDepartment());
            holder.tv_hospital.setText(item.getHospital());
            holder.tv_tel.setText(item.getTel());
            holder.tv_name.setText(item.getName());
            // Both timestamps go through toDate, so they are shown as full date and time in the
            // device's default time zone.
            holder.tv_create_time.setText(toDate(item.getCreateDate()));
            holder.tv_renew_time.setText(toDate(item.getUpdateDate()));
            // OrderState arrives as a string, and parseInt throws on null or non-numeric text.
            // Values other than 1, 2 or 3 clear the label text.
            switch (Integer.parseInt(item.getOrderState()))
            {
                case 1:
                    holder.tv_order_state.setText("已提交");
                    break;
                case 2:
                    holder.tv_order_state.setText("处理中");
                    break;
                case 3:
                    holder.tv_order_state.setText("已完成");
                    break;
                default:
                    holder.tv_order_state.setText("");
                    break;
            }
            return convertView;
        }
    }

    /**
     * Holds the text views of one row so that rebinding a recycled row skips findViewById.
     */
    class ViewHolder{
        TextView tv_doc;
        TextView tv_room;
        TextView tv_hospital;
        TextView tv_tel;
        TextView tv_name;
        TextView tv_create_time;
        TextView tv_renew_time;
        TextView tv_order_state;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here rather than in onCreateView, because onAttach runs first and onCreateView's
        // initial fetchData call already needs app.
        app = (App) getActivity().getApplication();
    }

    /**
     * Treats time as seconds since the epoch and formats it with the device's default time zone.
     */
    private String toDate(int time) {
        // The value is multiplied as a long, so large second counts don't overflow. For example,
        // 1,600,000,000 × 1000 exceeds the int range but fits in a long.
        Date currentTime = new Date(new Long(time)*1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = dateFormat.format(currentTime);
        return dateString;
    }
    /**
     * This override and the three below only call the superclass and forward the event to the
     * Sensors Data SDK, which records fragment visibility and view creation.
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
