package com.ixmevel.callevel.core.database

object DatabaseUtils {

    /**
     * The "?" placeholders of an SQL "in (...)" list with the given number of values, e.g. 3 gives
     * "?,?,?". Throws IllegalArgumentException when size is below one.
     */
    @JvmStatic
    fun placeHolders(size: Int): String {
        require(size >= 1) { "Size must be at least one" }
        return List(size) { "?" }.joinToString(",")
    }
}
