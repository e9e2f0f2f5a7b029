package com.ixmevel.callevel.trips.shareversiontwo.adapter;

import android.content.Intent;

import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.shareversiontwo.ShareContract;

/**
 * Adapter to get data from the intent and put it to the ShareContract.ViewModel
 */
public class IntentAdapter {

    /**
     * adds the data from the intent into the ShareContract.ViewModel
     *
     * @param viewModel the viewmodel to add the intent information to
     * @param intent the intent to pull the data from
     */
    public void adaptIntentToModel(ShareContract.ViewModel viewModel, Intent intent) {
        // Absent extras default to -1 for the trip id, null for the hero photo and false for
        // hasMap.
        viewModel.setTripId(intent.getLongExtra("tripKey", -1L));
        viewModel.setHeroPhoto((StatusUpdate) intent.getParcelableExtra("heroPhotoKey"));
        viewModel.setHasMap(intent.getBooleanExtra("hasMap", false));
    }
}
