/*
 * Shows the training plan legend screen by inflating the help layout and turning on second-line
 * wrapping for the four legend cells: completed, skipped, missed and to do.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.component.TwoLineDisplayCellWithIcon;
import com.ixmevel.callevel.pro.R;

public class SelectTrainingPlanHelpActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_training_plan_help);
		
		// These lookups need setContentView to have run first; otherwise findViewById finds
		// nothing and the calls below fail.
		TwoLineDisplayCellWithIcon completed = (TwoLineDisplayCellWithIcon)findViewById(R.id.coaching_legend_completed);
		TwoLineDisplayCellWithIcon skipped = (TwoLineDisplayCellWithIcon)findViewById(R.id.coaching_legend_skipped);
		TwoLineDisplayCellWithIcon missed = (TwoLineDisplayCellWithIcon)findViewById(R.id.coaching_legend_missed);
		TwoLineDisplayCellWithIcon todo = (TwoLineDisplayCellWithIcon)findViewById(R.id.coaching_legend_todo);
		
		completed.setSecondLineWrap();
		skipped.setSecondLineWrap();
		missed.setSecondLineWrap();
		todo.setSecondLineWrap(); 
	}
}
