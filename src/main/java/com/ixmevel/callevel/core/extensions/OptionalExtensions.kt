package com.ixmevel.callevel.core.extensions

/** This value, or the fallback's when it is null. */
inline fun <T> T?.orElse(fallback: () -> T): T = this ?: fallback()

/** value, or the fallback's when it is null. */
@JvmName("orElseValue")
inline fun <T> orElse(value: T?, fallback: () -> T): T = value ?: fallback()
