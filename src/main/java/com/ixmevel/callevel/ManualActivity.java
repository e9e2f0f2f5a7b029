/*
 * Runs the manual (non-GPS) activity logging screen: it first shows a list for choosing an
 * activity type, then swaps in a distance or non-distance entry fragment on the back stack. Back
 * presses and the toolbar home button both go through goBack, which returns from entry to the list
 * or leaves the screen. The flag showingManualEntryFragment is kept across recreation in the saved
 * state. A launch extra skips the list and opens run entry directly. When the entry fragment
 * reports a finished trip, its intent becomes this screen's result.
 */
package com.ixmevel.callevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentTransaction;

import com.ixmevel.callevel.ui.base.BaseFragmentActivity;
import com.ixmevel.callevel.facebook.FacebookApiFactory;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

/**
 * Displays the screens for logging a manual activity (not recorded via GPS)
 */
public class ManualActivity extends BaseFragmentActivity implements SelectManualActivityFragment.CallbackListener, ManualBaseActivityFragment.CallbackListener {

    /**
     * Set to false only by the running extra; then no selection list sits under the entry
     * fragment, so back leaves the screen instead of returning to a list.
     */
    private boolean shouldShowActivitySelect = true;
    /**
     * True while an entry fragment is showing; saved under "showingManualIntent" so that back
     * handling still works after recreation.
     */
    private boolean showingManualEntryFragment = false;

    /**
     * Opens the manual entry straight on a run, skipping the activity-type list (onCreate reads
     * the flag).
     */
    public static Intent addRunningActivity(Context context) {
        Intent intent = new Intent(context, ManualActivity.class);
        intent.putExtra("_extra_is_running", true);
        return intent;
    }

    private void goBack() {
        if (this.showingManualEntryFragment) {
            goBackFromManualEntryFragment();
        } else {
            super.onBackPressed();
        }
    }

    private void goBackFromManualEntryFragment() {
        if (shouldShowActivitySelect) {
            returnToActivitySelect();
        } else {
            // Running mode has no list to return to, so the entry transaction is popped and the
            // default back handling runs as well.
            getSupportFragmentManager().popBackStack();
            super.onBackPressed();
        }
    }

    private void returnToActivitySelect() {
        showingManualEntryFragment = false;

        setTitle(R.string.startScreen_manualEntrySelectActivityTitle);

        // The keyboard is hidden before popping so that it does not stay open over the selection
        // list.
        View currentView = getCurrentFocus();
        if (currentView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            }
        }

        // Reverses the replace transaction from onActivityTypeSelected, which brings the selection
        // fragment back.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.activity.logging");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to the Facebook API instance after the default handling.
        FacebookApiFactory.getApiInstance().passThroughActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onActivityTypeSelected(ActivityType activityType) {
        showingManualEntryFragment = true;
        setTitle(activityType.getActivityUiString(this));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ManualBaseActivityFragment fragment;
        String fragmentTag;
        // A distance-based type gets the fragment with a distance field; any other type gets the
        // time-only fragment. Either fragment receives the type by its name.
        if (activityType.getIsDistanceBased()) {
            fragment = ManualDistanceActivityFragment.newInstance(activityType.getName());
            fragmentTag = "ManualDistanceActivityFragment";
        } else {
            fragment = ManualNonDistanceActivityFragment.newInstance(activityType.getName());
            fragmentTag = "ManualNonDistanceActivityFragment";
        }

        ft.replace(R.id.root_view_placeholder, fragment, fragmentTag);
        // Putting the replace on the back stack is what lets popBackStack later restore the
        // selection list.
        ft.addToBackStack("ActivityTypeSelected");
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);

        Intent startingIntent = getIntent();

        if(startingIntent.getBooleanExtra("_extra_is_running", false)) {
            shouldShowActivitySelect = false;
            // Runs only on first creation; on recreation the fragment manager restores the entry
            // fragment itself, so only the flag and the title are reapplied.
            if (savedInstanceState == null) {
                onActivityTypeSelected(ActivityType.RUN);
            } else {
                showingManualEntryFragment = savedInstanceState.getBoolean("showingManualIntent", false);
                setTitle(ActivityType.RUN.getActivityUiString(this));
            }
        } else {
            // check for old filled-in data
            if (savedInstanceState != null) {
                showingManualEntryFragment = savedInstanceState.getBoolean("showingManualIntent", false);
            }

            if (!showingManualEntryFragment) {
                setTitle(R.string.startScreen_manualEntrySelectActivityTitle);

                // The list fragment is added only on a fresh start; after recreation the restored
                // one is reused, so no duplicate is stacked.
                if (savedInstanceState == null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.root_view_placeholder, new SelectManualActivityFragment(), "SelectManualActivityFragment");
                    ft.commit();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            goBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showingManualIntent", showingManualEntryFragment);
    }

    @Override
    public void onTripCompleted(Intent intent) {
        // Called by the entry fragment; its intent is passed back to the caller and the screen
        // closes.
        setResult(RESULT_OK, intent);
        finish();
    }
}
