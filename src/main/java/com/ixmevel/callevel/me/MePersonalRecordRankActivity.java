package com.ixmevel.callevel.me;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;

/**
 * Hosts MePersonalRecordRankListFragment under a toolbar, for one race record type.
 */
public class MePersonalRecordRankActivity extends BaseActivity {

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.profile.personal-records.rank");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_with_toolbar);

        // The record type name arrives as an intent extra and is passed on unchanged as a fragment
        // argument under the same key.
        String raceRecordType = getIntent().getStringExtra("race_record_type_name");

        Bundle arguments = new Bundle();
        arguments.putString("race_record_type_name", raceRecordType);

        Fragment fragment = new MePersonalRecordRankListFragment();
        fragment.setArguments(arguments);
        // The fragment is added to the container without a back-stack entry, so it is not undone
        // by popping the back stack.
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button first undoes any fragment transaction on the back stack. When
        // the back stack is empty, it closes the activity.
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStackImmediate();
            } else {
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
