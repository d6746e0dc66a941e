package com.fenvotor.march.insuranceclaims.ui.discovery;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the province/city/district tree. id and pId are set by the caller; parent and
 * children are linked by TreeListViewAdapter, and the level follows from the parent chain.
 */
public class Node {

    private long id;
    private long pId;
    private String name;
    private boolean isExpand;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getpId() {
        return pId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    /**
     * 0 for a root, one more for each parent above.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    @Override
    public String toString() {
        return "Node{id=" + id + ", pId=" + pId + ", name=" + name + ", level=" + getLevel()
                + ", isExpand=" + isExpand + "}";
    }
}
