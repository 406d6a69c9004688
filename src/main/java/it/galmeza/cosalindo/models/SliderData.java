package it.galmeza.cosalindo.models;

/**
 * One slide of an image pager. link is "" when the slide opens nothing.
 */
public class SliderData {

    private int id;
    private String imageUrl, link;

    public SliderData(int id, String imageUrl, String link) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
