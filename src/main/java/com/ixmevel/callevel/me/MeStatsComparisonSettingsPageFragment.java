/*
 * Stats comparison settings page that saves the chosen activity type by name in preferences and
 * reselects it when the spinner is built.
 */
package com.ixmevel.callevel.me;

import com.ixmevel.callevel.eventbus.MeSettingsRefreshEvent;
import com.ixmevel.callevel.profile.ProfileStatsComparisonSettingsPageFragment;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

public class MeStatsComparisonSettingsPageFragment extends ProfileStatsComparisonSettingsPageFragment {

    @Override
    public Optional<String> getViewEventName(){
        return Optional.fromNullable("app.profile.stats.settings.subview");
    }

    @Override
    protected void storeSelectedActivityType(ActivityType activityType) {
        preferenceManager.setStatsComparisonActivityName(activityType.getName());
    }

    @Override
    protected void setupActivityTypesSpinner() {
        super.setupActivityTypesSpinner();
        // Restores the saved type after the parent builds the spinner; a name not found in the
        // list (position -1) selects the first entry, and with nothing saved the parent's
        // selection stays.
        Optional<String> statsComparisonActivityName = preferenceManager.getStatsComparisonActivityName();
        if (statsComparisonActivityName.isPresent()) {
            ActivityType type = ActivityType.activityTypeFromName(statsComparisonActivityName.get());
            int position = activityTypes.getPositionOfGenericItem(type);
            activityTypes.setSelection(position == -1 ? 0 : position);
        }
    }

    @Subscribe
    @Override
    public void updateSettings(MeSettingsRefreshEvent event){
        super.updateSettings(event);
    }

}
