/*
 * Pairs a filter type with a flag for whether it is applied.
 */
package com.ixmevel.callevel.virtualraces.racestab.filter

data class AvailableFilter(val filterType: FilterType, val isApplied: Boolean)
