/*
 * Saves and loads the filter model as one Gson JSON string in UserSettings under a single key;
 * resetFilters chains setFilters and getFilters.
 */
package com.ixmevel.callevel.virtualraces.racestab.filter

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.google.gson.Gson

class DiscoverRacesFiltersPersistorUserSettingsWrapper(context: Context) : DiscoverRacesFiltersPersistor {
    private val userSettings: UserSettings = UserSettingsFactory.getInstance(context)

    companion object {
        private const val DISCOVER_RACES_FILTERS_KEY = "discover_races_filter"
    }

    override fun getFilters(): DiscoverRacesFilterModel {
        val JSONSettings = userSettings.getString(DISCOVER_RACES_FILTERS_KEY)
        // An empty or whitespace-only stored value yields defaultSettings() instead of being
        // parsed.
        return if(JSONSettings.isBlank()) {
            DiscoverRacesFilterModel.defaultSettings()
        }else {
            Gson().fromJson(JSONSettings, DiscoverRacesFilterModel::class.java)
        }
    }

    /**
     * Writes the defaults and then reads them back, so the caller gets a freshly deserialized copy
     * rather than the object that was saved.
     */
    override fun resetFilters(): DiscoverRacesFilterModel {
        setFilters(DiscoverRacesFilterModel.defaultSettings())
        return getFilters()
    }

    override fun setFilters(value: DiscoverRacesFilterModel) {
        val gson = Gson().toJson(value)
        return userSettings.setString(DISCOVER_RACES_FILTERS_KEY, gson)
    }
}
