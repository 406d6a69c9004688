/*
 * Immutable pair of an id and a name, set once by the constructor and read only through getters.
 */
package it.galmeza.cosalindo.models;

/**
 * Used for both cities and districts.
 */
public class City {

    private int id;
    private String name;

    public City(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
