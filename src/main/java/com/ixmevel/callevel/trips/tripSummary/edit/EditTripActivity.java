/*
 * Hosts trip editing on top of the save-trip screen, supplying the edit presenter and an empty
 * options menu.
 */
package com.ixmevel.callevel.trips.tripSummary.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ixmevel.callevel.trips.tripSummary.save.SaveTripActivity;

public class EditTripActivity extends SaveTripActivity<EditTripContract.ActivityPresenter> implements EditTripContract.Activity {
    @Override
    public EditTripContract.ActivityPresenter createPresenter(Intent intent, Bundle savedInstanceState) {
        // Passes this twice: once as the Context and once as the contract Activity the presenter
        // talks back to.
        return new EditPresenterFactory().create(this, intent, savedInstanceState, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without calling super or adding items, so the menu is allowed to show but
        // stays empty.
        return true;
    }
}
