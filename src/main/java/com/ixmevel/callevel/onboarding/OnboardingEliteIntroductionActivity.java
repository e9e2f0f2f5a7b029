/*
 * Onboarding screen that offers the elite upgrade and lets the user sign up, decline with "not
 * now" or skip from the menu. Each choice records the pressed button as an analytics attribute,
 * and every path ends in moveToNextScreen. The base class's useUpdatedFlow check picks the layout
 * variant and title, and it also decides where the user goes next. Back is disabled, so these
 * three choices are the only way forward.
 */
package com.ixmevel.callevel.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class OnboardingEliteIntroductionActivity extends BaseOnboardingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutResourceToUse = getLayoutForTest(R.layout.activity_onboarding_elite_introduction, R.layout.activity_onboarding_elite_introduction_v2);

        setContentView(layoutResourceToUse);
        // Binding has to follow setContentView because the button lookups need the inflated
        // layout.
        ButterKnife.bind(this);

        if(useUpdatedFlow()){
            getSupportActionBar().setTitle("");
        }

        // Hiding the up affordance goes with the disabled back button, so the user can't step back
        // out of onboarding.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        // Seeds "Button Pressed" with "None" before any button has been tapped.
        setDefaultAttributesWithMap(ImmutableMap.<String, String>of("Button Pressed", "None"));

        ABTestManager.reportCheckpoint(this, ABTestManager.ABTest.ONBOARDING_REDESIGNED_FLOW, "Onboarding Flow Test - Elite Introduction Screen", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the flow assignment is set again each time the screen returns.
        putAnalyticsAttribute("Onboarding Flow Test Assignment", getFlowTestString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_onboarding_introduction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if(item.getItemId() == R.id.menu_skip){
            moveToNextScreen();
            putAnalyticsAttribute("Button Pressed", "Skip");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Onboarding - Elite Upsell");
    }

    @OnClick(R.id.elite_signup_button)
    public void eliteSignupButtonClicked(final View view){

        final Intent intent = new Intent(this, EliteSignupActivity.class);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("extraPurchaseChannel", (Parcelable) PurchaseChannel.ONBOARDING_ELITE_INTRODUCTION);
        intent.putExtra("redirectAfterPurchase", EliteSignupActivity.EliteSignupCompletionPageEnum.START_SCREEN.getValue());
        // Request code 1301 is what onActivityResult checks to continue after signup.
        startActivityForResult(intent, 1301);

        putAnalyticsAttribute("Button Pressed", "Upgrade");
    }

    @OnClick(R.id.elite_not_now_button)
    public void notNowButtonClicked(final View view){
        moveToNextScreen();
        putAnalyticsAttribute("Button Pressed", "No Thanks");
    }

    /**
     * No call to super, so pressing back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        // disabled
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so a cancelled signup moves on just like a completed one.
        if(requestCode == 1301){
            moveToNextScreen();
        }
    }

    /**
     * Starts the next step without finishing this activity, which stays in the back stack.
     */
    private void moveToNextScreen(){
        if(useUpdatedFlow()){
            launchCalleVel(this);
        } else {

            //Go to the next onboarding screen
            final Intent intent = new Intent(this, Onboarding14DayChallengeActivity.class);
            startActivity(intent);
        }

    }


}
