/*
 * Saves the leaderboard view model into a Bundle and restores it from one, using four keys that
 * must match in both directions. These keys are the clicked-next flag, the active participant, the
 * participant list and the class name.
 */
package com.ixmevel.callevel.classes.leaderboard;

import android.os.Bundle;

import com.ixmevel.callevel.ui.base.mvp.adapter.AbstractBundleAdapter;
import com.ixmevel.callevel.classes.ClassParticipant;

import java.util.ArrayList;

public class LeaderboardBundleAdapter extends AbstractBundleAdapter<LeaderboardContract.ViewModel> {

    @Override
    public void adaptBundleToModel(LeaderboardContract.ViewModel viewModel, Bundle bundle) {
        // A null bundle, as on a first launch, leaves the model untouched.
        if(bundle == null) {
            return;
        }
        if(bundle.getBoolean("alreadyRequestedLeaderboardOnce", false)) {
            // The flag can only be set, never cleared, because the model offers no way to unset
            // it.
            viewModel.setUserClickedNext();
        }
        viewModel.setActiveClassParticipant((ClassParticipant)bundle.getParcelable("activeClassParticipant"));
        viewModel.setParticipants(bundle.<ClassParticipant>getParcelableArrayList("participants"));
        viewModel.setClassName(bundle.getString("className"));
    }

    @Override
    public void adaptModelToBundle(Bundle bundle, LeaderboardContract.ViewModel viewModel) {
        bundle.putBoolean("alreadyRequestedLeaderboardOnce", viewModel.hasUserClickedNext());
        bundle.putParcelable("activeClassParticipant", viewModel.getActiveClassParticipant());
        // The participants are copied into an ArrayList because putParcelableArrayList accepts
        // only that type.
        bundle.putParcelableArrayList("participants", new ArrayList<>(viewModel.getParticipants()));
        bundle.putString("className", viewModel.getClassName());
    }
}
