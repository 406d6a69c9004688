/*
 * One row type that can stand for either a product or a project, with isProject telling them apart
 * and userLike carrying a like flag. The two constructors fill different fields, so which one
 * built the object decides which fields are set.
 */
package it.galmeza.cosalindo.models;

public class ProdAndProj {
    public int id;
    public String name, price, priceNot, imageUrl, pr;
    public int categoryId;
    public boolean isProject, userLike;

    public ProdAndProj(int id, String name, String price, String priceNot, int categoryId, String imageUrl, boolean isProject, boolean userLike) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.priceNot = priceNot;
        this.categoryId = categoryId;
        this.imageUrl = imageUrl;
        this.isProject = isProject;
        this.userLike = userLike;
    }

    /**
     * Sets pr instead of the price fields, so price and priceNot stay null and categoryId stays 0.
     */
    public ProdAndProj(int id, String name, String pr, String imageUrl, boolean isProject, boolean userLike) {
        this.id = id;
        this.name = name;
        this.pr = pr;
        this.imageUrl = imageUrl;
        this.isProject = isProject;
        this.userLike = userLike;
    }
}
