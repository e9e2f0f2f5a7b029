/*
 * Shows one team of a challenge, with image, name, description and a join button, as the confirm
 * step after a team is chosen. newInstance stores the team as a parcelable and only the challenge
 * id; onCreateView reads both back and looks the challenge up through ChallengesManager. The view
 * is inflated once and kept in layout, and later calls detach it from its old parent and return
 * it. Clicking join logs an event and then calls joinTeam on the host, so the fragment must be
 * hosted by RKChallengeTeamSelectionActivity. setTransitionNameFromViewHolder must run before the
 * first onCreateView, or the card keeps an empty transition name.
 */
package com.ixmevel.callevel.challenges;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class RKChallengeConfirmTeamFragment extends BaseFragment {

    /**
     * Refilled on each onCreateView; only densityDpi is used, to pick the image variant.
     */
    private DisplayMetrics displayMetrics;

    private ImageView icon;
    private Button joinButton;
    private TextView name;
    private TextView desc;
    /**
     * Cached view, reused when the fragment's view is created again, for example after a return
     * from the back stack.
     */
    View layout;
    //transition name applied to the card view
    private String viewTransition = "";
    private RKChallengeTeam team = null;
    private RKBaseChallenge challenge = null;

    /**
     * An empty public constructor lets the framework recreate the fragment, and the state then
     * comes back from the arguments.
     */
    public RKChallengeConfirmTeamFragment(){}

    public static RKChallengeConfirmTeamFragment newInstance(RKChallengeTeam teamParam, RKBaseChallenge challenge){
        RKChallengeConfirmTeamFragment fragment = new RKChallengeConfirmTeamFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("team_key", teamParam);
        // Only the id is stored; onCreateView fetches the challenge object again.
        bundle.putString("challenge_key", challenge.getChallengeId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        team = getArguments().getParcelable("team_key");
        String challengeKey = getArguments().getString("challenge_key");
        // Resolved on every call, even when the cached layout is reused.
        challenge = ChallengesManager.getInstance(getLifecycleActivity()).getChallengeForId(challengeKey);

        displayMetrics = new DisplayMetrics();
        getLifecycleActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if(layout == null){
            layout = inflater.inflate(R.layout.challenge_confirm_team_layout, container, false);
            joinButton = (Button) layout.findViewById(R.id.join_challenge_team_button);
            icon = (ImageView) layout.findViewById(R.id.icon);
            name = (TextView) layout.findViewById(R.id.teamSelectName);
            desc = (TextView) layout.findViewById(R.id.teamSelectDescription);

            //set the transition name here, once the view has been inflated
            layout.findViewById(R.id.cardView).setTransitionName(viewTransition);

            //load in the image
            String imageUrl = ChallengesManager.convertUrl(team.getImageUrl(), displayMetrics.densityDpi);
            // An empty URL falls back to the bundled drawable instead of loading through Glide.
            if(!imageUrl.isEmpty()){
                Glide.with(getLifecycleActivity()).load(imageUrl).into(icon);
            }
            else{
                icon.setImageResource(R.drawable.challenge_blue);
            }
            name.setText(team.getName());
            desc.setText(team.getDescription());

            joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> data = new HashMap<>();
                    data.put("Team name", team.getName());
                    data.put("Challenge Name", challenge.getName());
                    // The event records the team and challenge names before the join, so it is
                    // logged even if the host then finishes.
                    EventLogger.getInstance(getLifecycleActivity()).logClickEvent("Join Team Clicked", "Challenge Confirm Team", Optional.of(LoggableType.CHALLENGE), Optional.of(data), Optional.absent());
                    ((RKChallengeTeamSelectionActivity)getLifecycleActivity()).joinTeam(team);
                }
            });
        }
        else {
            //don't make a new view, just reuse the inflated one
            ViewGroup currentParent = (ViewGroup) layout.getParent();
            // A view can have only one parent, and returning it while it is still attached would
            // fail when the container adds it again.
            if (currentParent != null) {
                currentParent.removeView(layout);
            }
        }

        return layout;
    }

    public void setTransitionNameFromViewHolder(TeamAdapter.TeamViewHolder teamViewHolder){
        // Copies the tapped row's name so the card and the row share one transition name, which
        // pairs them in the shared element transition.
        viewTransition = teamViewHolder.view.getTransitionName();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Challenge Confirm Team");
    }
}
