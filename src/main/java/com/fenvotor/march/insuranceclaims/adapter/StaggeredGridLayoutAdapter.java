/*
 * Maps a list onto adapter positions that shift by one when a header layout is set, with the
 * footer, if set, at the last position. getItemViewType sorts positions into header, footer or
 * item type 0. onCreateViewHolder inflates header and footer itself and passes item rows to
 * onCreateHolder. onBindViewHolder sets item margins from the dp spacing, then gives the list
 * element to onBindItemView.
 */
package com.fenvotor.march.insuranceclaims.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * RecyclerView adapter for a staggered grid with an optional header and footer layout, each taking
 * the full width. Subclasses create and bind the item rows; the items are spaced by the given dp.
 */
public abstract class StaggeredGridLayoutAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative so they cannot clash with the item type, which getItemViewType always returns as 0;
     * onCreateHolder therefore only ever sees 0.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    private List<T> list;
    private int verticalSpaceDp;
    private int horizontalSpaceDp;
    /**
     * Layout resource ids, where 0 means none, as hasHeader and hasFooter test.
     */
    private int headerLayoutId;
    private int footerLayoutId;

    public StaggeredGridLayoutAdapter(List<T> list) {
        this(list, 0, 0);
    }

    public StaggeredGridLayoutAdapter(List<T> list, int verticalSpaceDp) {
        this(list, verticalSpaceDp, 0);
    }

    public StaggeredGridLayoutAdapter(List<T> list, int verticalSpaceDp, int horizontalSpaceDp) {
        this.list = list;
        this.verticalSpaceDp = verticalSpaceDp;
        this.horizontalSpaceDp = horizontalSpaceDp;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Shows the given layout above the items; 0 removes it.
     */
    public void setHeaderView(int layoutId) {
        headerLayoutId = layoutId;
        notifyDataSetChanged();
    }

    /**
     * Shows the given layout below the items; 0 removes it.
     */
    public void setFooterView(int layoutId) {
        footerLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return headerLayoutId != 0;
    }

    public boolean hasFooter() {
        return footerLayoutId != 0;
    }

    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderView(View headView);

    protected abstract void onBindFooterView(View footView);

    protected abstract void onBindItemView(RecyclerView.ViewHolder holder, T item);

    @Override
    public int getItemCount() {
        // Example: five items with both header and footer gives 7 positions; with neither it gives
        // 5.
        return list.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        // Checked after the header, so with an empty list and both set, position 0 is the header
        // and position 1 the footer.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(viewType == TYPE_HEADER ? headerLayoutId : footerLayoutId, parent, false);
            // The inflated view's width and height are copied into staggered-grid params so
            // setFullSpan can stretch header and footer across every column.
            StaggeredGridLayoutManager.LayoutParams lp =
                    new StaggeredGridLayoutManager.LayoutParams(view.getLayoutParams());
            lp.setFullSpan(true);
            view.setLayoutParams(lp);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // hold the inflated view.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            onBindHeaderView(holder.itemView);
        } else if (type == TYPE_FOOTER) {
            onBindFooterView(holder.itemView);
        } else {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Margins apply only when the row's params support them; otherwise the row is bound
            // without spacing.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                float density = holder.itemView.getResources().getDisplayMetrics().density;
                int vertical = (int) (verticalSpaceDp * density);
                // Example at density 2.0: verticalSpaceDp 10 gives a bottom margin of 20 px;
                // horizontalSpaceDp 10 gives 10 px on each side, so neighbouring columns sit 20 px
                // apart. The int cast truncates, so 3 dp at density 1.5 gives 2 px per side.
                int horizontal = (int) (horizontalSpaceDp * density / 2);
                ((ViewGroup.MarginLayoutParams) lp).setMargins(horizontal, 0, horizontal, vertical);
            }
            // With a header, adapter position 1 is list index 0.
            onBindItemView(holder, list.get(hasHeader() ? position - 1 : position));
        }
    }
}
