/*
 * Mutable holder of one order's id, status, total, creation date and state, filled through setters
 * after construction, with numbers reading 0 and texts null until then.
 */
package it.galmeza.cosalindo.models;

/**
 * One order of the user, filled through the setters.
 */
public class Sale {

    private int id, status;
    /**
     * The total is kept as a double, as received, with no currency or rounding applied here.
     */
    private double grandTotal;
    /**
     * The creation date stays text; this class does not parse it.
     */
    private String createDate, state;

    public Sale() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
