/*
 * Hosts TrainingPlanFragment for one scheduled plan. It reads the redirect destination and plan
 * from the launching intent and passes both on as fragment arguments. The fragment is added only
 * when the activity is first created.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseFragmentActivity;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

public class TrainingPlanActivity extends BaseFragmentActivity {

	private Class<?> redirectClass = CalleVelActivity.class;

    @Override
    public Optional<String> getViewEventName() {
        return Optional.fromNullable("Training Plan Activity");
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle savedInstances = getIntent().getExtras();
		if (savedInstances != null) {
			try {
				String defaultRedirectClass = this.redirectClass.getName();
				// A missing key keeps the default, and an unresolvable name leaves the field
				// unchanged because forName throws before assignment.
				this.redirectClass = Class.forName(savedInstances.containsKey("redirectClassKey") ?
						savedInstances.getString("redirectClassKey") :
							defaultRedirectClass);
			} catch (ClassNotFoundException e) {
			}
		}

		setContentView(R.layout.training_plan_activity);

		Bundle args = new Bundle();
		args.putString("redirectClassKey", redirectClass.getName());
		// The plan is forwarded as-is from the intent to the fragment under the same key.
		args.putParcelable("com.ixmevel.callevel.coaching.ScheduledClass", getIntent().getParcelableExtra("com.ixmevel.callevel.coaching.ScheduledClass"));
		androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
		androidx.fragment.app.Fragment fragment = androidx.fragment.app.Fragment
			.instantiate(this, TrainingPlanFragment.class.getName(), args);
		
		// On recreation the fragment manager restores the earlier fragment itself, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			transaction.add(R.id.fragmentContainer, fragment).commit();
		}
	}
}
