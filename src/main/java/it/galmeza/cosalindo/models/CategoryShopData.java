/*
 * Plain holder of a shop category's id, title and image address, kept in public mutable fields.
 */
package it.galmeza.cosalindo.models;

public class CategoryShopData {

    public int id;
    public String title, imgUrl;

    public CategoryShopData(int id, String title, String imgUrl) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
    }
}
