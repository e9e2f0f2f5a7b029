/*
 * Fills one page of the elite sign-up pager with an image and text chosen by the page type passed
 * in the arguments. It reads "infoPageType" and falls back to PERSONAL_GUIDANCE when no arguments
 * exist, then takes the branch that matches the type. Only INSIGHTS keeps the two header texts;
 * every other type hides them. For RX_WORKOUTS the content is not set until ABTestManager returns
 * a variation, and those callbacks post their view changes through runOnUiThread. A value that
 * matches no branch leaves the views as the layout defines them.
 */
package com.ixmevel.callevel.eliteSignup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.eliteSignup.EliteInfoViewPagerFragment.EliteInfoPageEnum;
import com.obvimex.enums.VesselEnums.TestVariation;
import com.obvimex.interfaces.ABListener;

public class EliteInfoPageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.elite_info_page_layout, container, false);

        // The same default is used when no arguments exist and, through getInt's fallback, when
        // the key is missing.
        int infoPageType = EliteInfoPageEnum.PERSONAL_GUIDANCE.getValue(); //init the page in case something goes wrong with the info type argument
        if (getArguments() != null) {
            infoPageType = getArguments().getInt("infoPageType", EliteInfoPageEnum.PERSONAL_GUIDANCE.getValue());
        }

        // The views are final because the anonymous listener and runnables in the RX_WORKOUTS
        // branch capture them.
        final TextView eliteInfoHeaderLeftText = (TextView) layout.findViewById(R.id.elite_info_header_left_text);
        final TextView eliteInfoHeaderRightText = (TextView) layout.findViewById(R.id.elite_info_header_right_text);
        final ImageView eliteInfoImage = (ImageView) layout.findViewById(R.id.elite_info_header_image);
        final TextView eliteInfoMainText = (TextView) layout.findViewById(R.id.elite_info_main_text);
        final TextView eliteInfoSubText = (TextView) layout.findViewById(R.id.elite_info_sub_text);

        // The only type that fills the left and right header texts instead of hiding them.
        if (infoPageType == EliteInfoPageEnum.INSIGHTS.getValue()) {
            eliteInfoHeaderLeftText.setText(R.string.elite_signup_page_2_header_text_1);
            eliteInfoHeaderRightText.setText(R.string.elite_signup_page_2_header_text_2);
            eliteInfoImage.setImageResource(R.drawable.elite_trends_image);
            eliteInfoMainText.setText(R.string.elite_signup_page_2_main_text);
            eliteInfoSubText.setText(R.string.elite_signup_page_2_sub_text);

        } else if (infoPageType == EliteInfoPageEnum.PERSONAL_GUIDANCE.getValue()) {
            eliteInfoHeaderLeftText.setVisibility(View.GONE);
            eliteInfoHeaderRightText.setVisibility(View.GONE);
            eliteInfoImage.setImageResource(R.drawable.elite_signup_guidance);
            eliteInfoMainText.setText(R.string.elite_signup_page_1_main_text);
            eliteInfoSubText.setText(R.string.elite_signup_page_1_sub_text);

        } else if (infoPageType == EliteInfoPageEnum.TRAINING_PLANS.getValue()) {
            eliteInfoHeaderLeftText.setVisibility(View.GONE);
            eliteInfoHeaderRightText.setVisibility(View.GONE);
            eliteInfoImage.setImageResource(R.drawable.elite_personalized_training_plan_img);
            eliteInfoMainText.setText(R.string.elite_signup_page_training_plans_main_text);
            eliteInfoSubText.setText(R.string.elite_signup_page_training_plans_sub_text);

        } else if (infoPageType == EliteInfoPageEnum.RUN_RANK.getValue()) {
            eliteInfoHeaderLeftText.setVisibility(View.GONE);
            eliteInfoHeaderRightText.setVisibility(View.GONE);
            eliteInfoImage.setImageResource(R.drawable.elite_run_rank_img);
            eliteInfoMainText.setText(R.string.elite_signup_page_run_rank_main_text);
            eliteInfoSubText.setText(R.string.elite_signup_page_run_rank_sub_text);

        } else if (infoPageType == EliteInfoPageEnum.RX_WORKOUTS.getValue()) {
            
            //listen for the test
    		ABTestManager.getVariationForTest(getActivity(), ABTestManager.ABTest.RX_ELITE_SIGNUP_CONTENT_TEST,  new ABListener() {
    			// Until one of these callbacks runs, the RX_WORKOUTS page shows whatever the
    			// layout holds, because nothing in this branch sets the views directly.
    			@Override
    			public void testAvailable(String testName,
    					final TestVariation variation) {
    				// Posting to the UI thread means the views are updated on the main thread,
    				// whatever thread delivers the variation.
    				getActivity().runOnUiThread(new Runnable() {
    					@Override
    					public void run() {
    						 // Variation A gets the standard copy, and every other variation gets
    						 // the _alt strings; the image is the same for both.
    						 if (variation == TestVariation.A) {
    							 eliteInfoHeaderLeftText.setVisibility(View.GONE);
    						     eliteInfoHeaderRightText.setVisibility(View.GONE);
    						     eliteInfoImage.setImageResource(R.drawable.elite_rx_workout_img);
    						     eliteInfoMainText.setText(R.string.elite_signup_page_rx_workouts_main_text);
    						     eliteInfoSubText.setText(R.string.elite_signup_page_rx_workouts_sub_text);
    						 } else {
    							 //You get a bit different wording for each variation
    							 eliteInfoHeaderLeftText.setVisibility(View.GONE);
    						     eliteInfoHeaderRightText.setVisibility(View.GONE);
    						     eliteInfoImage.setImageResource(R.drawable.elite_rx_workout_img);
    						     eliteInfoMainText.setText(R.string.elite_signup_page_rx_workouts_main_text_alt);
    						     eliteInfoSubText.setText(R.string.elite_signup_page_rx_workouts_sub_text_alt);
    						     
    						 }
    					}
    				});

    			}
    			
    			@Override
    			public void testNotAvailable(TestVariation var) {
    				getActivity().runOnUiThread(new Runnable() {
    					
    					@Override
    					public void run() {
    						eliteInfoHeaderLeftText.setVisibility(View.GONE);
   						     eliteInfoHeaderRightText.setVisibility(View.GONE);
   						     eliteInfoImage.setImageResource(R.drawable.elite_rx_workout_img);
   						     eliteInfoMainText.setText(R.string.elite_signup_page_rx_workouts_main_text);
   						     eliteInfoSubText.setText(R.string.elite_signup_page_rx_workouts_sub_text);
    					}
    				});
    				
    			}
    		});
            
        } else if (infoPageType == EliteInfoPageEnum.OTHER.getValue()) {
            // Uses its own image and the page 3 strings, with the header texts hidden as on most
            // pages.
            eliteInfoHeaderLeftText.setVisibility(View.GONE);
            eliteInfoHeaderRightText.setVisibility(View.GONE);
            eliteInfoImage.setImageResource(R.drawable.elite_signup_theking);
            eliteInfoMainText.setText(R.string.elite_signup_page_3_main_text);
            eliteInfoSubText.setText(R.string.elite_signup_page_3_sub_text);
        }

        return layout;
    }
}
