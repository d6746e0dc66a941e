/*
 * Shows a group consultation chat that polls the server for the full message list and lets the
 * user post a new question. One Handler runnable refreshes through initNetWork and reschedules
 * itself every 8000 ms. onResume and the send button cancel any pending run and restart it 1500 ms
 * later, so repeated calls do not stack several loops, and onDestroy cancels it. Fetched entries
 * replace the contents of mDataList, which the adapter holds by reference, so notifyDataSetChanged
 * is enough to redraw. Sending posts the edit box text and clears the box only after the server
 * accepts it.
 */
package com.fenvotor.march.insuranceclaims.activity.livechatactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.adapter.liveChatAdapter.ChatMsgViewAdapter;
import com.fenvotor.march.insuranceclaims.bean.livechatbean.ChatMsgData;
import com.fenvotor.march.insuranceclaims.bean.livechatbean.ChatMsgEntity;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class OnlineChatActivity extends ICActivity implements View.OnClickListener {
    private Button mBtnBack;
    private Button mBtnSend;
    private EditText mEditTextContent;
    private ListView mListView;
    private ChatMsgViewAdapter mAdapter;
    /**
     * Shared with the adapter built in initData; it is cleared and refilled in place, never
     * reassigned, so the adapter always sees the current messages.
     */
    private LinkedList<ChatMsgEntity> mDataList = new LinkedList<>();
    private TextView tv_content;
    /**
     * Created during activity construction on the main thread, so the polling runnable and the
     * view updates it leads to run on that thread.
     */
    private Handler handler = new Handler();
    // 定时刷新聊天记录
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            initNetWork();
            // Reposting itself after each refresh gives an 8-second polling loop that lasts until
            // a removeCallbacks call drops the pending run.
            handler.postDelayed(this, 8000);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_chat);
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing the pending run first keeps repeated resumes from starting parallel loops; the
        // first refresh then comes 1.5 s after the screen returns.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    /**
     * 服务器群聊接口
     */

    private void initNetWork(){
        HashMap<String,Object> map = new HashMap<>();
        // Integer.MAX_VALUE as the page size asks for the whole history in a single page instead
        // of paging through it.
        map.put("PageSize",Integer.MAX_VALUE);
        JSONObject netWorkMap = new JSONObject(map);

        app.post("QueryHealthCounseling", netWorkMap,
                (App.CallbackJson) json -> {
                    //服务器解析
                    String getjson = json.toString();
                    List<ChatMsgEntity> chatMsgEntityList;
                    ChatMsgData chatMsgData = JSON.parseObject(getjson,ChatMsgData.class);
                    chatMsgEntityList = chatMsgData.getResults();
                    // An empty result leaves the earlier messages and the tv_content placeholder
                    // untouched; only a non-empty result replaces the list and hides the
                    // placeholder.
                    if (chatMsgEntityList.size() != 0){
                        tv_content.setVisibility(View.GONE);
                        // Each poll returns the full history, so the list is cleared before
                        // refilling; appending instead would duplicate every message on each tick.
                        mDataList.clear();
                        for (int i = 0; i < chatMsgEntityList.size(); i++) {
                            mDataList.addLast(chatMsgEntityList.get(i));
                        }

                    }
                        mAdapter.notifyDataSetChanged();
                        // Jumps to the last row so the newest message is visible after every
                        // refresh.
                        mListView.setSelection(mListView.getCount() - 1);
                        mListView.startLayoutAnimation();


                },
                errMsg -> {
                });
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        mListView = findViewById(R.id.listview);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnSend = findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(this);
        mEditTextContent = findViewById(R.id.et_sendmessage);
        tv_content = findViewById(R.id.tv_content);
    }

    private void initData() {
        mAdapter = new ChatMsgViewAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                back();
                break;
            case R.id.btn_send:  //发送
                // Restarts the poll 1.5 s from now so the list refreshes soon after sending
                // instead of at the next 8-second tick.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1500);
                sendNetWork();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 发送内容
     */

    private void sendNetWork(){
        HashMap<String,Object> map = new HashMap<>();
        String sendContent = mEditTextContent.getText().toString();
        // Only zero-length text is rejected, with a message from app.pop and no request; text made
        // only of spaces is still sent.
        if (sendContent == null || sendContent.isEmpty()){
           app.pop(this,"发送内容不能为空");
        }else {
            map.put("AskContent",sendContent);
            JSONObject jsonObject = new JSONObject(map);
            initNetworkData(jsonObject);
        }
    }

    /**
     * 发送的网络请求
     */
    private void initNetworkData(JSONObject jsonObject){
         app.post("SubmitHealthConsultation", jsonObject,
                 (App.CallbackJson) json -> {
                     // The box is cleared only on success, so after a failure the typed text stays
                     // for a retry.
                     mEditTextContent.setText("");
                     app.pop(this,"发送成功");
                 },
                 errMsg -> {
                     app.pop(this,errMsg);
                 });
    }

    /**
     * Only the back key closes the screen and is reported as handled; other keys get default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void back() {
        this.finish();
    }
}
