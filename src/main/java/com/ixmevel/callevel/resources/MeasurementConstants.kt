package com.ixmevel.callevel.resources

object MeasurementConstants {
    // Distance
    const val MetersPerMile = 1609.344 // 5280 ft resulting in this conversion
    const val MetersPerKM = 1000.0
    /**
     * Exact by definition, so 5280 ft × 0.3048 gives 1609.344 m.
     */
    const val MetersPerFeet = 0.3048

    const val earthRadiusMeters = 6_371_000.0
}
