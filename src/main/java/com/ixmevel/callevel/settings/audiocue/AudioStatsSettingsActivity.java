/*
 * A settings screen that hosts the audio stats preferences fragment in a container with a toolbar.
 * It reports itself to analytics as a settings view. The toolbar's options items are routed
 * through the fragment back stack: a pushed sub-screen is popped first, and only an empty stack
 * falls through to the base activity's handling.
 */
package com.ixmevel.callevel.settings.audiocue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.ixmevel.callevel.base.BasePreferenceActivity;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

public class AudioStatsSettingsActivity extends BasePreferenceActivity {
    /**
     * Assigned only on a fresh start, so it stays null after the activity is recreated.
     */
    private AudioStatsSettingsFragment audioStatsSettingsFragment;

    public static Intent createIntent(Context context) {
        return new Intent(context, AudioStatsSettingsActivity.class);
    }

    /**
     * Any options item pops the back stack when it has entries, not only the home item. It returns
     * true to mark the item as consumed.
     */
    private boolean handleSupportedActionBarBack(MenuItem menuItem) {
        if (hasFragmentsOnBackStack()) {
            getSupportFragmentManager().popBackStack();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    private boolean hasFragmentsOnBackStack() {
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.SETTINGS);
    }

    @Override
    public Optional<String> getViewEventName() {
        // Fixed event name sent when this view is logged.
        return Optional.of("app.settings.audio");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide R.id.fragmentContainer, the container the fragment is placed in
        // below.
        setContentView(R.layout.fragment_container_with_toolbar);

        if (savedInstanceState == null) {
            audioStatsSettingsFragment = new AudioStatsSettingsFragment();
            // Only created on a fresh start; a recreated activity keeps the fragments restored in
            // the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, audioStatsSettingsFragment).commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item goes through the back-stack check before the base handling.
        return handleSupportedActionBarBack(menuItem);
    }
}
