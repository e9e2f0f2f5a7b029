package com.ixmevel.callevel.live

import android.provider.ContactsContract
import com.ixmevel.callevel.live.objects.LiveTrackingManagerDTO
import com.ixmevel.callevel.live.objects.RKLiveTrackingContact
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList

/**
 * The contacts that get the live tracking link by text, and the text itself. The link is the one
 * the web handed out for the user's live trip (kept in the preferences).
 */
class LiveTrackingManager(private val dto: LiveTrackingManagerDTO) : ILiveTrackingManager {

    override fun getSavedContacts(): Single<List<RKLiveTrackingContact>> = dto.contactsDB.getSelectedContacts()

    /**
     * The phone's contacts with a phone number; those already chosen come marked as selected.
     */
    override fun getAllContacts(): Single<List<RKLiveTrackingContact>> =
        getSavedContacts().map { saved ->
            val savedNumbers = saved.map { it.phoneNumber }.toSet()
            val contacts = ArrayList<RKLiveTrackingContact>()
            dto.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                ),
                null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val number = cursor.getString(0) ?: continue
                    val contact = RKLiveTrackingContact(number, cursor.getString(1) ?: "")
                    contact.isSelected = savedNumbers.contains(number)
                    contacts.add(contact)
                }
            }
            contacts
        }

    override fun saveContacts(contacts: ArrayList<RKLiveTrackingContact>): Completable =
        dto.contactsDB.saveLiveTrackingContacts(contacts)

    /**
     * The live tracking link and the phone numbers of the chosen contacts; fails when no link has
     * been handed out yet.
     */
    override fun sendLiveTrackingText(): Single<Pair<String, List<String>>> =
        getSavedContacts().map { contacts ->
            val url = dto.preferenceManager.liveTrackingUrl
            check(!url.isNullOrEmpty()) { "No live tracking link" }
            Pair(url, contacts.map { it.phoneNumber })
        }

    /**
     * Puts the link into the message: in place of its %s, else at its end.
     */
    override fun fixSMS(phoneNumber: String, message: String): String =
        if (phoneNumber.contains("%s") || phoneNumber.contains("%1\$s")) {
            String.format(phoneNumber, message)
        } else {
            "$phoneNumber $message"
        }

    companion object {
        const val CHOOSE_CONTACTS = "chooseContacts"

        @JvmStatic
        fun getInstance(dto: LiveTrackingManagerDTO): LiveTrackingManager = LiveTrackingManager(dto)
    }
}
