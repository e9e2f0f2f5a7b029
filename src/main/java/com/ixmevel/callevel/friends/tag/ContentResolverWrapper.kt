/*
 * Reads the device contacts and streams each one that has a qualifying email address as an
 * AndroidFriend. getContacts walks the contacts table on an IO thread. For every row it calls
 * getContactEmailAddress, which runs a second query against the email data table, and rows with no
 * matching address are skipped. An error on a single row is logged and does not stop the stream.
 * The stream completes after the last row, or at once if the contacts query returns null.
 */
package com.ixmevel.callevel.friends.tag

import android.content.ContentResolver
import android.content.ContentUris
import android.provider.ContactsContract

import com.ixmevel.callevel.friends.data.model.AndroidFriend
import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

internal class ContentResolverWrapper(private val contentResolver: ContentResolver) : ContactsFetcher {

    override fun getContacts(): Flowable<AndroidFriend> {
        // BUFFER keeps every emitted contact until the subscriber requests it, so a slow consumer
        // does not lose rows.
        return Flowable.create<AndroidFriend>({ emitter ->
            val contactsQuery = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
            contactsQuery?.use { contactsCursor ->
                contactsCursor.moveToFirst()
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs.
                while (!contactsCursor.isAfterLast) {
                    try {
                        val contactId = contactsCursor.getLong(contactsCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID))

                        val email = getContactEmailAddress(contactId)

                        if (email != null) {
                            val contactWrapper = AndroidFriend().apply {
                                name = contactsCursor.getString(contactsCursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                                avatarURI = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId).toString()
                                emailAddress = email
                            }
                            emitter.onNext(contactWrapper)
                        }
                    } catch (e: Exception) {
                        LogUtil.e(tag, "Error creating Friend instance from contact", e)
                    }

                    contactsCursor.moveToNext()
                }
            }
            emitter.onComplete()
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
    }

    private fun getContactEmailAddress(contactId: Long): String? {
        val emailAddressQuery = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Email.DATA),
                "contact_id = ? AND ${ContactsContract.CommonDataKinds.Email.DATA} IS NOT NULL AND (${ContactsContract.CommonDataKinds.Email.IS_PRIMARY} != 0 OR ${ContactsContract.CommonDataKinds.Email.TYPE} == ${ContactsContract.CommonDataKinds.Email.TYPE_HOME})", arrayOf(contactId.toString()), null)

        // Only the first matching row is used, and no sort order is requested. A contact with both
        // a primary and a home address yields whichever row the provider returns first, and no
        // match gives null.
        return emailAddressQuery?.use { emailCursor ->
            if (emailCursor.moveToFirst()) {
                emailCursor.getString(emailCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA))
            } else {
                null
            }
        }
    }

    companion object {
        private val tag = ContentResolverWrapper::class.java.simpleName
    }

}
