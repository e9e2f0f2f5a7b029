/*
 * Keeps the chosen activity type in this fragment's own field and reselects it whenever the parent
 * sets up the activity-type spinner.
 */
package com.ixmevel.callevel.profile.friend;

import com.ixmevel.callevel.eventbus.MeSettingsRefreshEvent;
import com.ixmevel.callevel.profile.ProfileStatsComparisonSettingsPageFragment;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.squareup.otto.Subscribe;

public class FriendStatsComparisonSettingsPageFragment extends ProfileStatsComparisonSettingsPageFragment {

  private ActivityType selectedType;

  @Override
  protected void setupActivityTypesSpinner() {
      super.setupActivityTypesSpinner();

      int selectedPosition = activityTypes.getPositionOfGenericItem(selectedType);
      // When getPositionOfGenericItem reports -1, meaning no matching item, the spinner falls back
      // to its first entry.
      if (selectedPosition == -1) {
        selectedPosition = 0; //default to first
      }
      activityTypes.setSelection(selectedPosition);
  }

  @Override
  protected void storeSelectedActivityType(ActivityType selectedType) {
      this.selectedType = selectedType;
  }

  @Override
  @Subscribe
  public void updateSettings(MeSettingsRefreshEvent event) {
    super.updateSettings(event);
  }
}
