/*
 * Shows a list of banks, one name per row, and turns a tap into a selection. The tapped BankModel
 * is posted on the default EventBus and the host activity is then finished, so the choice reaches
 * whatever subscribes to that event rather than coming back as an activity result.
 */
package com.fenvotor.march.insuranceclaims.activity.bank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.BankModel;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BankSelectAdapter extends RecyclerView.Adapter<BankSelectAdapter.BankVH> {

    private ArrayList<BankModel> datas = new ArrayList<>();
    private ICActivity aty;

    public BankSelectAdapter(ICActivity aty, ArrayList<BankModel> datas) {
        this.aty = aty;
        // The list passed in replaces the empty default and is kept by reference, so changes made
        // to it elsewhere appear after a notify call.
        this.datas = datas;
    }

    @NonNull
    @Override
    public BankVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_bank_select, parent, false);
        return new BankVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BankVH holder, int position) {
        holder.bind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just the row positions.
        return position;
    }

    public class BankVH extends RecyclerView.ViewHolder {

        public TextView tvBankName;

        public BankVH(View view) {
            super(view);
            tvBankName = view.findViewById(R.id.tvBankName);
        }

        public void bind(final BankModel data) {
            tvBankName.setText(data.getBankName());
            tvBankName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is posted before the host is finished; with a null host only the
                    // event is sent.
                    EventBus.getDefault().post(data);
                    if (aty != null) {
                        aty.finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
