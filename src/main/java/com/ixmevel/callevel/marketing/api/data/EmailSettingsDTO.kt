/*
 * Immutable snapshot of the nine email-notification flags built by
 * EmailSettingsResponse.createDTO; equality compares all nine values, and the parameter order must
 * match that call.
 */
package com.ixmevel.callevel.marketing.api.data

data class EmailSettingsDTO(val promotionsEnabled: Boolean,
                            val activitiesEnabled: Boolean,
                            val goalsEnabled: Boolean,
                            val trainingEnabled: Boolean,
                            val generalEnabled: Boolean,
                            val socialEnabled: Boolean,
                            val healthEnabled: Boolean,
                            val locationEnabled: Boolean,
                            val shoeProgressEmailEnabled: Boolean)
