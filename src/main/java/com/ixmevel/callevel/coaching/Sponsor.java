package com.ixmevel.callevel.coaching;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The trainer or brand behind a training class: id, name, biography page URL and biography (HTML).
 */
public class Sponsor implements Parcelable {
    /** The name under which the app's own plans are listed. */
    private static final String CALLEVEL_NAME = "CalleVel";

    private final long id;
    private final String name;
    private final String url;
    private final String biography;

    public Sponsor(long id, String name, String url, String biography) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.biography = biography;
    }

    protected Sponsor(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readString());
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getBiography() {
        return biography;
    }

    /** True for the app's own plans, which need no trainer link. */
    public boolean isCalleVel() {
        return CALLEVEL_NAME.equalsIgnoreCase(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(name);
        out.writeString(url);
        out.writeString(biography);
    }

    public static final Creator<Sponsor> CREATOR = new Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel in) {
            return new Sponsor(in);
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };
}
