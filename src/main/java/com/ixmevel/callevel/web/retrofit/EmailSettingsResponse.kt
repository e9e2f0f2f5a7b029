/*
 * Gson-mapped web-service response holding nine email preference flags, each staying false when
 * the JSON omits it, and converted to an immutable EmailSettingsDTO through createDTO.
 */
package com.ixmevel.callevel.web.retrofit

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.google.gson.annotations.SerializedName

open class EmailSettingsResponse : WebServiceResponse() {
    /**
     * SerializedName pins each JSON key, so renaming a property does not change the wire name.
     */
    @SerializedName("promotionsEnabled")
    var promotionsEnabled = false

    @SerializedName("activitiesEnabled")
    var activitiesEnabled = false

    @SerializedName("goalsEnabled")
    var goalsEnabled = false

    @SerializedName("trainingEnabled")
    var trainingEnabled = false

    @SerializedName("generalEnabled")
    var generalEnabled = false

    @SerializedName("socialEnabled")
    var socialEnabled = false

    @SerializedName("healthEnabled")
    var healthEnabled = false

    @SerializedName("locationEnabled")
    var locationEnabled = false

    @SerializedName("shoeProgressEmailEnabled")
    var shoeProgressEmailEnabled = false

    /**
     * Copies the current flag values field by field, so later changes to this response do not
     * affect the returned DTO.
     */
    fun createDTO() = EmailSettingsDTO(
            promotionsEnabled = promotionsEnabled,
            activitiesEnabled = activitiesEnabled,
            goalsEnabled = goalsEnabled,
            trainingEnabled = trainingEnabled,
            generalEnabled = generalEnabled,
            socialEnabled = socialEnabled,
            healthEnabled = healthEnabled,
            locationEnabled = locationEnabled,
            shoeProgressEmailEnabled = shoeProgressEmailEnabled
    )
}
