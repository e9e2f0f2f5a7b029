/*
 * Holds in memory the photo addresses of a trip's status updates and one chosen hero address.
 * setPhotoLists fills both lists and takes each update's local image URI if it has one, else its
 * photo URL. The getters return those lists themselves, and getPhotoAddressesAsUri parses them
 * into Uri objects on each call. Each clear method empties one list and leaves the hero address as
 * it is.
 */
package com.ixmevel.callevel.trips.imageLoad;

import android.net.Uri;

import com.ixmevel.callevel.trips.model.StatusUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository class to get the addresses (address and URI) of the recently taken postdrive photos.
 */
public class ImageAddressRepository implements ImageRepository {

    public static final String EMPTY_PHOTO_ADDRESS = "";

    private String heroPhotoAddress = EMPTY_PHOTO_ADDRESS;
    /**
     * Addresses are kept in the order setPhotoLists met them, and an update with neither a URI nor
     * a URL adds nothing here.
     */
    private List<String> photoAddressees = new ArrayList<>();

    private List<StatusUpdate> statusUpdatePhotoList = new ArrayList<>();

    @Override
    public void clearPhotoAddresses() {
        photoAddressees.clear();
    }

    @Override
    public void clearStatusUpdatePhotoList() {
        statusUpdatePhotoList.clear();
    }

    @Override
    public String getHeroPhotoAddress() {
        return heroPhotoAddress;
    }

    @Override
    public String getLastPhotoAddress() {
        // Returns the most recently appended address. For example, after setPhotoLists with an
        // update holding URI A and then one holding only URL B, it gives URL B. With no entries it
        // gives an empty string.
        return photoAddressees == null || photoAddressees.size() == 0 ? "" : photoAddressees.get(photoAddressees.size() - 1);
    }

    @Override
    public List<String> getPhotoAddressees() {
        // Returns the internal list, so a caller that modifies it changes the repository's state.
        return photoAddressees;
    }

    @Override
    public List<Uri> getPhotoAddressesAsUri() {
        List<Uri> uriList = new ArrayList<>();

        if (!photoAddressees.isEmpty()) {
            for (String imageURI : photoAddressees) {
                uriList.add(Uri.parse(imageURI));
            }
        }
        return uriList;
    }

    @Override
    public List<StatusUpdate> getStatusUpdatePhotoList() {
        return statusUpdatePhotoList;
    }

    @Override
    public void setHeroPhotoAddress(String photoAddress) {
        this.heroPhotoAddress = photoAddress;
    }

    /**
     * Appends without clearing first, so calling it twice with the same list duplicates every
     * entry. When several updates are hero photos, the last one that has an address becomes the
     * hero.
     */
    @Override
    public void setPhotoLists(List<StatusUpdate> statusUpdatePhotoList) {
        // Gets the addresses from the trip status update photo list (local image URI, else photo URL)
        for (StatusUpdate statusUpdate : statusUpdatePhotoList) {

            if (statusUpdate.isHeroPhoto()) {
                // pick one of the postdrive photos as a hero image
                if (statusUpdate.hasImageUri()) {
                    this.heroPhotoAddress = statusUpdate.getImageUri();
                    photoAddressees.add(statusUpdate.getImageUri());
                } else if (statusUpdate.getPhotoUrl() != null) {
                    this.heroPhotoAddress = statusUpdate.getPhotoUrl();
                    photoAddressees.add(statusUpdate.getPhotoUrl());
                }
            } else {
                // store the other photos in the photoAddresses list
                if (statusUpdate.hasImageUri()) {
                    photoAddressees.add(statusUpdate.getImageUri());
                } else if (statusUpdate.getPhotoUrl() != null) {
                    photoAddressees.add(statusUpdate.getPhotoUrl());
                }
            }
            // The update is added even when no address was found, so this list can be longer than
            // photoAddressees.
            this.statusUpdatePhotoList.add(statusUpdate);
        }
    }
}
