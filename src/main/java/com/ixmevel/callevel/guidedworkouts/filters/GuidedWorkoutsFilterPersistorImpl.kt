/*
 * Saves the applied filters as one JSON string under a single user-settings key and decodes them
 * on every read. getFilters maps each emission of that key, and getLatestFilters decodes its
 * current value.
 */
package com.ixmevel.callevel.guidedworkouts.filters

import com.google.gson.Gson
import com.ixmevel.callevel.preference.settings.UserSettings
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Keeps the applied filters as JSON in the user settings.
 */
class GuidedWorkoutsFilterPersistorImpl(private val userSettings: UserSettings) : GuidedWorkoutsFilterPersistor {

    private val gson = Gson()

    override fun getFilters(): Observable<GuidedWorkoutsFilterDataModel> =
        userSettings.getStringObservableForKey(KEY_FILTERS).map { decode(it) }

    /**
     * The write runs only when the Completable is subscribed, not when setFilters is called.
     */
    override fun setFilters(filters: GuidedWorkoutsFilterDataModel): Completable =
        Completable.fromAction { userSettings.setString(KEY_FILTERS, gson.toJson(filters)) }

    override fun getLatestFilters(): GuidedWorkoutsFilterDataModel = decode(userSettings.getString(KEY_FILTERS))

    /**
     * An empty string means nothing has been stored under the key yet, so the defaults are
     * returned instead of calling Gson.
     */
    private fun decode(json: String): GuidedWorkoutsFilterDataModel =
        if (json.isEmpty()) GuidedWorkoutsFilterDataModel.defaultSettings()
        else gson.fromJson(json, GuidedWorkoutsFilterDataModel::class.java)

    companion object {
        private const val KEY_FILTERS = "guided_workouts_filters"
    }
}
