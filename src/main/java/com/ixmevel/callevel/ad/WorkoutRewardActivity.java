/*
 * Shows a WorkoutReward as a full-screen ad. It reads the reward from its launch Intent, fills in
 * the title, description, image and call-to-action, logs a view event and records an impression
 * through the shared WorkoutRewardAdLoader. Redeem and save-for-later both open the same redeem
 * fragment and log click events that differ only in their names, while close logs and finishes.
 * onStop tells the loader to drop its held ad, so the next loadAd starts fresh.
 */
package com.ixmevel.callevel.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.pro.R;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class WorkoutRewardActivity extends BaseActivity {

    /**
     * Set in onCreate from the Intent extra. Every logging method and displayRedeemForm read it,
     * so they assume onCreate has already run.
     */
    WorkoutReward workoutReward;

    @BindView(R.id.workoutRewardAd)
    NativeContentAdView workoutRewardAd;
    @BindView(R.id.ad_title)
    TextView workoutRewardTitle;
    @BindView(R.id.ad_reward_description)
    TextView ad_reward_description;
    @BindView(R.id.workout_reward_image)
    ImageView workout_reward_image;
    @BindView(R.id.workout_reward_cta)
    Button workout_reward_cta;
    @BindView(R.id.workout_reward_close)
    Button workout_reward_close;
    @BindView(R.id.save_for_later)
    Button save_for_later;

    /**
     * The extra key must match the one onCreate reads. The reward crosses as a Parcel, so the
     * activity's copy carries only the strings and not the ad object.
     */
    public static Intent getStartIntent(Context context, WorkoutReward workoutReward) {
        Intent intent = new Intent(context, WorkoutRewardActivity.class);
        intent.putExtra("workout_reward", workoutReward);

        return intent;
    }

    @OnClick(R.id.workout_reward_close)
    public void onCloseClick(){
        // Close does not open the redeem form; it only logs the click and ends the activity.
        logClickEvent("app.workout-reward.modal.close-clicked", "close-button",
                "close-workout-reward");
        finish();
    }

    @OnClick(R.id.workout_reward_cta)
    public void onRedeemClick() {
        displayRedeemForm();
        logClickEvent("app.workout-reward.modal.cta-clicked", "primary-cta",
                "redeem-workout-reward-now");
    }

    @OnClick(R.id.save_for_later)
    public void onSaveForLater() {
        displayRedeemForm();
        logClickEvent("app.workout-reward.modal.save-for-later-clicked", "secondary-cta",
                "redeem-workout-reward-later");
    }


    /**
     * Builds the same property map as logViewEvent, then adds clickedThing and clickIntent under
     * EventProperty keys. Each has-* flag is "true" only when the value is both present and
     * non-empty, so a click URL of "" gives "false", as an absent one does. A missing campaign id
     * is logged as an empty string, both in the map and as the loggable id.
     */
    private void logClickEvent(final String eventName, final String clickedThing, final String clickIntent) {
        Map<String, String> properties = new HashMap<>();
        properties.put("ad-unit", WorkoutRewardActivity.this.getString(R.string.workout_reward_ad_id));
        properties.put("format", "workout-reward");
        properties.put("campaign-id", workoutReward.getCampaignId().or(""));
        properties.put("has-click-through-url", workoutReward.getClickUrl().isPresent() && !TextUtils.isEmpty(workoutReward.getClickUrl().get()) ? "true" : "false");
        properties.put("has-deeplink-url", workoutReward.getDeepLinkUrl().isPresent() && !TextUtils.isEmpty(workoutReward.getDeepLinkUrl().get()) ? "true" : "false");
        properties.put("has-expiration", workoutReward.getExpiration().isPresent() && !TextUtils.isEmpty(workoutReward.getExpiration().get()) ? "true" : "false");

        EventLogger.getInstance(WorkoutRewardActivity.this).logClickEvent(eventName, "app.workout-reward.modal", Optional.of(LoggableType.WORKOUT_REWARD), Optional.of(properties),
            Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, workoutReward.getCampaignId().or(""), EventProperty.CLICKED_THING, clickedThing,
                EventProperty.CLICK_INTENT, clickIntent)));
    }

    /**
     * Logs under the same screen name as the click events, with the campaign id as the loggable
     * id; onCreate calls it once.
     */
    private void logViewEvent() {
        Map<String, String> properties = new HashMap<>();
        properties.put("ad-unit", WorkoutRewardActivity.this.getString(R.string.workout_reward_ad_id));
        properties.put("format", "workout-reward");
        properties.put("campaign-id", workoutReward.getCampaignId().or(""));
        properties.put("has-click-through-url", workoutReward.getClickUrl().isPresent() && !TextUtils.isEmpty(workoutReward.getClickUrl().get()) ? "true" : "false");
        properties.put("has-deeplink-url", workoutReward.getDeepLinkUrl().isPresent() && !TextUtils.isEmpty(workoutReward.getDeepLinkUrl().get()) ? "true" : "false");
        properties.put("has-expiration", workoutReward.getExpiration().isPresent() && !TextUtils.isEmpty(workoutReward.getExpiration().get()) ? "true" : "false");

        EventLogger.getInstance(WorkoutRewardActivity.this).logViewEvent("app.workout-reward.modal", Optional.of(LoggableType.WORKOUT_REWARD), Optional.of(properties),
            Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, workoutReward.getCampaignId().or(""))));
    }

    /**
     * Both redeem and save-for-later come through here, and the fragment receives the same reward
     * instance.
     */
    private void displayRedeemForm() {
        WorkoutRewardRedeemFragment redeemForm = WorkoutRewardRedeemFragment.newInstance(workoutReward);
        redeemForm.show(getSupportFragmentManager());
    }

    @Override
    public FragmentActivity getCallbackActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and bindings must come first, because the text and image setup below writes
        // into the bound views.
        setContentView(R.layout.ad_workout_reward);

        ButterKnife.bind(this);

        // Precondition: the activity is started through getStartIntent. The result is dereferenced
        // below without a null check.
        workoutReward = getIntent().getParcelableExtra("workout_reward");
        // When the title is absent or empty, the layout's own title text stays; the call-to-action
        // label below follows the same rule.
        if (workoutReward.getTitle().isPresent() && !TextUtils.isEmpty(workoutReward.getTitle().get())) {
            workoutRewardTitle.setText(workoutReward.getTitle().get());
        }
        // Unlike the title, the description is overwritten with an empty string when it is absent.
        ad_reward_description.setText(workoutReward.getRewardDescription().or(""));
        ad_reward_description.setAllCaps(true);
        Optional<String> mainImage = workoutReward.getMainImage();
        // The image loads only when the URL is present and non-empty.
        if (mainImage.isPresent() && !TextUtils.isEmpty(mainImage.get())) {
            Picasso.get().load(String.valueOf(mainImage.get())).into(workout_reward_image);
        }
        if (workoutReward.getCallToAction().isPresent() && !TextUtils.isEmpty(workoutReward.getCallToAction().get())) {
            workout_reward_cta.setText(workoutReward.getCallToAction().get());
        }

        // The impression reaches the ad only while the loader still holds it. After onStop has
        // cleared the loader, recordImpression does nothing, but the view event is still logged.
        logViewEvent();

        WorkoutRewardAdLoader.getInstance(getApplicationContext()).recordImpression();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the loader's ad, reward, AdLoader and subscription, so later recordImpression or
        // recordClick calls do nothing until a new ad loads.
        WorkoutRewardAdLoader.getInstance(getApplicationContext()).clearWorkoutReward();
    }

}
