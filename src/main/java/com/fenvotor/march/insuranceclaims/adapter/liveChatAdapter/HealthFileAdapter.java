/*
 * Turns a caller-supplied list of health file entries into list rows that show each entry's name,
 * clinic date and upload date. The list is kept by reference, so getCount and getItem always
 * reflect its current contents. getView inflates item_health_file_list for each row and formats
 * both second-based timestamps through longToDateString.
 */
package com.fenvotor.march.insuranceclaims.adapter.liveChatAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.healthFileBean.GetHealthFileItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HealthFileAdapter extends BaseAdapter {

    private Context mContext;
    private List<GetHealthFileItem> getHealthFileItems;
    private LayoutInflater inflater;
    /**
     * A single holder field is replaced on every getView call, so it points only at the row bound
     * last.
     */
    private ViewHolder viewHolder;

    public HealthFileAdapter(Context mContext, List<GetHealthFileItem> getHealthFileItems) {
        this.mContext = mContext;
        this.getHealthFileItems = getHealthFileItems;
        inflater=LayoutInflater.from(mContext);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       viewHolder=new ViewHolder();
        // A new row is inflated on each call; with a null parent, the root view's XML layout
        // params are not applied.
        convertView=inflater.inflate(R.layout.item_health_file_list,null);
        if (convertView==null){
            viewHolder.tv_name=convertView.findViewById(R.id.tv_pload_name);
            viewHolder.tv_clinic=convertView.findViewById(R.id.tv_clinic);
            viewHolder.tv_inPut=convertView.findViewById(R.id.tv_inPut);
            convertView.setTag(viewHolder);


        }else {
            if (convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {

                viewHolder.tv_name = convertView.findViewById(R.id.tv_pload_name);
                viewHolder.tv_clinic = convertView.findViewById(R.id.tv_clinic);
                viewHolder.tv_inPut = convertView.findViewById(R.id.tv_inPut);

                convertView.setTag(viewHolder);
            }
        }

        GetHealthFileItem getHealthFileItem=getHealthFileItems.get(position);
        // position indexes the list directly, and getName() must be non-null because trim() is
        // called on it.
        viewHolder.tv_name.setText("姓名："+getHealthFileItem.getName().trim());

        String date=longToDateString(getHealthFileItem.getClinicDate());
        viewHolder.tv_clinic.setText("就诊日期："+date);

        String date1=longToDateString(getHealthFileItem.getInputTime());
        viewHolder.tv_inPut.setText("上传日期："+date1);

        return convertView;
    }


    static class ViewHolder {
        TextView tv_name;
        TextView tv_clinic;
        TextView tv_inPut;

    }

    /**
     * Converts seconds since the epoch to yyyy-MM-dd in the default locale and time zone. The
     * boxed Long passed to DateFormat.format(Object) is read as epoch milliseconds. Example: 86400
     * → 86400000 ms → 1970-01-02 in UTC.
     */
    public static String longToDateString(long times) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = format.format(times * 1000);
        return date;
    }

}
