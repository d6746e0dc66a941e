/*
 * Describes one area node for a tree view: a name, an id, a parent id and a list of child areas of
 * the same type. Name, Id and Pid carry the TreeNodeLabel, TreeNodeId and TreeNodePid annotations
 * from the tree package, respectively.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import com.fenvotor.march.insuranceclaims.zhy.tree.TreeNodeId;
import com.fenvotor.march.insuranceclaims.zhy.tree.TreeNodeLabel;
import com.fenvotor.march.insuranceclaims.zhy.tree.TreeNodePid;

import java.util.List;

public class QueryAreaBean{


    /**
     * Name : 地区名称
     * Children : [{"Name":"Children对象的值","Id":99999,"Pid":99999,"Children":[]}]
     * Id : 99999
     * Pid : 99999
     */
    @TreeNodeLabel
    private String Name;
    @TreeNodeId
    private int Id;
    @TreeNodePid
    private int Pid;
    private List<QueryAreaBean> Children;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public List<QueryAreaBean> getChildren() {
        return Children;
    }

    public void setChildren(List<QueryAreaBean> Children) {
        this.Children = Children;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getPid() {
        return Pid;
    }

    public void setPid(int Pid) {
        this.Pid = Pid;
    }

    /**
     * Only this constructor sets Children; the other three leave it null, so for those instances
     * getChildren returns null rather than an empty list, and callers must check before iterating.
     */
    public QueryAreaBean(String name, List<QueryAreaBean> children, int id, int pid) {
        Name = name;
        Children = children;
        Id = id;
        Pid = pid;
    }

    public QueryAreaBean(String name) {
        Name = name;
    }

    public QueryAreaBean() {
    }

    public QueryAreaBean(String name, int id, int pid) {
        Name = name;
        Id = id;
        Pid = pid;
    }
}
