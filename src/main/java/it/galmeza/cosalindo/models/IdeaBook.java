package it.galmeza.cosalindo.models;

/**
 * The id is kept as text, as the idea book screens pass it on as a String extra.
 */
public class IdeaBook {

    private String id, name;

    public IdeaBook(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
