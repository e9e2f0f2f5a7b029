@file:JvmName("List_OptionalGetKt")

package com.ixmevel.callevel.core.extensions

/** The element at [index], or null when the index is outside the list. */
fun <T> List<T>.optionalGet(index: Int): T? = getOrNull(index)
