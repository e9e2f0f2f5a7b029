/*
 * Carries one leaderboard entry, read from JSON by Gson and passed between Android components as a
 * Parcelable; its natural order puts the participant with the greater distance first.
 */
package com.ixmevel.callevel.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClassParticipant implements Parcelable, Comparable<ClassParticipant> {
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String photoUrl;
    @SerializedName("distance")
    private double metersCompleted;
    @SerializedName("placeFinished")
    private int rank;
    @SerializedName("averagePace")
    private double avgPaceSecondsPerMeter;
    @SerializedName("tripUuid")
    private String tripUuid;

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ClassParticipant createFromParcel(Parcel parcel) {
            return new ClassParticipant(parcel);
        }

        @Override
        public ClassParticipant[] newArray(int size) {
            return new ClassParticipant[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other garbles every field after the change.
     */
    public ClassParticipant(Parcel parcel) {
        name = parcel.readString();
        photoUrl = parcel.readString();
        metersCompleted = parcel.readDouble();
        rank = parcel.readInt();
        avgPaceSecondsPerMeter = parcel.readDouble();
        tripUuid = parcel.readString();
    }

    /**
     * tripUuid is not set here and stays null.
     */
    public ClassParticipant(String name, String photoUrl, double metersCompleted, int rank, double avgPace) {
        this.name = name;
        this.photoUrl = photoUrl;
        this.metersCompleted = metersCompleted;
        this.rank = rank;
        avgPaceSecondsPerMeter = avgPace;
    }

    @Override
    public int compareTo(ClassParticipant classParticipant) {
        double distance = classParticipant.getMetersCompleted();
        if (distance > metersCompleted) {
            return 1;
        } else if (distance == metersCompleted) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors in the parcel.
        return 0;
    }

    public double getMetersCompleted() {
        return metersCompleted;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getRank() {
        return rank;
    }

    public String getTripUuid() {
        return tripUuid;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(photoUrl);
        parcel.writeDouble(metersCompleted);
        parcel.writeInt(rank);
        parcel.writeDouble(avgPaceSecondsPerMeter);
        parcel.writeString(tripUuid);
    }
}
