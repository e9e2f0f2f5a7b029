/*
 * Saves and restores the share view model's tab position, trip id, map flag and overlay mode to
 * and from a Bundle under matching keys.
 */
package com.ixmevel.callevel.trips.share.adapter;

import android.os.Bundle;

import com.ixmevel.callevel.trips.share.ShareContract;
import com.ixmevel.callevel.trips.share.ShareOverlayMode;
import com.ixmevel.callevel.ui.base.mvp.adapter.AbstractBundleAdapter;

public class ShareBundleAdapter extends AbstractBundleAdapter<ShareContract.ViewModel> {
    @Override
    public void adaptBundleToModel(ShareContract.ViewModel model, Bundle bundle) {
        // Last tab position
        int lastTabPosition = (bundle == null) ? 0 : bundle.getInt("currentTabKey", 0);
        // A null bundle or a missing key gives tab 0.
        model.setLastTabPosition(lastTabPosition);

        // Trip ID
        long tripId = (bundle != null) ? bundle.getLong("tripID", -1) : -1;
        // The trip id is -1 when there is no bundle or no trip id key.
        model.setTripId(tripId);

        // User has GPS data
        boolean hasMap = (bundle != null) ? bundle.getBoolean("hasMap", false) : false;
        model.setHasMap(hasMap);

        // DEFAULT applies only when the bundle itself is null. A bundle without this key yields
        // null from getSerializable, and that null is passed to the model as is.
        ShareOverlayMode shareOverlayMode = (bundle == null)
                ? ShareOverlayMode.DEFAULT
                : (ShareOverlayMode) bundle.getSerializable("shareOverlayMode");
        model.setShareOverlayMode(shareOverlayMode);
    }

    /**
     * These keys must match the ones read in adaptBundleToModel for state to survive recreation.
     */
    @Override
    public void adaptModelToBundle(Bundle bundle, ShareContract.ViewModel model) {
        // Last tab position
        bundle.putInt("currentTabKey", model.getLastTabPosition());

        // Trip ID
        bundle.putLong("tripID", model.getTripId());

        // User has GPS data
        bundle.putBoolean("hasMap", model.hasMap());

        bundle.putSerializable("shareOverlayMode", model.getShareOverlayMode());
    }
}
