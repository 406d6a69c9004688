/*
 * Describes one category node: id, title, a count, a parent id, a depth and an optional list of
 * child nodes. Each constructor fills a shorter prefix of these fields, and any field it skips
 * keeps its default of 0 or null. The class is Serializable, and the child list holds CategoryData
 * too, so a whole tree can be serialized together.
 */
package it.galmeza.cosalindo.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryData implements Serializable{
    public int id;
    public String listTitle;
    public int number;

    public int parentId, depth;
    /**
     * Package-private and null unless set by the six-argument constructor or setChildrenList; it
     * keeps the caller's list itself, not a copy.
     */
    ArrayList<CategoryData> childrenList;

    /**
     * Leaves every int at 0 and both references null until the setters run.
     */
    public CategoryData() {

    }

    public CategoryData(int id, String listTitle, int number, int parentId, int depth, ArrayList<CategoryData> childrenList) {
        this.id = id;
        this.listTitle = listTitle;
        this.number = number;
        this.parentId = parentId;
        this.depth = depth;
        this.childrenList = childrenList;
    }

    /**
     * childrenList stays null here.
     */
    public CategoryData(int id, String listTitle, int number, int parentId, int depth) {
        this.id = id;
        this.listTitle = listTitle;
        this.number = number;
        this.parentId = parentId;
        this.depth = depth;
    }

    /**
     * parentId and depth stay 0.
     */
    public CategoryData(int id, String listTitle, int number) {
        this.id = id;
        this.listTitle = listTitle;
        this.number = number;
    }

    /**
     * number, parentId and depth all stay 0.
     */
    public CategoryData(int id, String listTitle) {
        this.id = id;
        this.listTitle = listTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getListTitle() {
        return listTitle;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this node; returns null if no
     * list was ever set.
     */
    public ArrayList<CategoryData> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(ArrayList<CategoryData> childrenList) {
        this.childrenList = childrenList;
    }
}
