/*
 * Shows an upsell screen for one of four A/B tests and reports how the user responds. The
 * launching intent names the test under PW_PI_EXPERIMENT_TEST. onCreate binds the views, then
 * reads that test and its variation to choose the title, body text, button labels and which
 * buttons show. onStart and both buttons report checkpoints through ABTestManager. Upgrade opens
 * SorryFeatureNotReadyActivity for a result. When that returns, or when No Thanks is clicked, the
 * activity sets RESULT_OK and finishes, so the caller learns the flow has ended.
 */
package com.ixmevel.callevel.coaching;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.newrelic.agent.android.instrumentation.Trace;
import com.obvimex.enums.VesselEnums;

public class PrescribedGuidanceExperimentPurchaseIntentActivity extends BaseActivity
{

    private ImageView heroImage;
    private TextView upsellText;
    private Button purchaseIntentYesButton;
    private TextView purchaseIntentYesDetailsTextView;
    private Button purchaseIntentNoThanksButton;

    //Extras key for the AB test shown on this screen
    public static String PW_PI_EXPERIMENT_TEST = "pw_pi_experiment_test";
    /**
     * Prefix shared by every checkpoint name on this screen, so the view checkpoint is reported as
     * "Prescribed Guidance Purchase Intent - View".
     */
    private static String VIEW_CHECKPOINT_STRING = "Prescribed Guidance Purchase Intent - ";
    /**
     * Used only to start the not-ready screen; onActivityResult does not compare against it.
     */
    private static int SORRY_FEATURE_NOT_READY_REQUEST_CODE = 1;

    /**
     * Set in setupTestDetailsFromExtras and read by onStart, the click listener and
     * onActivityResult; its value picks the case in each of the switches on abTest below.
     */
    private ABTestManager.ABTest abTest;


    /**
     * One listener serves both buttons and tells them apart by view id; the button fields it reads
     * are assigned in setupUIElements during onCreate, before any click can arrive.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            //We are simulating a purchase intent - so here, trackConversion
            if (v.getId() == purchaseIntentYesButton.getId())
            {
                ABTestManager.reportCheckpoint(PrescribedGuidanceExperimentPurchaseIntentActivity.this, abTest, VIEW_CHECKPOINT_STRING + "Upgrade Clicked", null);
                //Don't track conversion for the slate content test
                if (abTest != ABTestManager.ABTest.PRESCRIBED_GUIDANCE_SLATE_CONTENT_TEST)
                {
                    // For the slate test, PrescribedGuidanceHeatTestFragment already tracks the
                    // conversion when its yes CTA launches this screen, so skipping it here avoids
                    // counting the same choice twice.
                    ABTestManager.trackConversion(PrescribedGuidanceExperimentPurchaseIntentActivity.this, abTest);
                }
                //Now present screen talking about sorry, feature not ready
                //We have the following tests
                // Goal Purchase
                // Plan Category Demand Test
                // Slate / Content Test
                // Plan Abandonment Test

                switch (abTest)
                {
                    // All four handled tests lead to the same not-ready screen, started for a
                    // result so that onActivityResult can close this screen once it returns.
                    case TRAINING_PLAN_ABANDONMENT:
                    case PRESCRIBED_GUIDANCE_GOAL_PURCHASE:
                    case PRESCRIBED_GUIDANCE_PLAN_CATEGORY_DEMAND:
                    case PRESCRIBED_GUIDANCE_SLATE_CONTENT_TEST:
                    {
                        Intent sorryIntent = new Intent(PrescribedGuidanceExperimentPurchaseIntentActivity.this, SorryFeatureNotReadyActivity.class);
                        sorryIntent.putExtra(SorryFeatureNotReadyActivity.SORRY_EXPERIMENT_TEST, abTest);
                        startActivityForResult(sorryIntent, SORRY_FEATURE_NOT_READY_REQUEST_CODE);
                        break;
                    }
                    // A test outside the four leaves the user on this screen with nothing
                    // launched.
                    default:
                        break;
                }
            }
            else if (v.getId() == purchaseIntentNoThanksButton.getId())
            {
                ABTestManager.reportCheckpoint(PrescribedGuidanceExperimentPurchaseIntentActivity.this, abTest, VIEW_CHECKPOINT_STRING + "No Clicked", null);
                //Here - what we do depends on the test involved
                // Goal Purchase
                // Plan Category Demand Test
                // Slate / Content Test
                // Plan Abandonment Test
                switch (abTest)
                {
                    // No Thanks returns RESULT_OK just as the Upgrade path does through
                    // onActivityResult, so a caller cannot tell the two apart by result code; only
                    // the checkpoints record which button was pressed.
                    case TRAINING_PLAN_ABANDONMENT:
                    case PRESCRIBED_GUIDANCE_GOAL_PURCHASE:
                    case PRESCRIBED_GUIDANCE_PLAN_CATEGORY_DEMAND:
                    case PRESCRIBED_GUIDANCE_SLATE_CONTENT_TEST:
                        setResult(Activity.RESULT_OK);
                        finish();
                        //We just send it back down the stack here
                        break;
                    default:
                        break;
                }
            }
        }
    };


    @Override
    @Trace
    protected void onStart()
    {
        super.onStart();
        // onStart follows onCreate, so abTest already holds the test from the extras; the view
        // checkpoint is reported on every start, including when the user comes back to this screen
        // from another activity.
        ABTestManager.reportCheckpoint(PrescribedGuidanceExperimentPurchaseIntentActivity.this, abTest, VIEW_CHECKPOINT_STRING + "View", null);
    }

    @Override
    @Trace
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescribed_guidance_purchase_intent);

        // Views must be bound first, because setupTestDetailsFromExtras writes text, images and
        // visibility into these fields.
        setupUIElements();
        Bundle intentExtras = getIntent().getExtras();
        setupTestDetailsFromExtras(intentExtras);
    }

    private void setupUIElements()
    {
        heroImage = (ImageView)findViewById(R.id.prescribedGuidancePurchaseIntentHeroImage);
        upsellText = (TextView)findViewById(R.id.prescribedGuidancePurchaseIntentTextView);
        purchaseIntentYesButton = (Button)findViewById(R.id.prescribedGuidancePurchaseIntentYesCta);
        purchaseIntentYesButton.setOnClickListener(clickListener);
        purchaseIntentNoThanksButton = (Button)findViewById(R.id.prescribedGuidancePurchaseIntentNoThanksCta);
        purchaseIntentNoThanksButton.setOnClickListener(clickListener);
        purchaseIntentYesDetailsTextView = (TextView)findViewById(R.id.prescribedGuidancePurchaseIntentYesDetailsTextView);
    }

    /**
     * With null extras nothing is read, abTest stays unset and every view keeps what the layout
     * defines.
     */
    private void setupTestDetailsFromExtras(Bundle intentExtras)
    {
        if (intentExtras != null)
        {
            // The extra holds the enum itself, which putExtra stores as a Serializable, so it is
            // read with get and cast; a value of another type under this key would throw
            // ClassCastException.
            abTest = (ABTestManager.ABTest)intentExtras.get(PrescribedGuidanceExperimentPurchaseIntentActivity.PW_PI_EXPERIMENT_TEST);
            // Looked up once, but only the plan category demand case reads it; the abandonment and
            // goal purchase cases query whichVariation again with their own test constant.
            VesselEnums.TestVariation testVariation = ABTestManager.whichVariation(this, abTest);

            //We have the following tests
            // Goal Purchase
            // Plan Category Demand Test
            // Slate / Content Test
            // Plan Abandonment Test
            //And the heroImage, upsellText, yesCTA, yesCTAText and noCTA


            switch (abTest)
            {
                // Abandonment keeps the No Thanks button, ends with the details line hidden, and
                // varies only the title and body text by variation.
                case TRAINING_PLAN_ABANDONMENT:
                {
                    heroImage.setImageResource(R.drawable.runner);
                    purchaseIntentYesButton.setText("UPGRADE FOR $9.99 / month");
                    purchaseIntentNoThanksButton.setText("NO THANKS");
                    purchaseIntentYesDetailsTextView.setVisibility(View.VISIBLE);
                    purchaseIntentYesDetailsTextView.setVisibility(View.GONE);
                    purchaseIntentNoThanksButton.setVisibility(View.VISIBLE);

                    //They all get a title and upsellText block
                    switch (ABTestManager.whichVariation(this, ABTestManager.ABTest.TRAINING_PLAN_ABANDONMENT))
                    {
                        // C and D get their own title and text; every other variation, including A
                        // and B, falls to the default branch.
                        case C:
                        {
                            setTitle("Build Me A Custom Plan");
                            upsellText.setText("We'll build you a custom plan that is adjusted every week and shows you exactly what you need to do next.");
                            break;
                        }
                        case D:
                        {
                            setTitle("Personalized Guidance");
                            upsellText.setText("We'll build a plan tailored specifically for your goal and will provide workouts every week showing you what to do.");
                            break;
                        }
                        default:
                        {
                            //A, B and all other variations....
                            setTitle("Show me what to do");
                            upsellText.setText("We'll build a plan tailored specifically for your goal and will provide workouts every week showing you what to do.");
                            break;
                        }
                    }
                    break;
                }
                case PRESCRIBED_GUIDANCE_GOAL_PURCHASE:
                {
                    heroImage.setImageResource(R.drawable.runner);
                    purchaseIntentYesButton.setText("UPGRADE FOR $9.99/MONTH");
                    purchaseIntentNoThanksButton.setText("NO THANKS");
                    purchaseIntentNoThanksButton.setVisibility(View.VISIBLE);
                    purchaseIntentYesDetailsTextView.setVisibility(View.GONE);

                    // Only goal purchase turns off the action bar's up arrow, so it does not
                    // appear on this screen for that test.
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);


                    //They all get a title and upsellText block
                    switch (ABTestManager.whichVariation(this, ABTestManager.ABTest.PRESCRIBED_GUIDANCE_GOAL_PURCHASE))
                    {
                        case C:
                        {
                            setTitle("Build Me A Custom Plan");
                            upsellText.setText("We'll build you a custom plan that is adjusted every week and shows you exactly what you need to do next.");
                            break;
                        }
                        case D:
                        {
                            setTitle("Personalized Guidance");
                            upsellText.setText("We'll build a plan tailored specifically for your goal and will provide workouts every week showing you what to do.");
                            break;
                        }
                        default:
                        {
                            //A, B and all other variations....
                            setTitle("Show Me What To Do!");
                            upsellText.setText("We'll build a plan tailored specifically for your goal and will provide workouts every week showing you what to do.");
                            break;
                        }
                    }
                    break;
                }
                // Plan category demand hides No Thanks, leaving Upgrade as the only button; its
                // body text for C and for the default branch differs from the other tests.
                case PRESCRIBED_GUIDANCE_PLAN_CATEGORY_DEMAND:
                {
                    //They all get a title and upsellText block
                    switch (testVariation)
                    {
                        case C:
                        {
                            setTitle("Build Me A Custom Plan");
                            upsellText.setText("We'll build you a custom plan that is adjusted every week and shows you exactly what to do for each workout.");
                            break;
                        }
                        case D:
                        {
                            setTitle("Personalized Guidance");
                            upsellText.setText("We'll build a plan tailored specifically for your goal and will provide workouts every week showing you what to do.");
                            break;
                        }
                        default:
                        {
                            //A, B and all other variations....
                            setTitle("Show Me What To Do!");
                            upsellText.setText("We'll build you a workout plan each week that adjusts as you go and shows you exactly what you should be doing.");
                            break;
                        }
                    }
                    purchaseIntentYesButton.setText("UPGRADE FOR $9.99/MONTH");
                    purchaseIntentYesDetailsTextView.setVisibility(View.GONE);
                    purchaseIntentNoThanksButton.setVisibility(View.GONE);
                    heroImage.setImageResource(R.drawable.runner);
                    break;
                }
                // Slate content ignores the variation, because PrescribedGuidanceHeatTestFragment
                // already varies its own screen by variation and launches this one from its yes
                // CTA.
                case PRESCRIBED_GUIDANCE_SLATE_CONTENT_TEST:
                {
                    setTitle("Build Me A Custom Plan");
                    upsellText.setText("We'll build you a custom plan that is adjusted every week and shows you exactly what to do for each workout.");
                    purchaseIntentYesButton.setText("UPGRADE FOR $9.99/MONTH");
                    purchaseIntentYesDetailsTextView.setVisibility(View.GONE);
                    //Don't show the no thanks button for this one
                    purchaseIntentNoThanksButton.setVisibility(View.GONE);
                    heroImage.setImageResource(R.drawable.runner);
                    break;
                }
                // Any other test leaves the title, text, images and buttons as the layout defines
                // them.
                default:
                    //Do nothing!
                    break;
            }
        }
    }

    /**
     * Neither requestCode nor resultCode is checked: whatever the not-ready screen returns, a
     * handled test closes this screen with RESULT_OK. When the heat test fragment started the
     * flow, its parent fragment receives that result under request code 20.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        //No matter which of these activities this was, we just finish right here
        //We just send it back down the stack here
        switch (abTest)
        {
            case TRAINING_PLAN_ABANDONMENT:
            case PRESCRIBED_GUIDANCE_GOAL_PURCHASE:
            case PRESCRIBED_GUIDANCE_PLAN_CATEGORY_DEMAND:
            case PRESCRIBED_GUIDANCE_SLATE_CONTENT_TEST:
            {
                setResult(Activity.RESULT_OK);
                finish();
                break;
            }
            default:
                //Do nothing!
                break;
        }

    }
}
