/*
 * Runs team selection for a challenge. It reads the challenge id from the "rk_challenge_key" extra
 * and looks the challenge up. It then shows RKChallengeSelectTeamFragment, and when a team is
 * tapped it replaces that fragment with a confirm fragment. Three views move across with shared
 * element transitions. joinTeam, called by the confirm fragment, joins the challenge, returns
 * RESULT_OK and closes.
 */
package com.ixmevel.callevel.challenges;

import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.pro.R;

/**
 * Team selection activity for a challenge.  The person selects a team
 * and is then asked to confirm joining it.
 *
 */
public class RKChallengeTeamSelectionActivity extends BaseFragmentActivity {
    private RKBaseChallenge challenge = null;
    /**
     * Also read in confirmTeamSelection for its mountain and header views, so it must refer to the
     * fragment now shown.
     */
    private RKChallengeSelectTeamFragment fragment;

    //expect the challenge in the intent extras of rk_challenge_key
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_team_selection_container);

        String challengeKey = getIntent().getStringExtra("rk_challenge_key");
        challenge = ChallengesManager.getInstance(this).getChallengeForId(challengeKey);

        // After recreation the fragment manager restores the list fragment itself, so it is looked
        // up by tag instead of being added a second time.
        if(savedInstanceState == null){
            fragment = RKChallengeSelectTeamFragment.newInstance(challenge);
            getSupportFragmentManager().beginTransaction()
                .add(R.id.challenge_team_selection_container, fragment, "team_list").commit();
        } else {
            fragment = (RKChallengeSelectTeamFragment) getSupportFragmentManager().findFragmentByTag("team_list");
        }
    }

    //when the team is selected, present a screen asking if you want to join the team
    public void confirmTeamSelection(RKChallengeTeam team, TeamAdapter.TeamViewHolder teamViewHolder){
        RKChallengeConfirmTeamFragment confirmTeamFragment = RKChallengeConfirmTeamFragment.newInstance
                (team, challenge);

        // Move is used for the shared views on return and fade for the rest of the list on exit.
        // These are set on the outgoing list fragment before the transaction.
        fragment.setSharedElementReturnTransition(TransitionInflater.from(this).
                inflateTransition(android.R.transition.move));
        fragment.setExitTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.fade));
        confirmTeamFragment.setSharedElementEnterTransition(TransitionInflater.from(this)
                .inflateTransition(android.R.transition.move));

        // Must run before commit, so that the confirm card's transition name matches the row view
        // added below as a shared element.
        confirmTeamFragment.setTransitionNameFromViewHolder(teamViewHolder);

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.challenge_team_selection_container, confirmTeamFragment);
        // Back navigation pops the confirm fragment and shows the team list again.
        ft.addToBackStack(null);
        ImageView mountain = fragment.mountain;
        // Each shared element keeps its own transition name, so the matching view in the confirm
        // layout must carry the same name.
        ft.addSharedElement(mountain, mountain.getTransitionName());
        TextView textView = fragment.textView;
        ft.addSharedElement(textView, textView.getTransitionName());
        ft.addSharedElement(teamViewHolder.view, teamViewHolder.view.getTransitionName());
        ft.commit();
    }

    public void joinTeam(RKChallengeTeam team){
        ChallengesManager.getInstance(this).joinChallenge(challenge, team, getLocalClassName());
        // RESULT_OK tells the launching screen that a team was joined.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        // Up behaves like back: it pops the confirm fragment if it is on the stack, and otherwise
        // closes the activity.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
