/*
 * Holds the nine email-notification flags of a server response and turns them into an immutable
 * EmailSettingsDTO. Gson parses this type through the adapter named in @JsonAdapter instead of its
 * default reflective binding, and the public setters let that code fill the private fields. Any
 * flag that no setter touches keeps its false default, so createDTO reports it as disabled.
 * createDTO takes a snapshot, so call it after parsing has finished; setter calls made afterwards
 * do not change a DTO already built.
 */
package com.ixmevel.callevel.api.responses

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.api.serialization.EmailNotificationDeserializer
import com.ixmevel.callevel.marketing.api.data.EmailSettingsDTO
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(EmailNotificationDeserializer::class)
open class EmailSettingsResponse : WebServiceResponse() {
    @SerializedName("activitiesEnabled") private var activitiesEnabled = false
    @SerializedName("generalEnabled") private var generalEnabled = false
    @SerializedName("goalsEnabled") private var goalsEnabled = false
    @SerializedName("healthEnabled") private var healthEnabled = false
    @SerializedName("locationEnabled") private var locationEnabled = false
    @SerializedName("promotionsEnabled") private var promotionsEnabled = false
    @SerializedName("shoeProgressEmailEnabled") private var shoeProgressEmailEnabled = false
    @SerializedName("socialEnabled") private var socialEnabled = false
    @SerializedName("trainingEnabled") private var trainingEnabled = false

    /**
     * Arguments are positional and must follow EmailSettingsDTO's constructor order, not the field
     * order above: promotionsEnabled goes first and generalEnabled fifth. All nine are Boolean, so
     * a swapped pair still compiles and silently moves one setting into another's slot.
     */
    fun createDTO() = EmailSettingsDTO(promotionsEnabled,
            activitiesEnabled,
            goalsEnabled,
            trainingEnabled,
            generalEnabled,
            socialEnabled,
            healthEnabled,
            locationEnabled,
            shoeProgressEmailEnabled)

    fun setActivitiesEnabled(activitiesEnabled: Boolean) {
        this.activitiesEnabled = activitiesEnabled
    }

    fun setGeneralEnabled(generalEnabled: Boolean) {
        this.generalEnabled = generalEnabled
    }

    fun setGoalsEnabled(goalsEnabled: Boolean) {
        this.goalsEnabled = goalsEnabled
    }

    fun setHealthEnabled(healthEnabled: Boolean) {
        this.healthEnabled = healthEnabled
    }

    fun setLocationEnabled(locationEnabled: Boolean) {
        this.locationEnabled = locationEnabled
    }

    fun setPromotionsEnabled(promotionsEnabled: Boolean) {
        this.promotionsEnabled = promotionsEnabled
    }

    fun setShoeProgressEmailEnabled(shoeProgressEmailEnabled: Boolean) {
        this.shoeProgressEmailEnabled = shoeProgressEmailEnabled
    }

    fun setSocialEnabled(socialEnabled: Boolean) {
        this.socialEnabled = socialEnabled
    }

    fun setTrainingEnabled(trainingEnabled: Boolean) {
        this.trainingEnabled = trainingEnabled
    }
}
