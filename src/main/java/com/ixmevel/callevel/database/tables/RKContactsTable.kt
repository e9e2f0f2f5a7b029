package com.ixmevel.callevel.database.tables

object RKContactsTable {

    // Generic table
    val TABLE_NAME = "rk_contacts"
    /**
     * Columns
     * Plain text
     */
    val COLUMN_PHONE_NUMBER = "phone_number" // String phone number of contact
    val COLUMN_NAME = "name" // String display name of contact
    /**
     * Written as milliseconds since the epoch and read back as a double.
     */
    val COLUMN_TIMESTAMP = "timestamp" // Long save date of the contact entry
    val COLUMN_TYPE = "type" // Type of the phone number

}
