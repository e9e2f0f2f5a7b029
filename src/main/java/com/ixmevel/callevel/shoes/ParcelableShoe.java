/*
 * Carries a shoe's fields across a Parcel so it can be placed in a Bundle or Intent. writeToParcel
 * writes every field in a fixed order, and the private constructor, reached through CREATOR, reads
 * them back in exactly that order. The two lists must stay in step because a Parcel holds no field
 * names. Booleans travel as the strings "true"/"false", the nullable notificationDate uses -1 for
 * null, and the nullable size goes through writeValue/readValue.
 */
package com.ixmevel.callevel.shoes;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableShoe implements Parcelable {
    public String shoeId;
    public String model;
    public String brand;
    public String nickname;
    public int isActive;
    public int shoeDeleted;
    public double distance;
    public double baseDistance;
    public boolean notificationPushed;
    /**
     * Marked transient, but that only affects Java serialization: this field and
     * retroactiveDateFlag are still written to and read from the Parcel.
     */
    public transient double calculatedDistance;
    public transient boolean retroactiveDateFlag;
    public long creationDate;
    public Long notificationDate; // nullable, written as -1 when absent
    public long lastUpdateDate;
    public long retroactiveDate;
    public String imageUri;
    public String photoUrl;
    public String color;
    public long retirementDate;
    public int isActiveWalking;
    public int isRetired;
    public boolean photoDeleted;
    public Double size; // nullable
    public String width;
    public String region;

    public ParcelableShoe() {}

    private ParcelableShoe(Parcel in) {
        shoeId = in.readString();
        model = in.readString();
        brand = in.readString();
        nickname = in.readString();
        isActive = in.readInt();
        shoeDeleted = in.readInt();
        distance = in.readDouble();
        baseDistance = in.readDouble();
        // Reads the string written by Boolean.toString; parseBoolean gives true only for "true",
        // ignoring case, so any other string reads as false.
        notificationPushed = Boolean.parseBoolean(in.readString());
        calculatedDistance = in.readDouble();
        retroactiveDateFlag = Boolean.parseBoolean(in.readString());
        creationDate = in.readLong();
        long notificationDateValue = in.readLong();
        // Turns the -1 sentinel back into null, so an absent notification date survives the round
        // trip.
        notificationDate = notificationDateValue != -1 ? notificationDateValue : null;
        lastUpdateDate = in.readLong();
        retroactiveDate = in.readLong();
        imageUri = in.readString();
        photoUrl = in.readString();
        color = in.readString();
        retirementDate = in.readLong();
        isActiveWalking = in.readInt();
        isRetired = in.readInt();
        photoDeleted = Boolean.parseBoolean(in.readString());
        // Pairs with writeValue, which writes a type tag first, so a null size reads back as null
        // rather than 0.
        size = (Double) in.readValue(Double.class.getClassLoader());
        width = in.readString();
        region = in.readString();
    }

    /**
     * Required by Parcelable: the framework calls createFromParcel to rebuild a shoe and newArray
     * to make typed arrays.
     */
    public static final Parcelable.Creator<ParcelableShoe> CREATOR
            = new Parcelable.Creator<ParcelableShoe>() {
        public ParcelableShoe createFromParcel(Parcel in) {
            return new ParcelableShoe(in);
        }

        public ParcelableShoe[] newArray(int size) {
            return new ParcelableShoe[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(shoeId);
        out.writeString(model);
        out.writeString(brand);
        out.writeString(nickname);
        out.writeInt(isActive);
        out.writeInt(shoeDeleted);
        out.writeDouble(distance);
        out.writeDouble(baseDistance);
        out.writeString(Boolean.toString(notificationPushed));
        out.writeDouble(calculatedDistance);
        out.writeString(Boolean.toString(retroactiveDateFlag));
        out.writeLong(creationDate);
        if (notificationDate != null) {
            out.writeLong(notificationDate);
        } else {
            out.writeLong(-1);
        }
        out.writeLong(lastUpdateDate);
        out.writeLong(retroactiveDate);
        out.writeString(imageUri);
        out.writeString(photoUrl);
        out.writeString(color);
        out.writeLong(retirementDate);
        out.writeInt(isActiveWalking);
        out.writeInt(isRetired);
        out.writeString(Boolean.toString(photoDeleted));
        out.writeValue(size);
        out.writeString(width);
        out.writeString(region);
    }
}
