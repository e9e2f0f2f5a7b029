package com.ixmevel.callevel.database

/**
 * The debug setting for database strict mode: off, or on with a delay in milliseconds.
 */
sealed class DBStrictMode {
    object Off : DBStrictMode()
    data class On(val delayMs: Long) : DBStrictMode()
}
