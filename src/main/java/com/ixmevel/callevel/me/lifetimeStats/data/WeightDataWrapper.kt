/*
 * Carries one weight measurement, which may be null.
 */
package com.ixmevel.callevel.me.lifetimeStats.data

import com.ixmevel.callevel.model.WeightMeasurement

internal data class WeightDataWrapper(
    val measurement: WeightMeasurement?,
)
