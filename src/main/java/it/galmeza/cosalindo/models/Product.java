/*
 * Parcelable product model. Three constructors each fill a different subset of fields, and
 * anything they skip stays 0 or null. Parceling copies every field whether set or not:
 * Parcel.writeString accepts null and readString returns it. That lets a partly filled Product
 * cross between components unchanged. Prices are kept as strings, not parsed numbers.
 */
package it.galmeza.cosalindo.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {
    public int id, categoryId;
    public String name, imgUrl, description, categoryName, color, dimension;

    public String price, priceNot;

    /**
     * description, categoryName, color and dimension stay null with this form.
     */
    public Product(int id, String name, String price, String priceNot, String imgUrl, int categoryId) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.priceNot = priceNot;
        this.imgUrl = imgUrl;
        this.categoryId = categoryId;
    }

    /**
     * Detail form: categoryId stays 0 and categoryName stays null.
     */
    public Product(int id, String name, String description, String price, String priceNot, String imgUrl, String color, String dimension) {
        this.id = id;

        this.name = name;
        this.description = description;
        this.price = price;
        this.priceNot = priceNot;
        this.imgUrl = imgUrl;
        this.color = color;
        this.dimension = dimension;
    }

    /**
     * Includes the category name; description, color and dimension stay null.
     */
    public Product(int id, String name, String price, String priceNot, int categoryId, String categoryName, String imgUrl) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.priceNot = priceNot;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.imgUrl = imgUrl;
    }

    /**
     * The order must match writeToParcel: id, categoryId, then name, imgUrl, description,
     * categoryName, price, priceNot, color, dimension.
     */
    protected Product(Parcel in) {
        id = in.readInt();
        categoryId = in.readInt();
        name = in.readString();
        imgUrl = in.readString();
        description = in.readString();
        categoryName = in.readString();
        price = in.readString();
        priceNot = in.readString();
        color = in.readString();
        dimension = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is what the Parcel constructor reads back, so any change to it must be
        // made there too.
        parcel.writeInt(id);
        parcel.writeInt(categoryId);
        parcel.writeString(name);
        parcel.writeString(imgUrl);
        parcel.writeString(description);
        parcel.writeString(categoryName);
        parcel.writeString(price);
        parcel.writeString(priceNot);
        parcel.writeString(color);
        parcel.writeString(dimension);
    }

    /**
     * Android looks up this static CREATOR to rebuild Product objects and arrays from a Parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
