/*
 * One class carries several kinds of item, and itemType is set by every constructor. Each
 * constructor fills a different subset of the other fields and leaves the rest null or 0. Code
 * reading an IdeaData must therefore know which constructor built it.
 */
package it.galmeza.cosalindo.models;

public class IdeaData {

    public int id, projectId, position, userId;
    public String itemType, createDate, name, priceNot, imgUrl, fileName, price;

    public IdeaData(int id, String itemType, String createDate, String name, String imgUrl) {
        this.id = id;
        this.itemType = itemType;
        this.createDate = createDate;
        this.name = name;
        this.imgUrl = imgUrl;
    }

    /**
     * Prices arrive as ready-made strings, price and priceNot; projectId, position and userId stay
     * 0.
     */
    public IdeaData(int id, String itemType, String createDate, String name, String price, String priceNot, String imgUrl) {
        this.id = id;
        this.itemType = itemType;
        this.createDate = createDate;
        this.name = name;
        this.price = price;
        this.priceNot = priceNot;
        this.imgUrl = imgUrl;
    }

    /**
     * This form has no name, so name stays null, and it sets userId and fileName instead.
     */
    public IdeaData(int id, String itemType, String createDate, int userId, String fileName, String imgUrl) {
        this.id = id;
        this.itemType = itemType;
        this.createDate = createDate;
        this.userId = userId;
        this.fileName = fileName;
        this.imgUrl = imgUrl;
    }

    /**
     * Sets projectId and position; userId stays 0 and fileName, price and priceNot stay null.
     */
    public IdeaData(int id, String itemType, String createDate, int projectId, int position, String name, String imgUrl) {
        this.id = id;
        this.itemType = itemType;
        this.createDate = createDate;
        this.projectId = projectId;
        this.position = position;
        this.name = name;
        this.imgUrl = imgUrl;
    }
}
