// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: a RecyclerView adapter over a data
// list with one layout (or one per view type), an optional header row and footer row, item clicks by data
// position, and expanding of IExpandable items into the list.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private OnItemClickListener mOnItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** The item at data position (headers not counted), or null when out of range. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(getHeaderLayoutCount() + start, newData.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    // ---- header and footer: all header views share one row at the top, all footer views one row at the end

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Adds the view at the end of the header row and returns its index there. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header.getContext());
        }
        boolean wasEmpty = getHeaderLayoutCount() == 0;
        mHeaderLayout.addView(header);
        if (wasEmpty) {
            notifyItemInserted(0);
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    /** Adds the view at the end of the footer row and returns its index there. */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        boolean wasEmpty = getFooterLayoutCount() == 0;
        mFooterLayout.addView(footer);
        if (wasEmpty) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
        return mFooterLayout.getChildCount() - 1;
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headers;
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        return FOOTER_VIEW;
    }

    /** The view type of the item at a data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The layout inflated for a view type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        if (viewType == HEADER_VIEW) {
            view = detach(mHeaderLayout);
        } else if (viewType == FOOTER_VIEW) {
            view = detach(mFooterLayout);
        } else {
            view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
        }
        return createBaseViewHolder(view);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            return;
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int dataPosition = holder.getAdapterPosition() - getHeaderLayoutCount();
                if (mOnItemClickListener != null && dataPosition >= 0 && dataPosition < mData.size()) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, dataPosition);
                }
            });
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    /**
     * Makes the holder class named as K in the adapter's declaration; a non-static inner class gets this
     * adapter as its outer instance.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                Constructor<?> constructor;
                Object holder;
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                    constructor = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                    constructor.setAccessible(true);
                    holder = constructor.newInstance(this, view);
                } else {
                    constructor = holderClass.getDeclaredConstructor(View.class);
                    constructor.setAccessible(true);
                    holder = constructor.newInstance(view);
                }
                return (K) holder;
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + holderClass.getName(), e);
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> findHolderClass() {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                    return (Class<?>) raw;
                }
            }
        }
        return null;
    }

    // ---- expandable items

    public boolean isExpandable(T item) {
        return item instanceof IExpandable;
    }

    public boolean hasSubItems(IExpandable item) {
        if (item == null) {
            return false;
        }
        List list = item.getSubItems();
        return list != null && list.size() > 0;
    }

    /**
     * Inserts the sub-items of the collapsed expandable item at adapter position after it (and those of
     * its expanded sub-items after them); returns how many items were inserted.
     */
    public int expand(int position) {
        int count = expandAt(position - getHeaderLayoutCount());
        if (count > 0) {
            notifyDataSetChanged();
        }
        return count;
    }

    /** Removes the sub-items of the expanded item at adapter position; returns how many were removed. */
    public int collapse(int position) {
        int count = collapseAt(position - getHeaderLayoutCount());
        if (count > 0) {
            notifyDataSetChanged();
        }
        return count;
    }

    /** Expands every expandable item of the list, level by level. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            expandAt(i);
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private int expandAt(int dataPosition) {
        T item = getItem(dataPosition);
        if (!isExpandable(item)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        if (!hasSubItems(expandable)) {
            expandable.setExpanded(false);
            return 0;
        }
        if (expandable.isExpanded() && isShown(dataPosition, expandable)) {
            return 0;
        }
        List<T> subItems = expandable.getSubItems();
        mData.addAll(dataPosition + 1, subItems);
        expandable.setExpanded(true);
        int count = subItems.size();
        for (int i = dataPosition + subItems.size(); i > dataPosition; i--) {
            count += expandAt(i);
        }
        return count;
    }

    private int collapseAt(int dataPosition) {
        T item = getItem(dataPosition);
        if (!isExpandable(item)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        int count = 0;
        if (expandable.isExpanded() && hasSubItems(expandable) && isShown(dataPosition, expandable)) {
            List subItems = expandable.getSubItems();
            for (int i = subItems.size() - 1; i >= 0; i--) {
                int index = mData.indexOf(subItems.get(i));
                if (index > dataPosition) {
                    collapseAt(index);
                    mData.remove(index);
                    count++;
                }
            }
        }
        expandable.setExpanded(false);
        return count;
    }

    /** Whether the first sub-item of the expandable item follows it in the list. */
    private boolean isShown(int dataPosition, IExpandable expandable) {
        Object next = getItem(dataPosition + 1);
        return next != null && next == expandable.getSubItems().get(0);
    }

    /**
     * The adapter position of the expandable item whose sub-items hold the item, or -1 when none does.
     */
    public int getParentPosition(T item) {
        int index = mData.indexOf(item);
        for (int i = index - 1; i >= 0; i--) {
            T candidate = mData.get(i);
            if (candidate instanceof IExpandable) {
                List subItems = ((IExpandable) candidate).getSubItems();
                if (subItems != null && subItems.contains(item)) {
                    return i + getHeaderLayoutCount();
                }
            }
        }
        return -1;
    }
}
