/*
 * Holds a lower and an upper distance bound, both kept as strings.
 */
package com.ixmevel.callevel.runrank

data class DistanceBounds(val lower: String, val upper: String)
