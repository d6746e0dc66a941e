/*
 * Lists user messages in a RecyclerView, showing each entry's text, its time and a read or unread
 * icon. onCreateView only inflates message_list. onViewCreated then attaches a linear layout
 * manager, the default item animator and a BaseRecyclerAdapter built from loadModels, whose two
 * entries are fixed in code. showUserMessage and showSystemMessage store a message in app.message
 * and open DetailMessage.
 */
package com.fenvotor.march.insuranceclaims.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.DetailMessage;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.adapter.smartrefresh.BaseRecyclerAdapter;
import com.fenvotor.march.insuranceclaims.adapter.smartrefresh.SmartViewHolder;
import com.fenvotor.march.insuranceclaims.fragment.BaseFragment;
import com.fenvotor.march.insuranceclaims.transaction.Message;

import java.util.Arrays;
import java.util.Collection;

public class UserMsgFragment extends BaseFragment {
    private BaseRecyclerAdapter<Model> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requestService();
        return inflater.inflate(R.layout.message_list, container, false);
    }

    private void requestService() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View refreshLayout = view.findViewById(R.id.recyclerView);
        if (refreshLayout instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) refreshLayout;

            //设置默认的RecyclerView布局方式
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            //设置recyclerView的默认条目动画
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            //设置RecyclerView的adapter对象，
            recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<Model>(loadModels(), R.layout.listview_system_message) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, Model model, int position) {
                    holder.text(R.id.text, model.msgContent);
                    holder.text(R.id.tv_msg_time,model.msgTime);
                    // msgState 1 shows the read icon and 2 shows the unread icon. Any other value
                    // sets no image on the holder.
                    if(1==model.msgState){
                        holder.image(R.id.iv_read, R.mipmap.read);
                    }else
                    if(2==model.msgState){
                        holder.image(R.id.iv_read,R.mipmap.unread);
                    }
                }

            });

        }
        // Item clicks are only reported to Sensors Analytics through trackListView.
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //　自动生成的行为数据
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }

    /**
     * The JSON and its type are stored in app.message before app.coverBy opens DetailMessage, so
     * both are in place when that screen starts. Only the type differs from showSystemMessage.
     */
    void showUserMessage(JSONObject json){
        app.message.detail_message = json;
        app.message.detail_message_type = Message.USER_MESSAGES;
        app.coverBy(getContext(), DetailMessage.class);
    }
    void showSystemMessage(JSONObject json){
        app.message.detail_message = json;
        app.message.detail_message_type = Message.SYSTEM_MESSAGES;
        app.coverBy(getContext(), DetailMessage.class);
    }
    /**
     * A plain holder for one row. It is non-static, so each instance keeps a reference to this
     * fragment.
     */
    private class Model{
        String msgContent;
        String msgTime;
        int msgState;
    }

    private Collection<Model> loadModels() {

        // Each entry is an anonymous Model subclass whose initializer block sets the fields.
        // Arrays.asList returns a fixed-size list, so the adapter gets exactly these two rows.
        return Arrays.asList(new Model() {{
                                 msgTime = "2017-8-15";
                                 msgContent = "太极养身馆新用户专享来啦~";
                                 msgState = 1;
                             }
                },
                new Model() {{
                                 msgTime = "2017-8-15";
                                 msgContent = "太极养身馆新用户专享来啦~";
                                 msgState = 2;
                             }
                });
    }
}
