/*
 * Pairs a filter type with whether that filter is applied.
 */
package com.ixmevel.callevel.races.ui.filter

import com.ixmevel.callevel.virtualraces.racestab.filter.FilterType

data class AvailableFilter(val filterType: FilterType,
                           val isApplied: Boolean)
