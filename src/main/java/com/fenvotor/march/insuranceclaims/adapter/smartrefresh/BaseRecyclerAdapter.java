package com.fenvotor.march.insuranceclaims.adapter.smartrefresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter with one row layout. It copies the given items when built; subclasses
 * bind each row in onBindViewHolder. A row tap goes to the AdapterView.OnItemClickListener with
 * the row view and its position (there is no AdapterView, so that argument is null).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int mLayoutId;
    private final List<T> mList;
    private AdapterView.OnItemClickListener mListener;

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId) {
        this(collection, layoutId, null);
    }

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId, AdapterView.OnItemClickListener listener) {
        mList = new ArrayList<>(collection);
        mLayoutId = layoutId;
        mListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        final SmartViewHolder holder = new SmartViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(null, v, position, getItemId(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A row of the menu list: title, description, corner marker and icon URL.
     */
    public static class ItemLayoutContentBean {
        public String title;
        public String menuIconUrl;
        public String desText;
        public String marker;

        public ItemLayoutContentBean(String title, String menuIconUrl, String desText, String marker) {
            this.title = title;
            this.menuIconUrl = menuIconUrl;
            this.desText = desText;
            this.marker = marker;
        }
    }
}
