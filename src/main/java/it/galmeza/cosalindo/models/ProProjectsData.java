/*
 * Parcelable project summary, so Android can pass it between components in a Parcel. writeToParcel
 * writes id, projectImg, projectName and projectDetail, and the Parcel constructor reads them back
 * in that same order. CREATOR is the entry point Android uses to rebuild instances and arrays.
 */
package it.galmeza.cosalindo.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProProjectsData implements Parcelable {
    public int id;
    public String projectImg;
    public String projectName;
    public String projectDetail;


    public ProProjectsData(int id, String projectImg, String projectName, String projectDetail) {
        this.id = id;
        this.projectImg = projectImg;
        this.projectName = projectName;
        this.projectDetail = projectDetail;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both, or every later value shifts.
     */
    protected ProProjectsData(Parcel in) {
        id = in.readInt();
        projectImg = in.readString();
        projectName = in.readString();
        projectDetail = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(projectImg);
        parcel.writeString(projectName);
        parcel.writeString(projectDetail);
    }

    /**
     * Android's Parcelable contract requires this public static field named CREATOR.
     */
    public static final Creator<ProProjectsData> CREATOR = new Creator<ProProjectsData>() {
        @Override
        public ProProjectsData createFromParcel(Parcel in) {
            return new ProProjectsData(in);
        }

        @Override
        public ProProjectsData[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new ProProjectsData[size];
        }
    };
}
