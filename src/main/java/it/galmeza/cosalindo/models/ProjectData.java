/*
 * Serializable holder for one project grid item: id, image, name, category and filter type, and a
 * position stored as a string.
 */
package it.galmeza.cosalindo.models;

import java.io.Serializable;

public class ProjectData implements Serializable {
    public int id;
    public String gridImg;
    public String name;
    public String categoryType;
    public String filterType;
    public String position;


    public ProjectData(int id, String gridImg, String name, String categoryType, String filterType, String position) {
        this.id = id;
        this.gridImg = gridImg;
        this.name = name;
        this.categoryType = categoryType;
        this.filterType = filterType;
        this.position = position;
    }
}
