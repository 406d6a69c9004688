package it.galmeza.cosalindo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pro's product collection. Its name shadows java.util.Collection in files that import it.
 */
public class Collection implements Parcelable {
    public int id;
    public String name;
    public String img;

    public Collection(int id, String name, String img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    /**
     * Reads must follow the exact order in writeToParcel: one int, then two strings.
     */
    protected Collection(Parcel in) {
        id = in.readInt();
        name = in.readString();
        img = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(img);
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
