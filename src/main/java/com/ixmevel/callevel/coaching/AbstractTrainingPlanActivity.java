/*
 * Displays one scheduled training plan from the ScheduledClass passed in the launching intent: its
 * class icon, its name, and a size line built from the database's session count and the class's
 * day count. The trainer row is hidden for sponsored classes. Click handlers forward the same
 * ScheduledClass, or its trainer, to the session, summary and trainer screens, and each concrete
 * subclass supplies the main button's action.
 */
package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.pro.R;

/** Abstract class representing an activity that shows plan-specific information. */
abstract class AbstractTrainingPlanActivity extends BaseActivity {
	public static final String EXTRA_SCHEDULED_CLASS = "com.ixmevel.callevel.coaching.ScheduledClass";
	
	protected DatabaseManager db;
	protected ScheduledClass scheduledClass;
	
	public abstract void onMainActionButtonClick(View v);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training_plan_details);
		
		// Opened before the size line is built, since that line asks the database for the class's
		// session count.
		db = DatabaseManager.openDatabase(this);
		
        // The intent must carry extras holding a ScheduledClass under EXTRA_SCHEDULED_CLASS;
        // without them a NullPointerException is thrown here or on the next line.
        scheduledClass = (ScheduledClass)getIntent().getExtras().getParcelable(EXTRA_SCHEDULED_CLASS);
        TrainingClass trainingClass = scheduledClass.getTrainingClass();
        
		//add class image
		ImageView iconView = (ImageView)findViewById(R.id.icon);
		iconView.setImageResource(trainingClass.getLargeIconID());
		
		//add number of training sessions and days of the plan
		TextView sizeView = (TextView)findViewById(R.id.size);
		sizeView.setText(String.format(getString(R.string.trainingPlan_planSize), 
				db.getNumTrainingSessions(trainingClass.getId()), trainingClass.getDays()));
		
		//add name
		TextView nameView = (TextView)findViewById(R.id.name);
		nameView.setText(trainingClass.getName());
		
		if(trainingClass.isRKSponsored()) {
			findViewById(R.id.trainerDescription).setVisibility(View.GONE);
		}
		
	}

	public void onWorkoutScheduleClick(View v){
		Intent showTrainingSession = new Intent(this, TrainingSessionActivity.class);
		// The session screen receives the class under the literal key scheduledClass, not under
		// EXTRA_SCHEDULED_CLASS.
		showTrainingSession.putExtra("scheduledClass", scheduledClass);
		startActivity(showTrainingSession);
	}
	
	public void onPlanDescriptionClick(View v){
        Intent explainSignupIntent = new Intent(this, TrainingPlanSummaryActivity.class);
        explainSignupIntent.putExtra(EXTRA_SCHEDULED_CLASS, scheduledClass);
        startActivity(explainSignupIntent);
	}
	
	public void onTrainerDescriptionClick(View v){
		Intent showThisTrainer = new Intent(getApplicationContext(), TrainerSummaryActivity.class);        
		showThisTrainer.putExtra("com.ixmevel.callevel.coaching.Trainer", scheduledClass.getTrainingClass().getTrainer());
        startActivity(showThisTrainer);
	}
}
