/*
 * Adapter shared by both card screens that inflates one item layout per row. Binding puts no
 * per-item data on a row, so the row count alone decides what the list shows.
 */
package com.altetra.view.isme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvotor.march.insuranceclaims.R;

import java.util.List;

public class PastDueAdapter extends RecyclerView.Adapter<PastDueAdapter.PastDueAdapterHodler>{
    private Context mContext;

    private List<String> datas;

    /**
     * Replaces the list and redraws all rows; an empty list gives zero rows, not the three shown
     * while datas is null.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public PastDueAdapter(Context context){
        this.mContext = context;

    }
    @Override
    public PastDueAdapterHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.isme_kaquan_pastdue_item_layout, viewGroup,false);
        return new PastDueAdapterHodler(view);
    }

    @Override
    public void onBindViewHolder(PastDueAdapterHodler pastDueAdapterHodler, int i) {

    }

    @Override
    public int getItemCount() {
        // Shows three placeholder rows until data is set
        if (datas == null){
            return 3;
        }
        return datas.size();
    }

    class PastDueAdapterHodler extends RecyclerView.ViewHolder{

        public PastDueAdapterHodler(View itemView) {
            super(itemView);
        }
    }
}
