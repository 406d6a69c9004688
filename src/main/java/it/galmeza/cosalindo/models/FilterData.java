package it.galmeza.cosalindo.models;

import java.util.ArrayList;

/**
 * A filter group or choice of the filter drawer. A count of -1 marks a group header.
 * childrenList is null until setChildrenList supplies it.
 */
public class FilterData {

    private int id, parentId, count, depth;
    private String name;
    private boolean active;
    private ArrayList<FilterData> childrenList;

    public FilterData() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns the stored list itself, so items added through it belong to this filter.
     */
    public ArrayList<FilterData> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(ArrayList<FilterData> childrenList) {
        this.childrenList = childrenList;
    }
}
