/*
 * Shows one scheduled training plan's details: its goal icon, name, session count and length in
 * days, with links to the session list, plan summary and trainer page, plus a main action button.
 * onCreate reads the redirect destination from the fragment arguments. onCreateView then opens the
 * database and reads the ScheduledClass, and onClick and subclasses rely on both fields. Each link
 * opens an activity, passing the scheduled class or trainer as an extra. The main button's meaning
 * is left to subclasses through onMainActionButtonClick.
 */
package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;

abstract class AbstractTrainingPlanFragment extends BaseFragment implements View.OnClickListener {
	protected DatabaseManager db;
	protected ScheduledClass scheduledClass;

	/**
	 * This is the destination handed on to later screens as "redirectClassKey". It stays
	 * CalleVelActivity unless the arguments name another class.
	 */
	protected Class<?> redirectClass = CalleVelActivity.class;

	/**
	 * Routes taps by view id to three screens. The session list gets the redirect name and the
	 * plan under the short key "scheduledClass", while the summary screen gets the plan under the
	 * fully qualified key. Any other id is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.workoutSchedule:
			Intent intent = new Intent(getActivity(), TrainingSessionListActivity.class);
			intent.putExtra("redirectClassKey", redirectClass.getName());
			intent.putExtra("scheduledClass", scheduledClass);
			LogUtil.d(this.getClass().getSimpleName(), "launching TrainingSessionListActivity with redirectClass = "
					+ redirectClass.getName());
			startActivity(intent);
			break;
		case R.id.planDescription:
			Intent explain = new Intent(getActivity(), TrainingPlanSummaryActivity.class);
			explain.putExtra("com.ixmevel.callevel.coaching.ScheduledClass", scheduledClass);
			startActivity(explain);
			break;
		case R.id.trainerDescription:
			Intent trainer = new Intent(getActivity(), TrainerSummaryActivity.class);
			// Only the trainer's Sponsor object is sent, not the whole plan; this row is hidden
			// for CalleVel-sponsored plans, so it is only tappable for other trainers.
			trainer.putExtra("com.ixmevel.callevel.coaching.Trainer", this.scheduledClass.getTrainingClass().getTrainer());
			startActivity(trainer);
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle savedInstances = getArguments();
		if (savedInstances != null) {
			try {
				// Without the key, forName resolves the current default name back to itself. If
				// the name cannot be resolved, forName throws before the assignment, so the field
				// keeps CalleVelActivity.
				String defaultRedirectClass = this.redirectClass.getName();
				this.redirectClass = Class.forName(savedInstances.containsKey("redirectClassKey") ?
						savedInstances.getString("redirectClassKey") :
							defaultRedirectClass);
			} catch (ClassNotFoundException e) {
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.training_plan_details, container, false);

		db = DatabaseManager.openDatabase(getActivity());


		// The arguments must carry this ScheduledClass; a missing bundle or entry fails here or on
		// the next line.
		scheduledClass = getArguments().<ScheduledClass>getParcelable("com.ixmevel.callevel.coaching.ScheduledClass");
		TrainingClass tc = scheduledClass.getTrainingClass();

		ImageView trainingPlanIcon = (ImageView) rootView.findViewById(R.id.icon);
		trainingPlanIcon.setImageResource(tc.getLargeIconID());

		TextView size = (TextView) rootView.findViewById(R.id.size);
		int numTrainingSessions = db.getNumTrainingSessions(tc.getId());
		// Builds the size line from two plural phrases, the session count from the database and
		// the plan's day count; with 12 sessions and 28 days, each number picks its own plural
		// form before both are inserted into the list string.
		String visualSize = getString(
				R.string.training_plan_list_daysSession_string,
				getResources().getQuantityString(R.plurals.training_plan_session_count, numTrainingSessions, numTrainingSessions),
				getResources().getQuantityString(R.plurals.training_plan_day_duration, tc.getDays(), tc.getDays()));
		size.setText(visualSize);

		TextView name = (TextView) rootView.findViewById(R.id.name);
		name.setText(tc.getName());

		rootView.findViewById(R.id.workoutSchedule).setOnClickListener(this);
		rootView.findViewById(R.id.planDescription).setOnClickListener(this);
		View trainer = rootView.findViewById(R.id.trainerDescription);
		trainer.setOnClickListener(this);

		// The trainer link is hidden when the plan's trainer is CalleVel itself.
		if (tc.isRKSponsored()) {
			trainer.setVisibility(View.GONE);
		}

		rootView.findViewById(R.id.mainAction).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AbstractTrainingPlanFragment.this.onMainActionButtonClick(view);
			}
		});

		return rootView;
	}

	/**
	 * Called when the mainAction view is tapped; each subclass decides what the button does and
	 * sets its label.
	 */
	public abstract void onMainActionButtonClick(View view);

	/** The host activity (the action bar activity's name in the plan screens). */
	protected androidx.fragment.app.FragmentActivity getSherlockActivity() {
		return getActivity();
	}
}
