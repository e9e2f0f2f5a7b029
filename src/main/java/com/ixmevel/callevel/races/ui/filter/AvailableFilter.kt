package com.ixmevel.callevel.races.ui.filter

/**
 * Pairs a filter type with whether that filter is currently applied.
 */
data class AvailableFilter(val filterType: FilterType,
                           val isApplied: Boolean)
