/*
 * Holds one idea entry's id, image string and name.
 */
package it.galmeza.cosalindo.models;

public class ProIdeasData {
    public int id;
    public String ideaImg, ideaName;

    public ProIdeasData(int id, String ideaImg, String ideaName) {
        this.id = id;
        this.ideaImg = ideaImg;
        this.ideaName = ideaName;
    }
}
