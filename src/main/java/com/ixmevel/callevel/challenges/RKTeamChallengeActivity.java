/*
 * Shows a team challenge the user takes part in, using the inherited challenge, preferenceManager
 * and progressCells. onCreate fills the banner, title, days left and the user's own progress cell.
 * It writes a description chosen first by whether the challenge is completed and otherwise by its
 * first required trigger, then builds the team list through setUpTeams. The progress bars are not
 * animated in onCreate: a one-time layout listener calls updateProgress after the scroll view's
 * first layout, and that animates the user's cell and then each team's cell in turn.
 */
package com.ixmevel.callevel.challenges;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixmevel.callevel.component.ChallengeProgressCell;
import com.ixmevel.callevel.component.ChallengeProgressCellSelf;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.RKDisplayUtils;

import java.math.RoundingMode;

public class RKTeamChallengeActivity extends RKBaseChallengeActivity {

    /**
     * Text under the user's progress cell; it holds the completion message or the trigger-based
     * progress sentence.
     */
    private TextView progressDescription;
    private ChallengeProgressCellSelf progressCell;
    /**
     * Medal or trigger-type icon next to progressDescription; it is resized only in the completed
     * case.
     */
    private ImageView progressIcon;

    /**
     * Returns an empty label for this screen.
     */
    @Override
    public String getJoinButtonLabel() {
        return "";
    }

    /**
     * Deliberately does nothing here, so the inherited button state is not changed.
     */
    @Override
    public void updateButtonState() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.team_challenge_layout);

        final View outerLayout = findViewById(R.id.scrollView);
        // Progress animations start only once the scroll view has been measured and laid out.
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before updating, so updateProgress runs once;
                // otherwise every later layout pass would restart the animations.
                outerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateProgress();
            }
        });

        PAGE_NAME = "RKTeamChallengeActivity";



        bannerImageView = findViewById(R.id.bannerImageView);
        durationCell = findViewById(R.id.challengeDurationCell);
        challengeTitleCell = findViewById(R.id.challengeNameCell);
        progressCell = findViewById(R.id.progressCell);
        progressDescription = findViewById(R.id.progressDescription);
        progressIcon = findViewById(R.id.progressIcon);
        teamLayout = findViewById(R.id.teamLayout);

        // Screen density picks the banner variant that convertUrl returns; an empty result leaves
        // the banner image view unloaded.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String bannerUrl = ChallengesManager.convertUrl(challenge.getPhoneBannerViewUrl(), metrics.densityDpi);


        if (!bannerUrl.isEmpty()) {
            Glide.with(this).load(bannerUrl).into(bannerImageView);
        }
        durationCell.setText(challenge.getDaysLeftInTheString(this));
        challengeTitleCell.setText(challenge.getLocalizedData().getName());
        progressCell.setNameText(preferenceManager.getDisplayName());

        // A completed challenge hides the user's bar and shows a medal instead of a numeric
        // progress sentence.
        if (challenge.isCompleted()) {
            progressCell.setVisibility(View.GONE);
            // Finished and completed switches the team header to the final-list label; completed
            // while still running gets the ongoing message.
            if (challenge.hasFinished()) {
                TextView teamHeader = findViewById(R.id.teamHeader);
                teamHeader.setText(R.string.challenge_finalTeamListLabel);
                progressDescription.setText(R.string.challenge_completed_message);
            } else {
                progressDescription.setText(R.string.ongoing_challenge_completed_message);
            }

            // The medal gets a fixed square size from a dimension resource, and requestLayout
            // below applies the new params.
            int size = getResources().getDimensionPixelSize(R.dimen.challengeCompletedMedalSize);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            progressIcon.setLayoutParams(iconParams);

            progressIcon.setImageDrawable(getResources().getDrawable(R.drawable.challenge_medal));
            progressIcon.requestLayout();
        } else {
            // Only the first required trigger drives the progress description
            for (RKBaseChallengeTrigger trigger : challenge.getTriggers()) {
                // Optional triggers are skipped; if no trigger is required, the description is
                // left as the layout defines it.
                if (!trigger.getIsRequired()) continue;

                // goalAmount stays 0 for trigger types without a case, so the default branch
                // always yields an achieved amount of 0.
                double goalAmount = 0;
                double achievedAmount;
                String format = "";

                switch (trigger.getTriggerType()) {
                    case ACTIVITY_COUNT:
                        progressIcon.setImageDrawable(getResources().getDrawable(R.drawable.challenge_activities));
                        goalAmount = trigger.getActivityCount();
                        // Progress is a percentage of the goal: 40% of a 10-activity goal gives
                        // 4.0 activities achieved.
                        achievedAmount = (challenge.getProgress() / 100.0 * goalAmount);
                        if (challenge.hasFinished()) {
                            // The plural form is chosen from the achieved amount truncated to int,
                            // so 1.9 selects the form for 1, while the displayed number is rounded
                            // down to one decimal.
                            format = getResources().getQuantityString(R.plurals.global_activities, (int) achievedAmount,  RKDisplayUtils.formattedNumber(achievedAmount, 1, RoundingMode.DOWN));
                        } else {
                            format = getString(R.string.global_activities);
                        }
                        break;
                    case CUMULATIVE_DISTANCE:
                        progressIcon.setImageDrawable(getResources().getDrawable(R.drawable.challenge_distance));
                        // Divides by metres per mile, treating the stored distance as metres:
                        // 16093.44 becomes a goal of 10 miles, and 25% progress gives 2.5 miles.
                        goalAmount = trigger.getCumulativeDistance() / 1609.344;
                        achievedAmount = (challenge.getProgress() / 100.0 * goalAmount);
                        if (challenge.hasFinished()) {
                            format = getResources().getQuantityString(R.plurals.global_miles, (int) achievedAmount,  RKDisplayUtils.formattedNumber(achievedAmount, 1, RoundingMode.DOWN));
                        } else {
                            format = getString(R.string.global_miles);
                        }
                        break;
                    case CUMULATIVE_TIME:
                        progressIcon.setImageDrawable(getResources().getDrawable(R.drawable.challenge_time));
                        // Divides by seconds per hour, treating the stored time as seconds: 5400
                        // becomes a 1.5-hour goal.
                        goalAmount = trigger.getCumulativeTime() / 3600.0;
                        achievedAmount = (challenge.getProgress() / 100.0 * goalAmount);
                        if (challenge.hasFinished()) {
                            format = getResources().getQuantityString(R.plurals.global_hours, (int) achievedAmount,  RKDisplayUtils.formattedNumber(achievedAmount, 1, RoundingMode.DOWN));
                        } else {
                            format = getString(R.string.global_hours);
                        }
                        break;
                    default:
                        achievedAmount = (challenge.getProgress() / 100.0 * goalAmount);
                }
                // Reaching this point means the challenge is not completed, so a finished
                // challenge shows the failed description with only the achieved-amount phrase; a
                // running one shows achieved, goal and unit.
                if (challenge.hasFinished()) {
                    progressDescription.setText(Html.fromHtml(getString(R.string.challenge_progressFailedDescription, format)));
                } else {
                    progressDescription.setText(Html.fromHtml(getString(R.string.challenge_progressDescription, RKDisplayUtils.formattedNumber(achievedAmount, 1), RKDisplayUtils.formattedNumber(goalAmount, 1), format)));
                }
                // Stops after the first required trigger, so later required triggers never change
                // the description.
                break;
            }
        }

        // The profile picture URL must be non-null and non-empty; otherwise the cell gets a null
        // icon.
        if (preferenceManager.getDisplayProfilePicUrl() != null && !preferenceManager.getDisplayProfilePicUrl().isEmpty()) {
            progressCell.setImageIcon(this, preferenceManager.getDisplayProfilePicUrl());
        } else {
            progressCell.setImageIcon(null);
        }

        // The banner acts as a video button only when the challenge has a native video URL.
        if (challenge.getNativeVideoUrl() != null) {
            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoPressed();
                }
            });
        }

        setUpTeams();
    }

    @Override
    public void updateProgress() {
        // The challenge percentage is truncated to int, and it is 0 when the challenge reports no
        // progress events.
        int progress = 0;
        if (challenge.hasProgressEvents()) {
            progress = (int) challenge.getProgress();
        }
        progressCell.setProgress(progress, true, 500, null);

        // The user's bar starts after 500 ms and team bars follow at 750, 1000, 1250 ms and so on;
        // teams without a cell are skipped and do not advance the delay.
        int delay = 750;
        for (RKChallengeTeam team : challenge.getTeams()) {
            ChallengeProgressCell currentCell = progressCells.get(team);
            if (currentCell == null) continue;
            currentCell.setProgress(team.getProgress(), true, delay, null);
            delay += 250;
        }
    }
}
