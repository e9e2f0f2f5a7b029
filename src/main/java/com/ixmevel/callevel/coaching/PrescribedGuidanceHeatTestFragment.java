package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.newrelic.agent.android.instrumentation.Trace;
import com.obvimex.enums.VesselEnums;

/**
 * Blank slate screen for the slate content test. The variation passed in TESTVARIATION_ARG decides
 * which CTA plays which role and what text each shows.
 */
public class PrescribedGuidanceHeatTestFragment extends BaseFragment
{
    private View mainView;
    private Button blankSlateYesCta;
    private TextView blankSlateYesTextView;
    private Button blankSlateNoThanksCta;
    private TextView blankSlateNoTextView;
    private TextView dVariantUpsellText;

    private static String VIEW_CHECKPOINT_STRING = "Prescribed Guidance Plan Blank Slate - ";

    private VesselEnums.TestVariation testVariation;

    /**
     * Argument key whose value is the variation name as a string. It is parsed with
     * TestVariation.valueOf, so it must match a constant name exactly.
     */
    public static String TESTVARIATION_ARG = "testVariation";

    /**
     * Request code the parent fragment uses when it launches the purchase intent screen.
     */
    public static int PLAN_BLANK_SLATE_TEST_COMPLETED_REQUEST_CODE = 20;

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // In variation C the yes field is bound to the layout's "no" view. Ids are therefore
            // compared against the bound fields, not the layout roles.
            if (v.getId() == blankSlateYesCta.getId())
            {
                //Treat this as having completed the blank slate content test
                RKPreferenceManager.getInstance(getActivity()).setHasCompletedPlanBlankSlateContentTest(true);
                ABTestManager.reportCheckpoint(getActivity(), ABTestManager.ABTest.PRESCRIBED_GUIDANCE_SLATE_CONTENT_TEST, VIEW_CHECKPOINT_STRING + "Get Personalized Plan Clicked", null);
                //No matter what variation - this is a "yes purchase" action, so track a conversion
                ABTestManager.trackConversion(getActivity(), ABTestManager.ABTest.PRESCRIBED_GUIDANCE_SLATE_CONTENT_TEST);
                //Show the purchase intent screen for the slate content test
                Intent intent = new Intent(getActivity(), PrescribedGuidanceExperimentPurchaseIntentActivity.class);
                intent.putExtra(PrescribedGuidanceExperimentPurchaseIntentActivity.PW_PI_EXPERIMENT_TEST, ABTestManager.ABTest.PRESCRIBED_GUIDANCE_SLATE_CONTENT_TEST);

                // This fragment must be nested inside a parent fragment for this call to have a
                // target.
                getParentFragment().startActivityForResult(intent, PLAN_BLANK_SLATE_TEST_COMPLETED_REQUEST_CODE); //Started from the parent fragment so that it receives the result

            }
            else
            if (v.getId() == blankSlateNoThanksCta.getId())
            {
                //Open the generic training plan onboarding
                ABTestManager.reportCheckpoint(getActivity(), ABTestManager.ABTest.PRESCRIBED_GUIDANCE_SLATE_CONTENT_TEST, VIEW_CHECKPOINT_STRING + "Browse Generic Clicked", null);
                // No result is expected from the generic onboarding, so a plain startActivity is
                // used.
                Intent intent = new Intent(getActivity(), DummyTrainingOnboardingActivity.class);
                startActivity(intent);
            }

        }
    };

    public static PrescribedGuidanceHeatTestFragment newInstance()
    {
        return new PrescribedGuidanceHeatTestFragment();
    }

    /**
     * Binding and text run on every resume, after onCreateView has set mainView. Listeners and
     * text are simply set again each time.
     */
    @Override
    @Trace
    public void onResume()
    {
        super.onResume();

        setupUIElementsAndClickHandlers();
        setupTextForVersions();
    }

    @Override
    @Trace
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without this argument testVariation stays unset, yet both setup methods in onResume
        // switch on it.
        if ((args != null) && (args.containsKey(TESTVARIATION_ARG)))
        {
            // valueOf throws IllegalArgumentException for a name that is not a TestVariation
            // constant.
            testVariation = VesselEnums.TestVariation.valueOf(args.getString(TESTVARIATION_ARG));
        }
    }

    @Override
    @Trace
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // mainView is kept so the views can be looked up later in onResume.
        mainView = inflater.inflate(R.layout.fragment_prescribed_guidance_plan_blank_slate_test, container, false);
        ImageView blankSlateFeatureImage = (ImageView)mainView.findViewById(R.id.planBlankSlateImageView);
        //We are going to stick an image that is just a blank indicator that they don't have a plan here

        blankSlateFeatureImage.setImageResource(R.drawable.prescribed_guidance_no_plans);
        return mainView;
    }

    public void setupUIElementsAndClickHandlers()
    {
        //Bind the CTAs and text views based on the testVariation

        switch (testVariation)
        {
            // B, D and E use the layout's yes and no views in their own roles. Only these
            // variations bind dVariantUpsellText.
            case B:
            case D:
            case E:
            {
                blankSlateYesCta = (Button)mainView.findViewById(R.id.planBlankSlateYesCTA);
                blankSlateYesCta.setOnClickListener(clickListener);
                blankSlateYesTextView = (TextView)mainView.findViewById(R.id.planBlankSlateYesTextView);
                blankSlateNoThanksCta = (Button)mainView.findViewById(R.id.planBlankSlateNoCTA);
                blankSlateNoThanksCta.setOnClickListener(clickListener);
                blankSlateNoTextView = (TextView)mainView.findViewById(R.id.planBlankSlateNoTextView);
                dVariantUpsellText = (TextView)mainView.findViewById(R.id.planBlankSlateDVariantUpsellTextView);
                break;
            }
            case C:
            {
                //C swaps the positions of the yes and no CTAs

                blankSlateYesCta = (Button)mainView.findViewById(R.id.planBlankSlateNoCTA);
                // With the fields swapped, the listener and the text setters follow the role, not
                // the position in the layout.
                blankSlateYesCta.setOnClickListener(clickListener);
                blankSlateYesTextView = (TextView)mainView.findViewById(R.id.planBlankSlateNoTextView);
                blankSlateNoThanksCta = (Button)mainView.findViewById(R.id.planBlankSlateYesCTA);
                blankSlateNoThanksCta.setOnClickListener(clickListener);
                blankSlateNoTextView = (TextView)mainView.findViewById(R.id.planBlankSlateYesTextView);
                break;
            }
            // Any other variation binds nothing, so the CTA fields stay null.
            default:
                //Do nothing!

        }
    }

    public void setupTextForVersions()
    {
        switch (testVariation)
        {
            //All of the following have the same text in them (slightly re-ordered)
            case B:
            case C:
            {
                //GET A PERSONALIZED PLAN
                //Get personalized workouts that change with you every week.
                //
                //BROWSE GENERIC PLANS
                //Browse generic, fixed training plans.

                blankSlateYesCta.setText("GET A PERSONALIZED PLAN");
                blankSlateYesTextView.setText("Get personalized workouts that change with you every week.");
                blankSlateNoThanksCta.setText("BROWSE GENERIC PLANS");
                blankSlateNoTextView.setText("Browse generic, fixed training plans.");
                break;
            }
            // D hides both detail lines and shows dVariantUpsellText in their place. That view is
            // bound only for B, D and E.
            case D:
            {
                //GET A PERSONALIZED PLAN
                //
                //GET A GENERIC PLAN

                blankSlateYesCta.setText("GET A PERSONALIZED PLAN");
                blankSlateNoThanksCta.setText("GET A GENERIC PLAN");
                blankSlateYesTextView.setVisibility(View.GONE);
                blankSlateNoTextView.setVisibility(View.GONE);
                dVariantUpsellText.setVisibility(View.VISIBLE);
                break;
            }
            case E:
            {
                //GET A CUSTOM-BUILT PLAN
                //    Get custom workouts that change with you every week.
                //
                //GET A GENERIC PLAN
                //    Get a generic, fixed training plan

                blankSlateYesCta.setText("GET A CUSTOM-BUILT PLAN");
                blankSlateYesTextView.setText("Get custom workouts that change with you every week.");
                blankSlateNoThanksCta.setText("GET A GENERIC PLAN");
                blankSlateNoTextView.setText("Get a generic, fixed training plan");
            }
            default:
                //Do nothing!
        }
    }
}
