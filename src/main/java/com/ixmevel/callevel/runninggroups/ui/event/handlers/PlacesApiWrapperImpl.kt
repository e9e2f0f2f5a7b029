/*
 * Adapts the Google Places SDK to the PlacesApiWrapper interface. Call initialize before launching
 * the intent from createAutocompleteIntent. The Intent that the overlay activity returns is then
 * passed to getPlaceFromIntent to read the chosen Place.
 */
package com.ixmevel.callevel.runningGroups.ui.event.handlers

import android.content.Context
import android.content.Intent

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

class PlacesApiWrapperImpl : PlacesApiWrapper {
    override fun initialize(context: Context, apiKey: String) {
        // This guard lets repeated calls keep the first initialization, so a later call with a
        // different key has no effect.
        if (!Places.isInitialized()) {
            Places.initializeWithNewPlacesApiEnabled(context, apiKey)
        }
    }

    override fun createAutocompleteIntent(context: Context, placeFields: List<Place.Field>): Intent {
        return Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, placeFields).build(context)
    }

    override fun getPlaceFromIntent(intent: Intent): Place {
        return Autocomplete.getPlaceFromIntent(intent)
    }
}
