/*
 * A list row that shows one challenge's progress as a ring, a title and a description. The reward
 * button appears only once progress reaches 100. getView inflates a row or reuses one and binds
 * the current challenge to it. Tapping the reward button tells ChallengesManager the reward was
 * accepted. The row then fades out and afterwards asks the adapter to remove this item.
 */
package com.ixmevel.callevel.alerts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.component.CircularProgressDrawable;
import com.ixmevel.callevel.core.animation.RKAnimUtils;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.pro.R;

public class UpdatedChallengeListItem implements ListItem {

    private RKBaseChallenge challenge;
    private FitnessAlertListAdapter adapter;

    public UpdatedChallengeListItem(final RKBaseChallenge challenge, final FitnessAlertListAdapter adapter) {
        this.challenge = challenge;
        this.adapter = adapter;
    }

    private static class ViewHolder {
        private final ImageView headerImage;
        private final TextView titleView;
        private final TextView descriptionView;
        private final Button rewardButton;
        private final View itemView;
        /**
         * Not final because a recycled row is reattached to whichever item getView is showing now.
         */
        private UpdatedChallengeListItem boundItem;

        ViewHolder(final View view, final UpdatedChallengeListItem listItem) {
            itemView = view;
            boundItem = listItem;

            headerImage = (ImageView) itemView.findViewById(R.id.header_image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            rewardButton = (Button) itemView.findViewById(R.id.reward_button);
            // The listener is installed once per inflated view and calls through boundItem rather
            // than the constructor argument. This way it acts for the item currently bound to the
            // row.
            rewardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boundItem.onChallengeRewardAccepted(itemView);
                }
            });
        }

        private void bindChallenge(final Context context, final RKBaseChallenge challenge) {
            // A recycled row may still be faded out from an earlier accepted reward, so full
            // opacity is restored first.
            itemView.setAlpha(1f);
            CircularProgressDrawable progressDrawable;
            final Drawable drawable = headerImage.getBackground();

            // Reuses the ring already on a recycled row; only a fresh row gets a new drawable, and
            // only then is its background color set.
            if(drawable instanceof CircularProgressDrawable) {
                progressDrawable = (CircularProgressDrawable) drawable;
            } else {
                progressDrawable = new CircularProgressDrawable();
                progressDrawable.setBackgroundColor(ContextCompat.getColor(context, R.color.challenge_progress_foreground));
            }

            final double progress = challenge.getProgress();
            progressDrawable.setProgress(progress);

            // 100.0 or more counts as done, so 100.0 shows the button in the complete color, while
            // 99.9 hides it and uses the in-progress color.
            if (progress >= 100.0) {
                progressDrawable.setForegroundColor(ContextCompat.getColor(context, R.color.rk_complete_blue));
                rewardButton.setVisibility(View.VISIBLE);
            }
            else {
                progressDrawable.setForegroundColor(ContextCompat.getColor(context, R.color.app_running_action_bg));
                rewardButton.setVisibility(View.GONE);
            }

            headerImage.setBackground(progressDrawable);

            final ChallengesManager challengesManager = ChallengesManager.getInstance(context);
            titleView.setText(challengesManager.getProgressUpdateTitle(challenge, progress));
            descriptionView.setText(challengesManager.getProgressUpdateDescription(challenge, progress));
        }
    }

    @Override
    public int getViewTypeNum() {
        return FitnessAlertListAdapter.UPDATED_CHALLENGE_CELL;
    }

    @Override
    public long getItemId() {
        // Every item of this type reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final Context context, View convertView, final ViewGroup parent) {
        // Only a new row is inflated and given a holder; a reused convertView already carries its
        // holder as the tag.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.updated_challenge_list_item, parent, false);

            final ViewHolder holder = new ViewHolder(convertView, this);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // Needed on every call, since the recycled holder may still point at the item it showed
        // before.
        holder.boundItem = this;
        holder.bindChallenge(context, challenge);

        return convertView;
    }

    @Override
    public void handleClick(Context context, ListView parent, View view, int position, long id) {
        // nop
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    void onChallengeRewardAccepted(final View itemView) {
        final ChallengesManager challengesManager = ChallengesManager.getInstance(itemView.getContext());
        challengesManager.onChallengeRewardAccepted(challenge);

        // The item is removed only when the fade to alpha 0 ends, through the end listener, not
        // right after the reward is reported.
        itemView.animate()
                .alpha(0f)
                .setListener(new RKAnimUtils.RKEndAnimatorListener(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeItem(UpdatedChallengeListItem.this);
                    }
                }));
    }
}
