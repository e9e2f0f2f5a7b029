/*
 * Converts between the Shoe entity and its ParcelableShoe carrier by copying each field one by
 * one, in both directions. ShoesActivity calls adaptToParcelable before putting a shoe into a
 * Bundle and adaptToObject after reading it back. A new field must be added to both methods and to
 * ParcelableShoe's read and write lists. Otherwise it is dropped on every save and restore.
 */
package com.ixmevel.callevel.shoes;

public class ParcelableShoeAdapter {
    /**
     * Builds a fresh Shoe through its setters; the parcelable is only read, never changed.
     */
    public Shoe adaptToObject(ParcelableShoe parcelableShoe) {
        Shoe shoe = new Shoe();
        shoe.setShoeId(parcelableShoe.shoeId);
        shoe.setModel(parcelableShoe.model);
        shoe.setBrand(parcelableShoe.brand);
        shoe.setNickname(parcelableShoe.nickname);
        shoe.setIsActive(parcelableShoe.isActive);
        shoe.setShoeDeleted(parcelableShoe.shoeDeleted);
        shoe.setDistance(parcelableShoe.distance);
        shoe.setBaseDistance(parcelableShoe.baseDistance);
        shoe.setNotificationPushed(parcelableShoe.notificationPushed);
        // This holds whatever getTotalDistance returned when the parcelable was built (see
        // adaptToParcelable).
        shoe.setCalculatedDistance(parcelableShoe.calculatedDistance);
        shoe.setRetroactiveDateFlag(parcelableShoe.retroactiveDateFlag);
        shoe.setCreationDate(parcelableShoe.creationDate);
        shoe.setNotificationDate(parcelableShoe.notificationDate);
        shoe.setLastUpdatedDate(parcelableShoe.lastUpdateDate);
        shoe.setRetroactiveDate(parcelableShoe.retroactiveDate);
        shoe.setImageUri(parcelableShoe.imageUri);
        shoe.setPhotoUrl(parcelableShoe.photoUrl);
        shoe.setColor(parcelableShoe.color);
        shoe.setRetirementDate(parcelableShoe.retirementDate);
        shoe.setIsActiveWalking(parcelableShoe.isActiveWalking);
        shoe.setIsRetired(parcelableShoe.isRetired);
        shoe.setPhotoDeleted(parcelableShoe.photoDeleted);
        shoe.setSize(parcelableShoe.size);
        shoe.setWidth(parcelableShoe.width);
        shoe.setRegion(parcelableShoe.region);

        return shoe;
    }

    /**
     * Builds the carrier by reading each getter of the entity. The nullable notificationDate and
     * size are copied as they are, and ParcelableShoe maps their nulls when it writes.
     */
    public ParcelableShoe adaptToParcelable(Shoe shoeEntity) {
        ParcelableShoe shoe = new ParcelableShoe();

        shoe.shoeId = shoeEntity.getShoeId();
        shoe.model = shoeEntity.getModel();
        shoe.brand = shoeEntity.getBrand();
        shoe.nickname = shoeEntity.getNickname();
        shoe.isActive = shoeEntity.isActive();
        shoe.shoeDeleted = shoeEntity.isShoeDeleted();
        shoe.distance = shoeEntity.getDistance();
        shoe.baseDistance = shoeEntity.getBaseDistance();
        shoe.notificationPushed = shoeEntity.isNotificationPushed();
        // The total distance from the entity, not a stored field, fills calculatedDistance.
        shoe.calculatedDistance = shoeEntity.getTotalDistance();
        shoe.retroactiveDateFlag = shoeEntity.isRetroactiveDateFlag();
        shoe.creationDate = shoeEntity.getCreationDate();
        shoe.notificationDate = shoeEntity.getNotificationDate();
        shoe.lastUpdateDate = shoeEntity.getLastUpdatedDate();
        shoe.retroactiveDate = shoeEntity.getRetroactiveDate();
        shoe.imageUri = shoeEntity.getImageUri();
        shoe.photoUrl = shoeEntity.getPhotoUrl();
        shoe.color = shoeEntity.getColor();
        shoe.retirementDate = shoeEntity.getRetirementDate();
        shoe.isActiveWalking = shoeEntity.isActiveWalking();
        shoe.isRetired = shoeEntity.isRetired();
        shoe.photoDeleted = shoeEntity.isPhotoDeleted();
        shoe.size = shoeEntity.getSize();
        shoe.width = shoeEntity.getWidth();
        shoe.region = shoeEntity.getRegion();

        return shoe;
    }

}
