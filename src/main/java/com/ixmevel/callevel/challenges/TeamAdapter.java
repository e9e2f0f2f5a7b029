/*
 * Binds a list of challenge teams into RecyclerView rows, each showing an icon, name and
 * description. Each row's click is passed to the hosting RKChallengeTeamSelectionActivity's
 * confirmTeamSelection along with that row's holder. The screen density is read once in the
 * constructor and used to pick each team's image URL variant.
 */
package com.ixmevel.callevel.challenges;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.pro.R;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {

    /**
     * The caller's list is kept as-is, not copied; getItemCount and binding read it directly.
     */
    private List<RKChallengeTeam> teamList;
    /**
     * Must be an RKChallengeTeamSelectionActivity, because the row click listener casts it to that
     * type.
     */
    private Activity activity;
    private DisplayMetrics displayMetrics;

    public TeamAdapter(Activity context, List<RKChallengeTeam> teams) {
        activity = context;
        displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.teamList = teams;
    }


    @Override
    public int getItemCount() {
        return teamList.size();
    }

    @Override
    public void onBindViewHolder(final TeamViewHolder teamViewHolder, int position) {
        RKChallengeTeam currentTeam = teamList.get(position);
        String imageUrl = ChallengesManager.convertUrl(currentTeam.getImageUrl(), displayMetrics.densityDpi);
        // A null or empty converted URL falls back to the bundled blue challenge drawable, so
        // recycled rows never keep an old team's image.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(activity).load(imageUrl).into(teamViewHolder.vIcon);
        } else {
            teamViewHolder.vIcon.setImageResource(R.drawable.challenge_blue);
        }
        teamViewHolder.vName.setText(currentTeam.getName());
        teamViewHolder.vDesc.setText(currentTeam.getDescription());
        // The transition name is made unique per position, for example "teamViewTransition2" for
        // the third row.
        teamViewHolder.view.setTransitionName("teamViewTransition" + position);
        // The team is captured as a final local so each listener confirms the team of the position
        // it was bound for.
        final RKChallengeTeam selectedTeam = teamList.get(position);
        teamViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RKChallengeTeamSelectionActivity) activity).confirmTeamSelection(selectedTeam, teamViewHolder);
            }
        });


    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_team_cell, parent, false);
        return new TeamViewHolder(itemView);

    }


    /**
     * Caches the row's icon, name and description views once per inflated row, so binding does not
     * look them up again.
     */
    public static class TeamViewHolder extends RecyclerView.ViewHolder {
        protected ImageView vIcon;

        protected TextView vName;

        protected TextView vDesc;

        protected View view;

        public TeamViewHolder(View itemView) {

            super(itemView);
            vIcon = itemView.findViewById(R.id.icon);
            vName = itemView.findViewById(R.id.name);
            vDesc = itemView.findViewById(R.id.description);
            view = itemView;

        }

    }


}
