/*
 * Copies launch extras into the share view model: trip id, hero photo, map flag and, when
 * supplied, overlay mode.
 */
package com.ixmevel.callevel.trips.share.adapter;

import android.content.Intent;

import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.share.ShareContract;
import com.ixmevel.callevel.trips.share.ShareOverlayMode;
import com.ixmevel.callevel.ui.base.mvp.adapter.AbstractIntentAdapter;

public class ShareIntentAdapter extends AbstractIntentAdapter<ShareContract.ViewModel> {

    public static final String TRIP_KEY = "tripKey";
    public static final String HERO_PHOTO_KEY = "heroPhotoKey";
    /**
     * This is the same string as the saved-state key for the map flag, but the overlay extra key
     * below differs from the saved-state key "shareOverlayMode".
     */
    public static final String HAS_MAP = "hasMap";
    public static final String BUNDLE_EXTRA_OVERLAY_MODE = "photoOverlayMode";

    @Override
    public void adaptIntentToModel(ShareContract.ViewModel model, Intent intent) {
        // The trip id is -1 when the extra is absent.
        model.setTripId(intent.getLongExtra(TRIP_KEY, -1));
        model.setHeroPhoto((StatusUpdate) intent.getParcelableExtra(HERO_PHOTO_KEY));
        model.setHasMap(intent.getBooleanExtra(HAS_MAP, false));
        // Without this extra, the model's existing overlay mode is left untouched.
        if (intent.hasExtra(BUNDLE_EXTRA_OVERLAY_MODE)) model.setShareOverlayMode((ShareOverlayMode) intent.getSerializableExtra(BUNDLE_EXTRA_OVERLAY_MODE));
    }
}
