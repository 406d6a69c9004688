/*
 * Holds one blog entry's id, title, image strings and optional description in public fields.
 */
package it.galmeza.cosalindo.models;

public class Blog {

    public int id;
    public String title, images, imageUrl, description;

    /**
     * With this constructor description stays null.
     */
    public Blog(int id, String title, String images, String imageUrl) {
        this.id = id;
        this.title = title;
        this.images = images;
        this.imageUrl = imageUrl;
    }

    public Blog(int id, String title, String images, String imageUrl, String description) {
        this.id = id;
        this.title = title;
        this.images = images;
        this.imageUrl = imageUrl;
        this.description = description;
    }
}
