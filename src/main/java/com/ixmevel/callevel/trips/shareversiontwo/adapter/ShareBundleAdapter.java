/*
 * Copies the share screen's view model state to and from a saved-state Bundle, so both methods
 * must keep using the same four keys. Reading accepts a null bundle and falls back to defaults.
 * Writing needs a non-null bundle and model.
 */
package com.ixmevel.callevel.trips.shareversiontwo.adapter;

import android.os.Bundle;

import com.ixmevel.callevel.base.mvp.adapter.AbstractBundleAdapter;
import com.ixmevel.callevel.trips.shareversiontwo.ShareContract;

public class ShareBundleAdapter extends AbstractBundleAdapter<ShareContract.ViewModel> {

    @Override
    public void adaptBundleToModel(final ShareContract.ViewModel model, final Bundle bundle) {
        // A null bundle sets every field to its default: tab 0, trip id -1, no map and no overlay.
        // A bundle that lacks a key gives that same default, since each getter supplies it.
        model.setLastTabPosition(bundle == null ? 0 : bundle.getInt("currentTabKey", 0));
        model.setTripId(bundle == null ? -1: bundle.getLong("tripID", -1));
        model.setHasMap(bundle == null ? false : bundle.getBoolean("hasMap", false));
        model.setShowGlobal5KOverlay(bundle != null && bundle.getBoolean("showGlobal5KOverlay"));
    }

    @Override
    public void adaptModelToBundle(final Bundle bundle, final ShareContract.ViewModel model) {
        // These keys must match the ones read in adaptBundleToModel, or the restored state
        // silently falls back to defaults.
        bundle.putInt("currentTabKey", model.getLastTabPosition());
        bundle.putLong("tripID", model.getTripId());
        bundle.putBoolean("hasMap", model.hasMap());
        bundle.putBoolean("showGlobal5KOverlay", model.hasShowGlobal5KOverlay());
    }
}
