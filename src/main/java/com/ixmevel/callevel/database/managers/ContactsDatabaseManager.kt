/*
 * Reads and replaces the saved live tracking contacts in the contacts table, wrapping each
 * database action in a lazy RxJava Single or Completable, so nothing touches the database until
 * subscribed. Rows become contact objects through the cursor mapper, and contacts become rows
 * through the ContentValues builder. Every method works on the database held by the
 * DatabaseManager passed in. The constructor is private, so instances come from the companion
 * singleton holder.
 */
package com.ixmevel.callevel.database.managers

import com.ixmevel.callevel.core.database.SQLDatabase
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixmevel.callevel.SynchronizedSingletonHolder
import com.ixmevel.callevel.database.interfaces.IContactsManager
import com.ixmevel.callevel.database.tables.RKContactsTable
import com.ixmevel.callevel.live.objects.RKLiveTrackingContact
import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

/**
 * Manager to query and save live tracking contacts
 */
class ContactsDatabaseManager private constructor(val databaseManager: DatabaseManager) : IContactsManager {
    val TAG = "ContactsDatabaseManager"

    companion object : SynchronizedSingletonHolder<ContactsDatabaseManager, DatabaseManager>(::ContactsDatabaseManager)

    private fun createContentValuesFromContact(contact: RKLiveTrackingContact): ContentValues {
        val values = ContentValues()
        values.put(RKContactsTable.COLUMN_PHONE_NUMBER, contact.phoneNumber)
        values.put(RKContactsTable.COLUMN_NAME, contact.name)
        values.put(RKContactsTable.COLUMN_TYPE, contact.type)
        /**
         * A timestamp of -1 or lower counts as unset and is replaced with the current epoch
         * milliseconds; the contact itself is updated, so the caller sees the stored value, while
         * 0 is kept as is.
         */
        contact.timestamp = if (contact.timestamp > -1) contact.timestamp else Date().time
        values.put(RKContactsTable.COLUMN_TIMESTAMP, contact.timestamp)
        return values
    }

    private fun createRKContactFromCursor(cursor: Cursor): RKLiveTrackingContact{
        val phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(RKContactsTable.COLUMN_PHONE_NUMBER))
        // Read as a double and truncated to a long below.
        val timestamp = cursor.getDouble(cursor.getColumnIndexOrThrow(RKContactsTable.COLUMN_TIMESTAMP))
        val name = cursor.getString(cursor.getColumnIndexOrThrow(RKContactsTable.COLUMN_NAME))
        val type = cursor.getString(cursor.getColumnIndexOrThrow(RKContactsTable.COLUMN_TYPE))
        val contact = RKLiveTrackingContact(phoneNumber)
        // Every contact loaded from the table is marked selected.
        contact.isSelected = true
        contact.timestamp = timestamp.toLong()
        // Null or empty name and type columns leave the contact's own defaults in place.
        if(!name.isNullOrEmpty()){
            contact.name = name
        }
        if(!type.isNullOrEmpty()){
            contact.type = type
        }
        return contact
    }

    private fun getContactsFromDb(db: SQLDatabase): ArrayList<RKLiveTrackingContact> {
        // Fetches every column of every row, with no filter or ordering.
        val cursor = db.query(RKContactsTable.TABLE_NAME, null, null, null, null, null, null)
        val contacts = ArrayList<RKLiveTrackingContact>()
        cursor.use {
            while(it.moveToNext()){
                // A row that fails to map, such as one with a missing column, is logged and
                // skipped so the remaining rows still load.
                try{
                    val contact = createRKContactFromCursor(it)
                    contacts.add(contact)
                }catch(e: Exception){
                    LogUtil.e(TAG, "Error creating contact object", e)
                }
            }
        }
        return contacts
    }

    fun deleteContacts(): Completable {
        return Completable.fromAction{
            // Deletes every row, or does nothing when the database is null.
            databaseManager.database?.delete(RKContactsTable.TABLE_NAME, null, null)
        }
    }

    override fun getSelectedContacts(): Single<List<RKLiveTrackingContact>> {
        return Single.fromCallable{ getContactsFromDb(databaseManager.database) }
    }

    override fun saveLiveTrackingContacts(contacts: java.util.ArrayList<RKLiveTrackingContact>): Completable {
        // The delete runs inside the insert transaction below, so a failed save keeps the old rows.
        return Completable.fromAction {
            val db = databaseManager.database
            // With a null database the Completable completes without saving anything.
            db?.let{
                db.beginTransaction()
                try{
                    db.delete(RKContactsTable.TABLE_NAME, null, null)
                    for (contact in contacts){
                        val values = createContentValuesFromContact(contact)
                        val res = db.insert(RKContactsTable.TABLE_NAME, null, values)
                        // A failed insert returns -1 and is only logged, so the transaction still
                        // commits with the other contacts.
                        if (res == -1L) {
                            LogUtil.w(TAG, "could not persist live tracking contact")
                        }
                    }
                    // Without this call endTransaction rolls back both the delete and the inserts.
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }
    }
}
