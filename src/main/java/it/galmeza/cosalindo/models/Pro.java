/*
 * Mutable holder of a pro's id, name and description. The empty constructor leaves the id at 0 and
 * both texts null until the setters run.
 */
package it.galmeza.cosalindo.models;

/**
 * A followed professional, filled through the setters.
 */
public class Pro {

    private int id;
    private String name, description;

    public Pro() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
