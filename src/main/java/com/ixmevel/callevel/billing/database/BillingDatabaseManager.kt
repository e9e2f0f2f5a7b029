/*
 * Reads and writes Purchase rows in the purchase table. Every access goes through the db getter,
 * which runs CREATE TABLE IF NOT EXISTS first, so queries, inserts, updates and deletes never meet
 * a missing table. Rows are inserted from Purchase.contentValues, later marked verified by id, and
 * read back by readPurchases into new Purchase objects.
 */
package com.ixmevel.callevel.billing.database

import android.content.ContentValues
import android.database.Cursor
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.model.Purchase
import java.util.Date

/**
 * The purchases kept on this device, in the app database's purchase table. The columns are the
 * ones Purchase.getContentValues() writes, plus the row id.
 */
class BillingDatabaseManager(private val dbManager: DatabaseManager) {

    /**
     * The create statement runs on every access. The purchase date is stored as an INTEGER and the
     * pending flag as an INTEGER that is read back as true when non-zero.
     */
    private val db: SQLDatabase
        get() = dbManager.database.also {
            it.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "$COLUMN_PRODUCT TEXT, $COLUMN_PURCHASE_DATA TEXT, $COLUMN_SIGNATURE TEXT, " +
                    "$COLUMN_PURCHASE_DATE INTEGER, $COLUMN_PENDING INTEGER)"
            )
        }

    /**
     * use closes the cursor once readPurchases has built the list.
     */
    val allPurchases: List<Purchase>
        get() = db.query(TABLE, null, null, null, null, null, null).use { readPurchases(it) }

    /**
     * Only rows whose pending column equals 1 match, so verified rows are left out.
     */
    val pendingPurchases: List<Purchase>
        get() = db.query(TABLE, null, "$COLUMN_PENDING = ?", arrayOf("1"), null, null, null).use { readPurchases(it) }

    /**
     * Stores the purchase and gives it the new row id.
     */
    fun saveNewPurchase(purchase: Purchase) {
        // The id stored on the object is the value the insert returns.
        purchase.id = db.insert(TABLE, null, purchase.contentValues)
    }

    /**
     * Changes the object first and then the row whose id matches; if no row matches, only the
     * object changes.
     */
    fun updatePurchaseAsVerified(purchase: Purchase) {
        purchase.setPending(false)
        val values = ContentValues().apply { put(COLUMN_PENDING, false) }
        db.update(TABLE, values, "$COLUMN_ID = ?", arrayOf(purchase.id.toString()))
    }

    /**
     * Removes every row but keeps the table.
     */
    fun deletePurchases() {
        db.delete(TABLE, null, null)
    }

    /**
     * The cursor starts before its first row, so moveToNext visits each row once; an empty result
     * gives an empty list. Columns are found by name, and a missing one throws.
     */
    private fun readPurchases(cursor: Cursor): List<Purchase> {
        val purchases = mutableListOf<Purchase>()
        while (cursor.moveToNext()) {
            purchases.add(
                Purchase(
                    cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PRODUCT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PURCHASE_DATA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SIGNATURE)),
                    Date(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PURCHASE_DATE))),
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PENDING)) != 0
                )
            )
        }
        return purchases
    }

    /**
     * These names must match the keys that Purchase.getContentValues writes, or inserts and reads
     * will not line up.
     */
    companion object {
        private const val TABLE = "purchase"
        private const val COLUMN_ID = "_id"
        private const val COLUMN_PRODUCT = "product"
        private const val COLUMN_PURCHASE_DATA = "purchaseData"
        private const val COLUMN_SIGNATURE = "signature"
        private const val COLUMN_PURCHASE_DATE = "purchaseDate"
        private const val COLUMN_PENDING = "pending"
    }
}
