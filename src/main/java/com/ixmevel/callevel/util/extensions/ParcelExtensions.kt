package com.ixmevel.callevel.util.extensions

import android.os.Parcel

/**
 * Writes a nullable Long: a presence flag, then the value when there is one. [readNullableLong]
 * reads it back.
 */
fun Parcel.writeNullableLong(value: Long?) {
    writeInt(if (value != null) 1 else 0)
    if (value != null) writeLong(value)
}

fun Parcel.readNullableLong(): Long? = if (readInt() != 0) readLong() else null
