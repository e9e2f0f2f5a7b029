/*
 * Binds the settings page for comparing profile stats: a LinearLayout root with a HeaderCell
 * title, a controls container, and two custom spinners for activity type and time period. inflate
 * creates the page and passes its root to bind. bind looks up the four children by id in a fixed
 * order and returns a binding only if all are present. Otherwise it throws, naming the first
 * missing id.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.friends.ui.friend.compare.component.ActivityTypeSpinner;
import com.ixmevel.callevel.friends.ui.friend.compare.component.TimePeriodTypeSpinner;
import com.ixmevel.callevel.ui.HeaderCell;

public final class ProfileStatsComparisonSettingsPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActivityTypeSpinner activityTypes;

  @NonNull
  public final LinearLayout controlsContainer;

  @NonNull
  public final TimePeriodTypeSpinner timePeriods;

  @NonNull
  public final HeaderCell title;

  private ProfileStatsComparisonSettingsPageBinding(@NonNull LinearLayout rootView,
      @NonNull ActivityTypeSpinner activityTypes, @NonNull LinearLayout controlsContainer,
      @NonNull TimePeriodTypeSpinner timePeriods, @NonNull HeaderCell title) {
    this.rootView = rootView;
    this.activityTypes = activityTypes;
    this.controlsContainer = controlsContainer;
    this.timePeriods = timePeriods;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileStatsComparisonSettingsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileStatsComparisonSettingsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false and the page is added below instead, so bind receives the page root rather
    // than parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.profile_stats_comparison_settings_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileStatsComparisonSettingsPageBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // The id is set before each lookup, so the error after the block names whichever view was
    // missing first. With both timePeriods and title absent, the message names timePeriods.
    missingId: {
      id = R.id.activityTypes;
      ActivityTypeSpinner activityTypes = ViewBindings.findChildViewById(rootView, id);
      if (activityTypes == null) {
        break missingId;
      }

      id = R.id.controlsContainer;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.timePeriods;
      TimePeriodTypeSpinner timePeriods = ViewBindings.findChildViewById(rootView, id);
      if (timePeriods == null) {
        break missingId;
      }

      id = R.id.title;
      // The title id is resolved as a HeaderCell here; a view with this id of another type throws
      // ClassCastException on assignment instead of yielding null.
      HeaderCell title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new ProfileStatsComparisonSettingsPageBinding((LinearLayout) rootView, activityTypes,
          controlsContainer, timePeriods, title);
    }
    // getResourceName gives the full name of the missing id for the message; for an id not in the
    // resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
