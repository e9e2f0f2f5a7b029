/*
 * Synchronous lookup of remote values by key, returned as longs or strings.
 */
package com.ixmevel.callevel.remotevalue

interface RemoteValueProvider {
    fun getLong(key: String): Long

    fun getString(key: String): String
}
