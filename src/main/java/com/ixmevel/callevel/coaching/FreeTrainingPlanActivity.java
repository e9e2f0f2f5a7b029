/*
 * Hosts FreeTrainingPlanFragment in a single container and hands it the ScheduledClass extra from
 * the launching intent as a fragment argument under the same key.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.ixmevel.callevel.ui.base.BaseFragmentActivity;
import com.ixmevel.callevel.pro.R;

/** Activity for showing FreeTrainingPlanFragment. */
public class FreeTrainingPlanActivity extends BaseFragmentActivity {
	public static final String EXTRA_SCHEDULED_CLASS = "com.ixmevel.callevel.coaching.ScheduledClass";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);
		
		Bundle args = new Bundle();
        args.putParcelable(EXTRA_SCHEDULED_CLASS, getIntent().getParcelableExtra(EXTRA_SCHEDULED_CLASS));
		
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
        getSupportFragmentManager().
     	   beginTransaction().
     	   add(R.id.fragmentContainer, Fragment.instantiate(FreeTrainingPlanActivity.this, FreeTrainingPlanFragment.class.getName(), args)).
     	   commit();
        }
	}
}
