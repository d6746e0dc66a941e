package com.fenvotor.march.insuranceclaims.ui.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a flat list of Nodes as an expandable tree in a ListView. The nodes are linked into the
 * tree by id and pId; a tap expands or collapses the node and is then reported to the
 * OnTreeNodeClickListener. Subclasses build each row in getConvertView.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    /**
     * Every node, in the order the caller gave them. getDatas rebuilds the tree from it.
     */
    public List<Node> list;
    /**
     * The nodes whose ancestors are all expanded, in tree order: the rows.
     */
    protected List<Node> mNodes = new ArrayList<>();
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    /**
     * @param defaultExpandLevel nodes whose level is below this start expanded
     * @param isExpand           whether the node at row position starts expanded
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               boolean isExpand, int position)
            throws IllegalArgumentException, IllegalAccessException {
        mInflater = LayoutInflater.from(context);
        list = datas;
        buildTree(isExpand && position >= 0 && position < datas.size() ? datas.get(position) : null);
        for (Node node : list) {
            if (node.getLevel() < defaultExpandLevel) {
                node.setExpand(true);
            }
        }
        refreshVisible();
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mNodes.get(position);
                node.setExpand(!node.isExpand());
                refreshVisible();
                notifyDataSetChanged();
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * Rebuilds the tree after list was replaced, keeping each node's expand state, and expands the
     * node that was shown at row position (the tapped node whose children were just loaded).
     * The caller calls notifyDataSetChanged afterwards.
     */
    public void getDatas(int position) {
        Node tapped = position >= 0 && position < mNodes.size() ? mNodes.get(position) : null;
        buildTree(tapped);
        refreshVisible();
    }

    private void buildTree(Node expandNode) {
        for (Node node : list) {
            node.setParent(null);
            node.getChildren().clear();
        }
        for (Node node : list) {
            for (Node other : list) {
                if (other != node && other.getpId() == node.getId()) {
                    other.setParent(node);
                    node.getChildren().add(other);
                }
            }
        }
        if (expandNode != null) {
            expandNode.setExpand(true);
        }
    }

    private void refreshVisible() {
        mNodes.clear();
        for (Node node : list) {
            if (node.getParent() == null) {
                addVisible(node);
            }
        }
    }

    private void addVisible(Node node) {
        mNodes.add(node);
        if (node.isExpand()) {
            for (Node child : node.getChildren()) {
                addVisible(child);
            }
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // Each level is indented a step further.
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
