/*
 * Models the reply to a user-settings update: Gson maps the JSON "profileSettings" object into the
 * nested ProfileSettings, whose fields are each filled from the key named in their annotation.
 */
package com.ixmevel.callevel.settings.responses

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.google.gson.annotations.SerializedName

class SetUserSettingsResponse : WebServiceResponse() {
    @SerializedName("profileSettings")
    var profileSettings: ProfileSettings? = null
        /**
         * Callers can only read this, and it stays null when the reply has no profileSettings key.
         */
        private set

    class ProfileSettings {
        @SerializedName("birthday")
        val birthday: Long? = null

        @SerializedName("firstName")
        val firstName: String? = null

        @SerializedName("gender")
        val gender: String? = null

        @SerializedName("lastName")
        val lastName: String? = null

        @SerializedName("name")
        val name: String? = null
    }
}
