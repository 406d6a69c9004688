/*
 * Holds one search result row's id, image string and title.
 */
package it.galmeza.cosalindo.models;

public class SearchListViewData {

    public int id;
    public String listImg, listTitle;

    public SearchListViewData(int id, String listImg, String listTitle) {
        this.id = id;
        this.listImg = listImg;
        this.listTitle = listTitle;
    }
}
