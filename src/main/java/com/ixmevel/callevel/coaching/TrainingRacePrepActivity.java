/*
 * Activity opened from the race prep cell that shows RaceTypeListFragment in a single content
 * container.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.google.common.base.Optional;

public class TrainingRacePrepActivity extends BaseFragmentActivity {

    @Override
    public Optional<String> getViewEventName() {
        return Optional.fromNullable("Training Race Prep");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container_layout);

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids a duplicate.
        if (savedInstanceState == null) {
            final RaceTypeListFragment raceTypeListFragment = new RaceTypeListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, raceTypeListFragment).commit();
        }
    }
}
