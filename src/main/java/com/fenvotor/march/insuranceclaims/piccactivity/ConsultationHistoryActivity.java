/*
 * Shows the user's history of free consultation questions in a pull-to-refresh list, fed by the
 * GetFreeConsultationInfo request with the current QuestionType from app.submitScan. Each reply is
 * parsed into QuestionsData, and its results go into listQuestions, the one list the adapter
 * reads; notifyDataSetChanged then redraws the rows. Opening loads page 1, and a pull-up fetches
 * the next page and appends it, keeping any ContentType filter. A pull-down or a filter button
 * replaces the whole list and rebuilds pageIndex from the rows held. Tapping a row passes its
 * fields to ConsultationDetailsActivity.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.pliccbean.QuestionsBean;
import com.fenvotor.march.insuranceclaims.bean.questionsbean.AnswerListBean;
import com.fenvotor.march.insuranceclaims.bean.questionsbean.QuestionsData;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * @Description 咨询小智历史界面
 */
@ContentView(R.layout.activity_consultation_history)
public class ConsultationHistoryActivity extends ICActivity {

    @ViewInject(R.id.pull_to_consultation)
    private PullToRefreshListView pull_to_consultation;
    @ViewInject(R.id.btn_questions)
    private Button btn_questions;
    @ViewInject(R.id.iv_filter)
    private ImageView iv_filter;

    /**
     * Created in initData, which runs before setAdapter in onCreate.
     */
    private ConsultQuestionsAdapter consultAdapter;
    private LayoutAnimationController lac;
    /**
     * The rows shown by the list. Paging appends to it, while a pull-down or a filter replaces it.
     */
    private ArrayList<QuestionsBean> listQuestions;
    private ArrayList<AnswerListBean> listAnswers;
    /**
     * Last page requested. A pull-up raises it before sending, and it drops back by one when that
     * page comes back empty or fails, so the next pull-up asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Rows per page, and also the divisor that turns a whole-list reply back into a page count.
     */
    private int pageSize = 15;
    // the ContentType of the filter shown, 0 while the list is unfiltered
    private int contentType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViews, initData and setViewListener, which all use the injected
        // views.
        ViewUtils.inject(this);
        // findViews assigns pull_to_consultation again from the same id it was injected from.
        findViews();
        // initData creates consultAdapter and listQuestions, so it must come before setAdapter
        // below.
        initData();
        setViewListener();
        pull_to_consultation.setAdapter(consultAdapter);
        //动画
        lac = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_transx_alpha);
        // The layout animation goes on the inner ListView that PullToRefreshListView wraps.
        pull_to_consultation.getRefreshableView().setLayoutAnimation(lac);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep an opaque status
        // bar. The tint manager then colours the area behind the status bar.
        if (Build.VERSION.SDK_INT >= 19){
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plicc_bule_title);

        // The first load asks for page 1, which matches the starting value of pageIndex.
        initNetworkData(1, pageSize);
    }

    /**
     * @Description 网络初始化
     */
    private void initNetworkData(int pageIndex, int pageSize) {
        // Sends no ContentType, since no filter is set at start-up. An empty result leaves the
        // list unchanged and shows a message, while a non-empty one is appended.
        JSONObject params = new JSONObject();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("QuestionType", app.submitScan.current_upload_step);
        app.post(
                "GetFreeConsultationInfo"
                , params
                , new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        // The reply is turned back into text and parsed into QuestionsData, whose
                        // results are this page's rows.
                        String result = json.toString();
                        QuestionsData questionsData = JSON.parseObject(result, QuestionsData.class);
                        ArrayList<QuestionsBean> arrayList = questionsData.getResults();
                        if (arrayList.size() == 0) {
                            app.pop(ConsultationHistoryActivity.this, "未找到相关数据");
                            consultAdapter.notifyDataSetChanged();
                        } else {
                            listQuestions.addAll(arrayList);
                            consultAdapter.notifyDataSetChanged();
                        }
                    }
                },
                new App.CallbackError() {
                    @Override
                    public void error(String m) {
                        app.pop(ConsultationHistoryActivity.this, m);
                        // Ends the pull-to-refresh indicator in case one is showing.
                        pull_to_consultation.onRefreshComplete();
                    }
                }
        );
    }
    /**
     * 上拉加载更多数据
     */
    private void getInfoListContentReflash(int pageIndex, int pageSize) {
        // pageIndex here is the parameter, already raised by the caller. The callbacks change the
        // field through ConsultationHistoryActivity.this.
        JSONObject params = new JSONObject();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("QuestionType", app.submitScan.current_upload_step);
        // ContentType is sent only while a filter's list is shown, so pages appended after
        // filtering match that filter.
        if (contentType != 0) {
            params.put("ContentType", contentType);
        }
        app.post(
                "GetFreeConsultationInfo"
                , params
                , new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        String result = json.toString();
                        QuestionsData questionsData = JSON.parseObject(result, QuestionsData.class);
                        ArrayList<QuestionsBean> arrayList = questionsData.getResults();
                        if (arrayList.size() == 0) {
                            // On an empty page, the undo, the end of the refresh and the message
                            // run one second later. The undo turns the field back from, for
                            // example, 3 to 2, so the next pull-up asks for page 3 again.
                            pull_to_consultation.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ConsultationHistoryActivity.this.pageIndex -= 1;
                                    pull_to_consultation.onRefreshComplete();
                                    app.pop(ConsultationHistoryActivity.this, "已经拉到底，暂时没有更多数据加载");
                                }
                            }, 1000);
                        } else {
                            // New rows are appended in reply order after the rows already shown.
                            for (int i = 0; i < arrayList.size(); i++) {
                                listQuestions.add(arrayList.get(i));
                            }
                            consultAdapter.notifyDataSetChanged();
                            pull_to_consultation.onRefreshComplete();
                        }
                    }
                },
                new App.CallbackError() {
                    @Override
                    public void error(String m) {
                        // A failed page is undone too, so it is requested again on the next
                        // pull-up.
                        ConsultationHistoryActivity.this.pageIndex -= 1;
                        app.pop(ConsultationHistoryActivity.this, m);
                        pull_to_consultation.onRefreshComplete();
                    }
                }
        );
    }

    private void initData() {
        //设置上下拉刷新模式
        pull_to_consultation.setMode(PullToRefreshBase.Mode.BOTH);

        //创建适配器
        consultAdapter = new ConsultQuestionsAdapter();
        //创建集合实例
        listQuestions = new ArrayList<>();
        listAnswers = new ArrayList<>();
    }

    private void findViews() {
        pull_to_consultation = (PullToRefreshListView) findViewById(R.id.pull_to_consultation);
    }

    private void setViewListener() {
        btn_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ConsultationQuestionsActivity through app.coverBy. The tracking call only
                // reports the click.
                app.coverBy(ConsultationHistoryActivity.this, ConsultationQuestionsActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        pull_to_consultation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header row that PullToRefreshListView adds to its ListView,
                // so each lookup uses position - 1 to reach the matching listQuestions entry.
                Intent mIntent = new Intent(ConsultationHistoryActivity.this, ConsultationDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("questions", listQuestions.get(position - 1).getQuestionContent());
                bundle.putInt("age", listQuestions.get(position - 1).getAge());
                // longToDateString turns the question time, in seconds, into a yyyy-MM-dd string.
                bundle.putString("questionsTime", longToDateString(listQuestions.get(position - 1).getQuestionDate()));
                bundle.putInt("sex", listQuestions.get(position - 1).getSex());

                ArrayList<AnswerListBean> answers = listQuestions.get(position - 1).getQuestionWithAnswerList();
                // Only the first answer is passed on. A null or empty answer list sends an empty
                // string.
                if (answers == null || answers.size() == 0) {
                    bundle.putString("answerContent", "");
                } else {
                    bundle.putString("answerContent", answers.get(0).getAnswerContent());
                }

                long answerTime = listQuestions.get(position - 1).getAnswerDate();
                // An answer date of 0 is sent as the string "0" instead of being formatted as a
                // day.
                if (answerTime == 0) {
                    bundle.putString("upDateTime", "0");
                } else {
                    bundle.putString("upDateTime", longToDateString(answerTime));
                }
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        pull_to_consultation.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新操作
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // This request carries no PageIndex or PageSize, unlike the paged calls, and no
                // filter: its reply shows the whole list again.
                JSONObject params = new JSONObject();
                params.put("QuestionType", app.submitScan.current_upload_step);
                app.post(
                        "GetFreeConsultationInfo"
                        , params
                        , new App.CallbackJson() {
                            @Override
                            public void json(JSONObject json) {
                                String result = json.toString();
                                QuestionsData questionsData = JSON.parseObject(result, QuestionsData.class);
                                ArrayList<QuestionsBean> arrayList = questionsData.getResults();
                                // The reply replaces the list instead of being appended, so rows
                                // from earlier pages or filters are dropped.
                                listQuestions.clear();
                                listQuestions.addAll(arrayList);
                                // For example, 32 rows with pageSize 15 give ceil(2.13) = 3, so
                                // the next pull-up asks for page 4. An empty reply gives 0, so the
                                // next pull-up asks for page 1.
                                int page = (int) Math.ceil(listQuestions.size() / (double) pageSize);
                                pageIndex = page;
                                // Resetting contentType drops the filter, so later pull-ups stop
                                // sending ContentType.
                                contentType = 0;
                                consultAdapter.notifyDataSetChanged();
                                pull_to_consultation.onRefreshComplete();
                            }
                        },
                        new App.CallbackError() {
                            @Override
                            public void error(String m) {
                                app.pop(ConsultationHistoryActivity.this, m);
                                pull_to_consultation.onRefreshComplete();
                            }
                        }

                );
            }

            //上拉加载更多操作
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //联网请求
                pageIndex++;
                // pageIndex is raised before the request. getInfoListContentReflash lowers it
                // again if the page is empty or fails.
                getInfoListContentReflash(pageIndex, pageSize);
            }
        });

        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showPopupWindow() {
        View popupWindow_view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_consultation_history, null);
        PopupWindow popupWindow = new PopupWindow(
                popupWindow_view
                , ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Focusable lets the popup take key and touch events. A background drawable, even an empty
        // one, lets a PopupWindow close on an outside touch or the back key on older Android
        // releases.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popup_consultation_anim_style);
        // Shown full width at the bottom centre, anchored to the window that holds the view with
        // id view.
        popupWindow.showAtLocation((View) findViewById(R.id.view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        Button btn_put_time  = (Button) popupWindow_view.findViewById(R.id.btn_put_time);
        Button btn_return_time = (Button) popupWindow_view.findViewById(R.id.btn_return_time);
        btn_put_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject params = new JSONObject();
                // ContentType 1 and 2 select the two filter buttons. These requests send no paging
                // fields, so pageIndex is rebuilt from the rows held, as a pull-down does, and
                // pull-ups keep the filter.
                params.put("ContentType", 1);
                params.put("QuestionType", app.submitScan.current_upload_step);
                app.post("GetFreeConsultationInfo", params, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        String result = json.toString();
                        QuestionsData questionsData = JSON.parseObject(result, QuestionsData.class);
                        ArrayList<QuestionsBean> arrayList = questionsData.getResults();
                        // Both lists are cleared, but the adapter reads only listQuestions.
                        listQuestions.clear();
                        listAnswers.clear();
                        listQuestions.addAll(arrayList);
                        // Same page count as a pull-down. For example, 15 rows give 1, so the next
                        // pull-up asks for page 2 with ContentType 1.
                        pageIndex = (int) Math.ceil(listQuestions.size() / (double) pageSize);
                        contentType = 1;

                        consultAdapter.notifyDataSetChanged();
                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String m) {
                        app.pop(ConsultationHistoryActivity.this, m);
                    }
                });
                // The popup closes as soon as the request is sent, without waiting for the reply.
                // No pull gesture started this request, so there is no refresh indicator to end.
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_return_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject params = new JSONObject();
                // Mirrors the button above with ContentType 2, and contentType becomes 2 so later
                // pull-ups keep this filter.
                params.put("ContentType", 2);
                params.put("QuestionType", app.submitScan.current_upload_step);
                app.post("GetFreeConsultationInfo", params, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        String result = json.toString();
                        QuestionsData questionsData = JSON.parseObject(result, QuestionsData.class);
                        ArrayList<QuestionsBean> arrayList = questionsData.getResults();
                        listQuestions.clear();
                        listAnswers.clear();
                        listQuestions.addAll(arrayList);
                        pageIndex = (int) Math.ceil(listQuestions.size() / (double) pageSize);
                        contentType = 2;

                        consultAdapter.notifyDataSetChanged();
                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String m) {
                        app.pop(ConsultationHistoryActivity.this, m);
                    }
                });
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * stringToDate formats a time in seconds as yyyy-MM-dd HH:mm:ss text and parses that text
     * back, so the returned Date keeps whole seconds only.
     */
    public static class DateUtil {
        public static Date stringToDate(long time){
            String queryDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time * 1000);
            ParsePosition position = new ParsePosition(0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // parse with a ParsePosition returns null instead of throwing when the text cannot be
            // read.
            Date date = sdf.parse(queryDate, position);
            return date;
        }

    }

    /**
     * @Description 传递一个Long类型的数据，返回一个String类型的时间
     */
    public static String longToDateString(long time) {
        // time is in seconds and is turned into milliseconds before formatting. The day comes from
        // the device's default time zone. Callers test for 0 first, because 0 would format as the
        // epoch day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time * 1000);
    }

    /**
     * @Description 列表项控件缓存
     */
    class ViewHolder {
        /**
         * The holder is created once for each inflated row and is kept as the row's tag, so
         * recycled rows skip findViewById.
         */
        TextView tv_consult_time;
        TextView tv_reply_time;
        TextView tv_reply_state;
        TextView tv_content;
    }

    /**
     * @Description 建立Adapter
     */
    class ConsultQuestionsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads listQuestions directly, so every change to that list must be
            // followed by notifyDataSetChanged.
            return listQuestions.size();
        }

        @Override
        public Object getItem(int position) {
            return listQuestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A null convertView means a new row must be inflated and its holder stored as the
            // tag. Otherwise the recycled row's holder is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.consultation_history_listview_item, parent, false);
                viewHolder.tv_consult_time = (TextView) convertView.findViewById(R.id.tv_consult_time);
                viewHolder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
                viewHolder.tv_reply_state = (TextView) convertView.findViewById(R.id.tv_reply_state);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            QuestionsBean questionsBean = listQuestions.get(position);
            ArrayList<AnswerListBean> listAnswers = listQuestions.get(position).getQuestionWithAnswerList();
            //咨询时间
            viewHolder.tv_consult_time.setText(longToDateString(questionsBean.getQuestionDate()));
            viewHolder.tv_content.setText(questionsBean.getQuestionContent());
            //回复时间
            long curantDate = questionsBean.getAnswerDate();

            // Both branches set the text, because a recycled row may still show the reply time of
            // the question it showed before.
            if (curantDate == 0) {
                viewHolder.tv_reply_time.setText("");
            } else {
                viewHolder.tv_reply_time.setText(longToDateString(curantDate));
            }
            //回复状态
            if (questionsBean.getState() == 0) {
                // State 0 shows as waiting on a red background, and any other value shows as
                // replied on a gray one. Both text and background are set each time for recycled
                // rows.
                viewHolder.tv_reply_state.setText("等待回复");
                viewHolder.tv_reply_state.setBackgroundResource(R.drawable.btn_red_press);
            } else {
                viewHolder.tv_reply_state.setText("已回复");
                viewHolder.tv_reply_state.setBackgroundResource(R.drawable.btn_gray_press);
            }
            return convertView;
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only FLAG_TRANSLUCENT_STATUS and leaves the other window flags as they
        // were. setAttributes then applies the change.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
