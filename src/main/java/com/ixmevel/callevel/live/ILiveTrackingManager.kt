/*
 * Declares the live tracking contact operations as RxJava types: loading saved or all contacts,
 * saving a list, and preparing the tracking text message.
 */
package com.ixmevel.callevel.live

import com.ixmevel.callevel.live.objects.RKLiveTrackingContact

import io.reactivex.Completable
import io.reactivex.Single

import java.util.ArrayList

interface ILiveTrackingManager {

    fun getSavedContacts(): Single<List<RKLiveTrackingContact>>
    fun getAllContacts(): Single<List<RKLiveTrackingContact>>
    fun saveContacts(contacts: ArrayList<RKLiveTrackingContact>): Completable
    fun sendLiveTrackingText(): Single<Pair<String, List<String>>>
    fun fixSMS(phoneNumber: String, message: String): String
}
