/*
 * Fills the leaderboard view model from the launching Intent. It builds the active participant
 * from three extras and sets the class id from a fourth.
 */
package com.ixmevel.callevel.classes.leaderboard;

import android.content.Intent;

import com.ixmevel.callevel.ui.base.mvp.adapter.AbstractIntentAdapter;
import com.ixmevel.callevel.classes.ClassParticipant;

public class LeaderboardIntentAdapter extends AbstractIntentAdapter<LeaderboardContract.ViewModel> {
    @Override
    public void adaptIntentToModel(LeaderboardContract.ViewModel viewModel, Intent intent) {
        String activeMember = intent.getStringExtra("activeClassParticipantName");
        String activeAvatar = intent.getStringExtra("activeClassParticipantAvatar");
        // A missing metres extra defaults to 0.0, while missing string extras come back as null.
        double activeMeterCompleted = intent.getDoubleExtra("activeClassParticipantMeters", 0.0);

        // The last two constructor arguments are fixed at 0 and 0.0 rather than read from the
        // intent.
        viewModel.setActiveClassParticipant(new ClassParticipant(activeMember, activeAvatar, activeMeterCompleted, 0, 0.0));
        viewModel.setClassId(intent.getStringExtra("classIdKey"));
    }
}
