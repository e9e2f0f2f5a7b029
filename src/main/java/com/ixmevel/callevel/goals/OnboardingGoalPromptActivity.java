/*
 * Runs the onboarding goal prompt as two pages swapped inside one fragment container. It opens on
 * the CREATE_GOAL page. That page's CTA opens SelectGoalActivity with request code 40, and an OK
 * result swaps in the GOAL_CREATED page, hides the up button and sets this activity's result to
 * RESULT_OK. The GOAL_CREATED CTA and the Skip action both start
 * OnboardingEliteIntroductionActivity. Each path overwrites the "Button Pressed" analytics
 * attribute, which starts as "None".
 */
package com.ixmevel.callevel.goals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.onboarding.OnboardingEliteIntroductionActivity;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class OnboardingGoalPromptActivity extends BaseActivity implements OnboardingGoalPromptFragment.OnboardingGoalPromptFragmentListener {
    /**
     * The analytics attribute key and the values that each exit path records under it.
     */
    private final String BUTTON_PRESSED = "Button Pressed";
    private final String BUTTON_PRESSED_SKIP = "Skip";
    private final String BUTTON_PRESSED_NONE = "None";
    private final String BUTTON_PRESSED_SET_A_GOAL = "Set a goal";
    private final String BUTTON_PRESSED_OK_GOT_IT = "Ok, got it";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_onboarding_goal_prompt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        boolean retValue;
        switch (item.getItemId()){
            case R.id.action_skip:
                putAnalyticsAttribute(BUTTON_PRESSED, BUTTON_PRESSED_SKIP);

                // skipping moves straight on to the Elite introduction
                moveToUpsellStep();
                // Returning true tells the framework that the skip action was handled here.
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every visit starts with "None", so a screen left without any button press still reports
        // a value.
        Map<String, String> defaultAttributes = new HashMap<String, String>();
        defaultAttributes.put(BUTTON_PRESSED, BUTTON_PRESSED_NONE);
        setDefaultAttributesWithMap(defaultAttributes);

        setContentView(R.layout.activity_onboarding_goal_prompt);

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The activity opens on the CREATE_GOAL page; a restored page is kept as it was.
            ft.replace(R.id.onboarding_goal_prompt_content, OnboardingGoalPromptFragment.newInstance(OnboardingGoalPromptFragment.GoalPromptPageState.CREATE_GOAL));
            ft.commit();
        }
    }

    @Override
    public void ctaPressed(OnboardingGoalPromptFragment.GoalPromptPageState pageState) {
        // The switch has no default. Both enum constants have a case, so a new page state would do
        // nothing here until a case is added.
        switch (pageState) {
            case CREATE_GOAL:
                putAnalyticsAttribute(BUTTON_PRESSED, BUTTON_PRESSED_SET_A_GOAL);

                Intent selectGoalIntent = new Intent(this, SelectGoalActivity.class);
                selectGoalIntent.putExtra("referringSource", "Onboarding Goal Prompt");
                selectGoalIntent.putExtra("showToastExtra", false);
                selectGoalIntent.putExtra("showRxUpsellExtra", false);
                // Request code 40 must match the check in onActivityResult, or the goal-created
                // page never appears.
                startActivityForResult(selectGoalIntent, 40);
                break;
            case GOAL_CREATED:
                putAnalyticsAttribute(BUTTON_PRESSED, BUTTON_PRESSED_OK_GOT_IT);

                moveToUpsellStep();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: if goal selection returns RESULT_CANCELED, nothing changes and the CREATE_GOAL
        // page stays in place.
        if(requestCode == 40 && resultCode == RESULT_OK) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Replacing the fragment leaves one page in the container. The new page also sets the
            // activity title.
            ft.replace(R.id.onboarding_goal_prompt_content, OnboardingGoalPromptFragment.newInstance(OnboardingGoalPromptFragment.GoalPromptPageState.GOAL_CREATED));
            ft.commit();

            // RESULT_OK is reported to the caller once a goal exists, even if the user then skips
            // the upsell step.
            setResult(RESULT_OK);
        }
    }

    private void moveToUpsellStep() {
        Intent intent = new Intent(this, OnboardingEliteIntroductionActivity.class);
        // The activity is not finished here, so it stays on the back stack beneath the Elite
        // introduction.
        startActivity(intent);
    }

    @Override
    public Optional<String> getViewEventName() {
        // The literal is never null, so the Optional is always present.
        return Optional.fromNullable("Onboarding Goal Prompt");
    }
}
