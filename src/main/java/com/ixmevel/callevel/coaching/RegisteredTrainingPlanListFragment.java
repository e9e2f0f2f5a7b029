/*
 * Lists the plans the user is registered for, taken as a ScheduledClass list from the fragment
 * arguments. Tapping a row opens TrainingPlanActivity for that plan, passing along the redirect
 * destination read from the arguments in onCreate.
 */
package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.pro.R;

public final class RegisteredTrainingPlanListFragment extends AbstractTrainingPlanListFragment {
	private Class<?> redirectClass = CalleVelActivity.class;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle savedInstances = getArguments();
		if (savedInstances != null) {
			try {
				String defaultRedirectClass = this.redirectClass.getName();
				// If the name cannot be resolved, the exception comes before assignment and
				// CalleVelActivity stays as the destination.
				this.redirectClass = Class.forName(savedInstances.containsKey("redirectClassKey") ?
						savedInstances.getString("redirectClassKey") :
							defaultRedirectClass);
			} catch (ClassNotFoundException e) {
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		// With no container, no layout is inflated and null is returned, but the adapter is still
		// set.
		if (container != null) {
			view = inflater.inflate(R.layout.registered_training_plan_list, container, false);
		}

		// The arguments must hold the plan list under this key; the adapter loads the session
		// counts at this point.
		setListAdapter(new PlansAdapter(getArguments().<ScheduledClass>getParcelableArrayList("com.ixmevel.callevel.coaching.ScheduledClass")));

		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), TrainingPlanActivity.class);
		intent.putExtra("redirectClassKey", redirectClass.getName());
		// The clicked row's ScheduledClass and the redirect name are the two extras
		// TrainingPlanActivity reads.
		intent.putExtra("com.ixmevel.callevel.coaching.ScheduledClass", (ScheduledClass) getListAdapter().getItem(position));
		startActivity(intent);
	}
}
