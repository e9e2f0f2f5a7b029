package com.ixmevel.callevel.core.extensions

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/** This instant as a date and time in the device's time zone. */
fun Date.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault())
