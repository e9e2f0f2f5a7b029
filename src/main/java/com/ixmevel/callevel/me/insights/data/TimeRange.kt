/*
 * Pairs a start and end Date as one value with structural equality.
 */
package com.ixmevel.callevel.me.insights.data

import java.util.Date

data class TimeRange(val start: Date, val end: Date)
