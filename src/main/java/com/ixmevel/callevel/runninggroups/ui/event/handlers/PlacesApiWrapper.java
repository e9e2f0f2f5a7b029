/*
 * Wraps the Google Places SDK: initialize with an API key first, then build an autocomplete intent
 * and read the chosen Place from the result.
 */
package com.ixmevel.callevel.runningGroups.ui.event.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public interface PlacesApiWrapper {
    void initialize(Context context, String apiKey);
    Intent createAutocompleteIntent(Context context, List<? extends Place.Field> placeFields);
    Place getPlaceFromIntent(Intent intent);
}
