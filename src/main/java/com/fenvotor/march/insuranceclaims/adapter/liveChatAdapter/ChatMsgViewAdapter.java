/*
 * Builds each chat row in code as a vertical LinearLayout of three TextViews. The views are made
 * once per row and found again through the private holder kept in the row's tag. getView then
 * fills them from the ChatMsgEntity at that position.
 */
package com.fenvotor.march.insuranceclaims.adapter.liveChatAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.bean.livechatbean.ChatMsgEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat rows, built in code: the time, the user's question on the right and, once given, the
 * answer on the left. InputTime is in Unix seconds.
 */
public class ChatMsgViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ChatMsgEntity> mList;
    /**
     * One formatter serves every row; the pattern shows date, hour and minute, without seconds.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            // Padding values are raw pixels, not dp.
            row.setPadding(20, 10, 20, 10);
            holder = new ViewHolder();
            // The order of the addText calls fixes the stacking: time above question above answer.
            holder.time = addText(row, Gravity.CENTER_HORIZONTAL, 0xFF999999);
            holder.ask = addText(row, Gravity.END, 0xFF212121);
            holder.answer = addText(row, Gravity.START, 0xFF1A73E8);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMsgEntity entity = mList.get(position);
        // Seconds times 1000 gives the milliseconds Date expects, e.g. 60 becomes 60000. The long
        // literal makes the product long whatever the getter's type.
        holder.time.setText(format.format(new Date(entity.getInputTime() * 1000L)));
        holder.ask.setText(entity.getAskContent());
        String answer = entity.getAnswerContent();
        // Visibility is set on every bind because rows are reused: a null or empty answer is GONE
        // and takes no space, so an unanswered question shows only time and question.
        holder.answer.setVisibility(answer == null || answer.isEmpty() ? View.GONE : View.VISIBLE);
        holder.answer.setText(answer);
        return convertView;
    }

    private TextView addText(LinearLayout row, int gravity, int color) {
        TextView textView = new TextView(mContext);
        textView.setTextColor(color);
        textView.setPadding(0, 6, 0, 6);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In a vertical LinearLayout this gravity places the text horizontally: END to the right
        // and START to the left in a left-to-right layout.
        lp.gravity = gravity;
        row.addView(textView, lp);
        return textView;
    }

    private static class ViewHolder {
        TextView time;
        TextView ask;
        TextView answer;
    }
}
