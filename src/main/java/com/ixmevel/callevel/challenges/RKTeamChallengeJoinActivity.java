/*
 * Shows a team challenge the user can join and starts the team picker. The picker opens on the
 * join button, or at launch when the "enterJoinFlow" extra is true and the user is not enrolled
 * yet. When the picker returns RESULT_OK under request code 1000, the challenge is reloaded by id
 * and this screen is replaced by whatever activity ChallengesManager picks for the updated
 * challenge. Once joining is no longer possible, the team list is built and shown and each team's
 * bar is animated after the inherited progress update.
 */
package com.ixmevel.callevel.challenges;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixmevel.callevel.component.ChallengeProgressCell;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.pro.R;

public class RKTeamChallengeJoinActivity extends RKChallengeActivity {

    protected LinearLayout teamContainerLayout;
    private RKChallengeTeam selectedTeam = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PAGE_NAME = "Team Challenge Join";

        selectedTeam = this.getChallenge().getSelectedTeam();

        // A missing extras bundle counts as false, so the picker opens on launch only when
        // explicitly asked.
        boolean enterJoinFlow = getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("enterJoinFlow", false) : false;
        if (enterJoinFlow && !getChallenge().isUserEnrolledInChallenge()) {
            openTeamPicker();
        }

        // Teams are listed only when the challenge can no longer be joined; findAndSetUpExtraViews
        // shows their container under the same condition.
        if (!challenge.canJoinChallenge()) {
            this.setUpTeams();
        }
    }

    @Override
    public String getJoinButtonLabel() {
        return getResources().getString(R.string.challenge_joinTeamChallenge);
    }

    @Override
    public void onJoinButtonPressed() {
        EventLogger.getInstance(this).logClickEvent("Pick Team", PAGE_NAME);
        openTeamPicker();
    }

    private void openTeamPicker() {
        Intent i = new Intent(this, RKChallengeTeamSelectionActivity.class);
        i.putExtra("rk_challenge_key", this.getChallenge().getChallengeId());
        // Request code 1000 must match the check in onActivityResult.
        startActivityForResult(i, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1000) {
            if(resultCode == RESULT_OK) {
                // The reloaded challenge reflects the team just picked, so the next activity is
                // chosen from fresh data; any other result code leaves this screen open.
                challenge = ChallengesManager.getInstance(this).getChallengeForId(challenge.getChallengeId());
                startActivity(ChallengesManager.getChallengeActivityIntent(this, challenge));
                finish();
            }
        }
    }


    @Override
    public void updateProgress() {
        super.updateProgress();

        if (!challenge.canJoinChallenge()) {
            // Team bars start 250 ms apart from 250 ms; teams without a cell are skipped and do
            // not advance the delay.
            int delay = 250;
            for (RKChallengeTeam team : challenge.getTeams()) {
                ChallengeProgressCell currentCell = progressCells.get(team);

                if (currentCell == null) continue;

                currentCell.setProgress(team.getProgress(), true, delay, null);

                delay += 250;
            }
        }
    }

    @Override
    protected void findAndSetUpExtraViews() {
        teamContainerLayout = findViewById(R.id.container);
        teamLayout = findViewById(R.id.teamLayout);

        if (!challenge.canJoinChallenge()) {
            teamContainerLayout.setVisibility(View.VISIBLE);
        }
    }
}
