package com.ixmevel.callevel.database.interfaces

import com.ixmevel.callevel.live.objects.RKLiveTrackingContact

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Reads and replaces saved live tracking contacts; saving replaces every stored contact rather
 * than merging with them.
 */
interface IContactsManager {
    /**
     * Returns all the saved live tracking contacts
     */
    fun getSelectedContacts(): Single<List<RKLiveTrackingContact>>

    /**
     * Persists the ArrayList of RKLiveTrackingContact objects to the database
     *
     * This method explicitly removes all records of contacts from the database before adding the supplied contacts
     */
    fun saveLiveTrackingContacts(contacts : java.util.ArrayList<RKLiveTrackingContact>): Completable
}
