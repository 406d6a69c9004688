/*
 * Holds one list row: an id, large and small image strings, a title, detail text and a following
 * flag.
 */
package it.galmeza.cosalindo.models;

public class FindProLVData {
    public int id;
    public String listBigImg, listSmallImg, listTitle, listDetail;
    public boolean following;

    public FindProLVData(int id, String listBigImg, String listSmallImg, String listTitle, String listDetail, boolean following) {
        this.id = id;
        this.listBigImg = listBigImg;
        this.listSmallImg = listSmallImg;
        this.listTitle = listTitle;
        this.listDetail = listDetail;
        this.following = following;
    }
}
