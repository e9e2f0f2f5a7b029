/*
 * Offers ad removal and records the user's choice as an analytics attribute. Remove Ads tags the
 * choice, tracks a conversion for the hide-ad test and opens NoAdTestActivity for a result, and
 * this screen finishes when any result comes back. No Thanks tags its own choice and finishes
 * directly. A default attribute covers leaving the screen without pressing either button.
 */
package com.ixmevel.callevel.noAdsSignup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class NoAdsSignupActivity extends BaseFragmentActivity {

    @Bind(R.id.top_image) ImageView topImage;
    @Bind(R.id.title) TextView titleText;
    @Bind(R.id.details) TextView detailsText;
    @Bind(R.id.no_thanks) Button noThanksButton;
    @Bind(R.id.remove_ads) Button removeAdsButton;
    @Bind(R.id.footer) TextView footerText;
    @Bind(R.id.outer_container) RelativeLayout outerContainer;

    /**
     * These are the key and values of the single analytics attribute this screen writes, and each
     * button handler sets the key to one of the values.
     */
    private static String ACTION_TAKEN = "Action taken";
    private static String REMOVE_AD_CLICKED = "Remove Ads Clicked";
    private static String NO_THANKS_CLICKED = "No thanks Clicked";
    private static String NO_ACTION = "No Action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.no_ads_signup_activity);
        ButterKnife.bind(this);

        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putAnalyticsAttribute(ACTION_TAKEN, REMOVE_AD_CLICKED);

                Intent noAdTestIntent = new Intent(NoAdsSignupActivity.this, NoAdTestActivity.class);
                // The conversion is tracked on the click itself, before the test screen opens, so
                // it is recorded whatever that screen later returns.
                ABTestManager.trackConversion(NoAdsSignupActivity.this, ABTestManager.ABTest.HIDE_AD_TEST, Optional.of("Purchased Ad Removal"));

                startActivityForResult(noAdTestIntent, 0);
            }
        });

        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putAnalyticsAttribute(ACTION_TAKEN, NO_THANKS_CLICKED);
                finish();
            }
        });

        //if user navigates away w/o clicking a button...e.g. pressing back
        Map<String, String> defaultValues = ImmutableMap.of(ACTION_TAKEN, NO_ACTION);
        setDefaultAttributesWithMap(defaultValues);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This finishes on every request and result code, including RESULT_CANCELED from pressing
        // back on NoAdTestActivity, so this screen never reappears after the test screen closes.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Hide Ads Purchase Page");
    }
}
