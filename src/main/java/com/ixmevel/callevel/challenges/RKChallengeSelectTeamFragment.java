/*
 * Shows the list of teams in a challenge in a vertical RecyclerView. newInstance stores only the
 * challenge id, and onCreateView looks the challenge up and gives its teams to a TeamAdapter. The
 * layout is inflated once and cached, and later calls detach it from its old parent and return it.
 * The host activity reads mountain and textView directly to use them as shared elements.
 */
package com.ixmevel.callevel.challenges;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.pro.R;

public class RKChallengeSelectTeamFragment extends BaseFragment {

    private View layout;
    /**
     * Package-private so RKChallengeTeamSelectionActivity can pass it to addSharedElement.
     */
    ImageView mountain;
    public TextView textView;

    /**
     * An empty public constructor lets the framework recreate the fragment from its arguments.
     */
    public RKChallengeSelectTeamFragment(){}

    public static RKChallengeSelectTeamFragment newInstance(RKBaseChallenge challengeParam){
        RKChallengeSelectTeamFragment fragment = new RKChallengeSelectTeamFragment();
        Bundle bundle = new Bundle();
        bundle.putString("challenge_key", challengeParam.getChallengeId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String challengeKey = getArguments().getString("challenge_key");
        // Looked up on every call, but used only when the layout is first built.
        RKBaseChallenge challenge = ChallengesManager.getInstance(getLifecycleActivity()).getChallengeForId(challengeKey);

        if(layout == null) {
            LinearLayoutManager llm = new LinearLayoutManager(getLifecycleActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);

            layout = inflater.inflate(R.layout.challenge_select_team_layout, container, false);
            mountain = (ImageView) layout.findViewById(R.id.mountain_background);
            textView = (TextView) layout.findViewById(R.id.selectHeader);

            RecyclerView teamRecyclerView = (RecyclerView) layout.findViewById(R.id.rv);
            teamRecyclerView.setLayoutManager(llm);
            teamRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // Built once with the teams the challenge had at first inflation; a reused layout
            // keeps this adapter.
            TeamAdapter teamAdapter = new TeamAdapter(getLifecycleActivity(), challenge.getTeams());
            teamRecyclerView.setAdapter(teamAdapter);
        }
        else {
            ViewGroup currentParent = (ViewGroup) layout.getParent();
            // Detaching first avoids the error a view still attached to a parent raises when it is
            // added again.
            if (currentParent != null) {
                currentParent.removeView(layout);
            }
        }

        return layout;
    }
}
