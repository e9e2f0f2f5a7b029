package com.ixmevel.callevel.trips.imageLoad;

import android.net.Uri;

import com.ixmevel.callevel.trips.model.StatusUpdate;

import java.util.List;

/**
 * Repository Interface to handle the addresses recently taken postdrive photo details
 */
public interface ImageRepository {
    // Returns the address(in the String form) of the Photo that is chosen to display on the map
    String getHeroPhotoAddress();

    // Stores the address of the Photo that is chosen to display on the map (in the String form)
    void setHeroPhotoAddress(String photoAddress);

    // Returns the last taken photo's address
    String getLastPhotoAddress();

    // Returns the list of all photo addresses
    List<String> getPhotoAddressees();

    // Returns the list of all photo addresses (in the Uri form)
    List<Uri> getPhotoAddressesAsUri();

    // Returns the list of all photos (in the StatusUpdate form)
    List<StatusUpdate> getStatusUpdatePhotoList();

    // Takes the status update list as input, sets the corresponding photo address lists
    void setPhotoLists(List<StatusUpdate> statusUpdatePhotoList);

    // Clears the photo address list
    void clearPhotoAddresses();

    // Clears the photo StatusUpdateList
    void clearStatusUpdatePhotoList();
}
