/*
 * Shows a challenge completion screen whose subtitle names the challenge, with a redeem button
 * that may open a web page. getStartingIntent packs the challenge name and CTA URL into extras,
 * and onCreate reads them back after binding the views, so the keys must match in both. Taps
 * outside the card or on not now close the screen, while taps on the card itself are absorbed.
 */
package com.ixmevel.callevel.challenges;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.WebViewActivity;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.pro.R;

public class RKChallengeCompletionActivity extends BaseActivity {

    @BindView(R.id.earned_reward_title) TextView earnedRewardTitle;
    @BindView(R.id.completed_challenge_subtitle) TextView completedChallengeSubtitle;
    @BindView(R.id.reward_image_view) ImageView rewardImageView;
    @BindView(R.id.not_now_button) Button notNowButton;

    private String challengeName;
    private String postActivityCompletionCtaUrl;

    public static Intent getStartingIntent(Context context, String challengeCompletionCtaUrl, String challengeName) {
        Intent intent = new Intent(context, RKChallengeCompletionActivity.class);
        intent.putExtra("challengeNameKey", challengeName);
        intent.putExtra("challengeActivityCompletionUrl", challengeCompletionCtaUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rkchallenge_completion);
        ButterKnife.bind(this);
        challengeName = getIntent().getStringExtra("challengeNameKey");
        postActivityCompletionCtaUrl = getIntent().getStringExtra("challengeActivityCompletionUrl");
        completedChallengeSubtitle.setText(getResources().getString(R.string.challenge_completed_subtitle, challengeName));
    }

    /**
     * Bound to both the full-screen background and the not now button, so either one dismisses the
     * screen.
     */
    @OnClick({R.id.relative_layout, R.id.not_now_button})
    public void outsideInterstitialClicked() {
        finish();
    }

    // Consumes clicks on the card so they don't close the screen
    @OnClick(R.id.interstitial_card_view)
    public void interstitialClicked() {

    }

    @OnClick(R.id.redeem_button)
    public void redeemClicked() {

        // A null or empty URL skips the web page, but the screen finishes either way.
        if(postActivityCompletionCtaUrl != null && !postActivityCompletionCtaUrl.isEmpty()) {
            final Intent i = new Intent(RKChallengeCompletionActivity.this, WebViewActivity.class);
            i.putExtra("webViewUrlIntentKey", postActivityCompletionCtaUrl);
            startActivity(i);
        }

        finish();
    }
}
