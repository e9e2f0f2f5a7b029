/*
 * Immutable value of nine email preference flags, built from parsed server fields by
 * EmailSettingsResponse.createDTO.
 */
package com.ixmevel.callevel.web.retrofit

data class EmailSettingsDTO(
    val promotionsEnabled: Boolean,
    val activitiesEnabled: Boolean,
    val goalsEnabled: Boolean,
    val trainingEnabled: Boolean,
    val generalEnabled: Boolean,
    val socialEnabled: Boolean,
    val healthEnabled: Boolean,
    val locationEnabled: Boolean,
    val shoeProgressEmailEnabled: Boolean
)
