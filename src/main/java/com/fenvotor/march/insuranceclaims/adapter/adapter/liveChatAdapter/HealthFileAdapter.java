/*
 * Backs a list of health-file records, one row per GetHealthFileItem, showing the name, clinic
 * date and upload date. getView inflates item_health_file_list and resolves the three TextViews
 * through a ViewHolder kept in the view's tag. It then fills them from the item at that position.
 * Both timestamps go through longToDateString, which treats them as seconds. The list passed in is
 * held by reference, so getCount and getItem read the caller's list as it is at call time.
 */
package com.fenvotor.march.insuranceclaims.adapter.adapter.liveChatAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.healthFileBean.GetHealthFileItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HealthFileAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing rows; getCount, getItem and getView all index into it by position, so valid
     * positions run from 0 to size minus 1.
     */
    private List<GetHealthFileItem> getHealthFileItems;
    private LayoutInflater inflater;
    /**
     * Holder for the row being bound; it is overwritten on every getView call, so it only refers
     * to the latest row.
     */
    private ViewHolder viewHolder;

    public HealthFileAdapter(Context mContext, List<GetHealthFileItem> getHealthFileItems) {
        this.mContext = mContext;
        this.getHealthFileItems = getHealthFileItems;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return getHealthFileItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getHealthFileItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the record when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        View view = inflater.inflate(R.layout.item_health_file_list, null);
        if (view == null) {

            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_pload_name);
            viewHolder.tv_clinic = (TextView) view.findViewById(R.id.tv_clinic);
            viewHolder.tv_inPut = (TextView) view.findViewById(R.id.tv_inPut);

            view.setTag(viewHolder);
        } else {

            if (view.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) view.getTag();
            } else {

                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_pload_name);
                viewHolder.tv_clinic = (TextView) view.findViewById(R.id.tv_clinic);
                viewHolder.tv_inPut = (TextView) view.findViewById(R.id.tv_inPut);

                view.setTag(viewHolder);
            }
        }

        GetHealthFileItem data = getHealthFileItems.get(position);

        // The name is trimmed of leading and trailing whitespace before the label prefix is added.
        viewHolder.tv_name.setText("姓名：" + data.getName().trim());

        // The clinic date arrives as a seconds timestamp, and longToDateString scales it to
        // milliseconds.
        long time = data.getClinicDate();
        String clinic = longToDateString(time);

        viewHolder.tv_clinic.setText("就诊日期：" + clinic);

        String inPutTime = longToDateString(data.getInputTime());

        viewHolder.tv_inPut.setText("上传日期：" + inPutTime);

        return view;
    }
    /**
     * Holds the three label views of a row; when stored as the view's tag, a view carrying it can
     * skip the findViewById lookups.
     */
    static class ViewHolder {

        TextView tv_name;
        TextView tv_clinic;
        TextView tv_inPut;
    }
    // 秒级时间戳转日期字符串

    public static String longToDateString(long time) {

        // A new SimpleDateFormat is made for each call, so no formatter is shared. It uses the
        // default locale and the default time zone, so one timestamp can print as different days
        // on devices in different zones.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());

        // Seconds become milliseconds: an input of 90 becomes 90000 ms. The product is computed in
        // long, so large second values do not overflow int.
        String datetime = df.format(time * 1000);

        return datetime;

    }
}
