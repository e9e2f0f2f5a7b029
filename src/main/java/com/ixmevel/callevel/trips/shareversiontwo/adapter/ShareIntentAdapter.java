/*
 * Fills the share view model from the extras of the launching Intent, which must not be null.
 */
package com.ixmevel.callevel.trips.shareversiontwo.adapter;

import android.content.Intent;

import com.ixmevel.callevel.base.mvp.adapter.AbstractIntentAdapter;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.shareversiontwo.ShareContract;

public class ShareIntentAdapter extends AbstractIntentAdapter<ShareContract.ViewModel> {

    @Override
    public void adaptIntentToModel(final ShareContract.ViewModel model, final Intent intent) {
        // The trip id uses a different extra key than the one ShareBundleAdapter saves under. It
        // becomes -1 when the extra is absent.
        model.setTripId(intent.getLongExtra("tripKey", -1));
        model.setHeroPhoto((StatusUpdate) intent.getParcelableExtra("heroPhotoKey"));
        model.setHasMap(intent.getBooleanExtra("hasMap", false));
        // When the extra is missing, the overlay flag keeps the value the model already holds
        // instead of being reset to false.
        model.setShowGlobal5KOverlay(intent.getBooleanExtra("showGlobal5KOverlay", model.hasShowGlobal5KOverlay()));
    }

}
