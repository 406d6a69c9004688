/*
 * Serializable holder for one basket list row: two ids, an item count, image and title text, and a
 * price kept as a string.
 */
package it.galmeza.cosalindo.models;

import java.io.Serializable;

public class BasketListViewData implements Serializable {

    public int id, brandId, number;
    public String listImg, listTitle, price;

    /**
     * Argument order puts number after the title, not next to the ids as in the field list.
     */
    public BasketListViewData(int id, int brandId, String listImg, String listTitle, int number, String price) {
        this.id = id;
        this.brandId = brandId;
        this.listImg = listImg;
        this.listTitle = listTitle;
        this.number = number;
        this.price = price;
    }
}
