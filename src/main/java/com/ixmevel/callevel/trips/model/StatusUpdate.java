/*
 * Keeps one photo in three forms that must stay in step: the parcel from writeToParcel read back
 * by the Parcel constructor, the database row from getContentValues, and the web API JSON read by
 * the JsonObject constructor. The remaining members are plain getters and setters over the same
 * mutable fields.
 */
package com.ixmevel.callevel.trips.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * A photo posted during or after a trip: where and when it was taken, the local image (uri or
 * content provider id) until it is sent, and the server's photo url afterwards. Stored in the
 * "status_updates" table (columns of database.tables.StatusUpdateTable).
 */
public class StatusUpdate implements Parcelable {
    /** No row id yet; getContentValues leaves it out so the database assigns one. */
    private long id = -1;
    /**
     * Stored as 1 or 0 in the row and as a byte in the parcel.
     */
    private boolean sent;
    private double latitude;
    private double longitude;
    private long timestamp;
    private long imageContentProviderId;
    private boolean heroPhoto;
    /**
     * Null and the empty string both count as no local image in hasImageUri.
     */
    private String imageUri;
    private String photoUrl;
    /**
     * Boxed, so null means the photo belongs to no saved trip yet; the row then has no trip_id.
     */
    private Long tripId;
    private UUID tripUuid;

    public StatusUpdate() {
    }

    /**
     * Reads an update as the web API returns it, with the keys the app sends it under; keys that
     * are absent keep their defaults.
     */
    public StatusUpdate(JsonObject json) {
        if (json.has("latitude")) latitude = json.get("latitude").getAsDouble();
        if (json.has("longitude")) longitude = json.get("longitude").getAsDouble();
        if (json.has("timestamp")) timestamp = json.get("timestamp").getAsLong();
        if (json.has("isHeroPhoto")) heroPhoto = json.get("isHeroPhoto").getAsBoolean();
        // Only photoUrl is checked for JSON null, which leaves the field null instead of reading a
        // string.
        if (json.has("photoUrl") && !json.get("photoUrl").isJsonNull()) photoUrl = json.get("photoUrl").getAsString();
        // A malformed string here makes UUID.fromString throw, so the whole read fails rather than
        // leaving tripUuid unset.
        if (json.has("tripUuid")) tripUuid = UUID.fromString(json.get("tripUuid").getAsString());
    }

    protected StatusUpdate(Parcel in) {
        // The order must match writeToParcel exactly: id, sent, coordinates, timestamp, provider
        // id, hero flag, uri, url, trip id, uuid; any nonzero byte reads back as true.
        id = in.readLong();
        sent = in.readByte() != 0;
        latitude = in.readDouble();
        longitude = in.readDouble();
        timestamp = in.readLong();
        imageContentProviderId = in.readLong();
        heroPhoto = in.readByte() != 0;
        imageUri = in.readString();
        photoUrl = in.readString();
        // readValue restores the boxed value or null, matching writeValue, so a missing trip id
        // survives the round trip.
        tripId = (Long) in.readValue(Long.class.getClassLoader());
        String uuid = in.readString();
        // A null uuid was written as a null string and comes back as null instead of going to
        // UUID.fromString.
        tripUuid = uuid == null ? null : UUID.fromString(uuid);
    }

    public static final Creator<StatusUpdate> CREATOR = new Creator<StatusUpdate>() {
        @Override
        public StatusUpdate createFromParcel(Parcel in) {
            return new StatusUpdate(in);
        }

        @Override
        public StatusUpdate[] newArray(int size) {
            return new StatusUpdate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeByte((byte) (sent ? 1 : 0));
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeLong(timestamp);
        dest.writeLong(imageContentProviderId);
        dest.writeByte((byte) (heroPhoto ? 1 : 0));
        dest.writeString(imageUri);
        dest.writeString(photoUrl);
        dest.writeValue(tripId);
        dest.writeString(tripUuid == null ? null : tripUuid.toString());
    }

    /**
     * The row of the status_updates table.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (id >= 0) values.put("status_id", id);
        // Booleans go in as 1 or 0 integers, the same encoding as the parcel bytes.
        values.put("sent", sent ? 1 : 0);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("timestamp", timestamp);
        values.put("image_content_provider_id", imageContentProviderId);
        values.put("hero_photo", heroPhoto ? 1 : 0);
        values.put("image_uri", imageUri);
        values.put("photo_url", photoUrl);
        // A null trip id or uuid leaves its column out of the values rather than putting null into
        // it.
        if (tripId != null) values.put("trip_id", tripId);
        if (tripUuid != null) values.put("trip_uuid", tripUuid.toString());
        return values;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getImageContentProviderId() {
        return imageContentProviderId;
    }

    public void setImageContentProviderId(long imageContentProviderId) {
        this.imageContentProviderId = imageContentProviderId;
    }

    public boolean isHeroPhoto() {
        return heroPhoto;
    }

    public void setHeroPhoto(boolean heroPhoto) {
        this.heroPhoto = heroPhoto;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public boolean hasImageUri() {
        return imageUri != null && !imageUri.isEmpty();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Long getTripId() {
        return tripId;
    }

    public void setTripId(Long tripId) {
        this.tripId = tripId;
    }

    public UUID getTripUuid() {
        return tripUuid;
    }

    public void setTripUuid(UUID tripUuid) {
        this.tripUuid = tripUuid;
    }
}
