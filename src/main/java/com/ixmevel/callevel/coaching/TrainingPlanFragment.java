/*
 * Detail screen for an active plan whose main button opens the next workout. Each onResume asks
 * the database for the plan's next session and workout, and the button is shown only when one
 * exists. A tap sends the workout, session, plan and redirect name to ViewWorkoutActivity.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.training.ViewWorkoutActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public final class TrainingPlanFragment extends AbstractTrainingPlanFragment {

	private TextView loadNextWorkoutButton;

	private TrainingSession nextSession;
	private Workout nextWorkout;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		loadNextWorkoutButton = (TextView) view.findViewById(R.id.mainAction);
		loadNextWorkoutButton.setText(R.string.trainingPlan_loadNextWorkout);

		// The page header in the shared layout is hidden on this screen.
		view.findViewById(R.id.pageHeader).setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onMainActionButtonClick(View view) {
		Intent intent = new Intent(getActivity(), ViewWorkoutActivity.class);
		intent.putExtra("redirectClassKey", redirectClass.getName());
		// Relies on onResume having found a next workout; the button is hidden otherwise, so taps
		// only reach here when both are set.
		intent.putExtra("workoutId", nextWorkout.getId());
		intent.putExtra("trainingSessionId", nextSession.getId());
		intent.putExtra("scheduledClass", scheduledClass);
		startActivity(intent);
	}

	public void onResume() {
		super.onResume();

		// Requeried on every resume, so coming back from a finished workout moves the button on to
		// the next session or hides it.
		nextSession = db.getNextTrainingSession(scheduledClass.getId(), scheduledClass.getTrainingClass().getId());
		nextWorkout = nextSession != null ? nextSession.getWorkout() : null;

		if (nextWorkout != null) {
			loadNextWorkoutButton.setVisibility(View.VISIBLE);
		} else {
			loadNextWorkoutButton.setVisibility(View.GONE);
		}
	}
}
