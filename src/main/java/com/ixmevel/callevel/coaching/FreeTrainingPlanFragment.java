/*
 * Step one of a three-step plan signup: reuses the parent fragment's plan details layout and
 * relabels its main button and page header. A main-button click sends only the plan's
 * TrainingClass on to start-date selection.
 */
package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.pro.R;

/** Implementation of AbstractTrainingPlanFragment for displaying detailed information about a free workout plan */
public final class FreeTrainingPlanFragment extends AbstractTrainingPlanFragment {
	public static final String EXTRA_SCHEDULED_CLASS = "com.ixmevel.callevel.coaching.ScheduledClass";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		Button mainActionButton = (Button)(layout.findViewById(R.id.mainAction));
		mainActionButton.setText(R.string.planSignup_chooseYourStartDate);
		
		OneLineCellHeaderLeftRightText pageHeader = (OneLineCellHeaderLeftRightText)layout.findViewById(R.id.pageHeader);
		pageHeader.setLeftText(getString(R.string.planSignup_planDetailsTitle));
		// The header's right text gets step 1 of 3 through the string's two format arguments.
		pageHeader.setRightText(getString(R.string.planSignup_stepNumber, 1, 3));
		return layout;
	}
	
	@Override
	public void onMainActionButtonClick(View v){
		// The next screen gets the TrainingClass under the literal key TrainingClass rather than
		// the whole ScheduledClass.
		Intent signupIntent = 
        		new Intent(getSherlockActivity(), SelectPlanStartDateActivity.class).
        		putExtra("TrainingClass", scheduledClass.getTrainingClass());
        startActivity(signupIntent);
	}
	
}
