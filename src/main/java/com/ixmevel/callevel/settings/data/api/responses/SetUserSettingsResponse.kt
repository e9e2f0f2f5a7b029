/*
 * Gson-mapped reply to a set-user-settings request. It adds an optional profile settings object to
 * the base web service response, and every field is nullable, so a key missing from the JSON
 * simply stays null.
 */
package com.ixmevel.callevel.settings.data.api.responses

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.google.gson.annotations.SerializedName

class SetUserSettingsResponse : WebServiceResponse() {
    @SerializedName("profileSettings")
    val profileSettings: ProfileSettings? = null

    class ProfileSettings {
        @SerializedName("firstName")
        val firstName: String? = null

        @SerializedName("lastName")
        val lastName: String? = null

        @SerializedName("name")
        val name: String? = null

        @SerializedName("birthday")
        val birthday: Long? = null

        @SerializedName("gender")
        val gender: String? = null
    }
}
