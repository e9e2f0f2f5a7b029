/*
 * ActivityRunningGroupsGroupAdminBinding gives typed access to the
 * activity_running_groups_group_admin layout. bind checks eleven children in a fixed order. Nine
 * are plain views, and two are included layouts, the group details and the toolbar, each wrapped
 * by its own binding class. Only six are kept as fields beside the root: the two progress bars,
 * the event container, the details binding, the empty-events view and the events list. The
 * empty-state header and text, the events header, the scroll view and the toolbar binding must
 * exist but are dropped once the constructor receives them. inflate creates the root unattached,
 * attaches it only when asked, then binds.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityRunningGroupsGroupAdminBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar groupsProgressBar;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final LinearLayout rgGroupDetailsEventView;

  /**
   * Holds the nested binding rather than a View; the included layout's own views are reached
   * through this object.
   */
  @NonNull
  public final RunningGroupsGroupDetailsLayoutBinding rgGroupDetailsView;

  @NonNull
  public final ConstraintLayout rgGroupEmptyEventsView;

  @NonNull
  public final RecyclerView rgGroupEventsList;

  /**
   * Parameters follow bind's lookup order; the unstored ones are present only so bind can pass
   * every view it verified.
   */
  private ActivityRunningGroupsGroupAdminBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar groupsProgressBar, @NonNull ProgressBar loadingAnimation,
      @NonNull LinearLayout rgGroupDetailsEventView,
      @NonNull RunningGroupsGroupDetailsLayoutBinding rgGroupDetailsView,
      @NonNull TextView rgGroupEmptyEventsHeader, @NonNull TextView rgGroupEmptyEventsText,
      @NonNull ConstraintLayout rgGroupEmptyEventsView, @NonNull HeaderCell rgGroupEventsHeader,
      @NonNull RecyclerView rgGroupEventsList, @NonNull NestedScrollView rgScrollview,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.groupsProgressBar = groupsProgressBar;
    this.loadingAnimation = loadingAnimation;
    this.rgGroupDetailsEventView = rgGroupDetailsEventView;
    this.rgGroupDetailsView = rgGroupDetailsView;
    this.rgGroupEmptyEventsView = rgGroupEmptyEventsView;
    this.rgGroupEventsList = rgGroupEventsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRunningGroupsGroupAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunningGroupsGroupAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.activity_running_groups_group_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRunningGroupsGroupAdminBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before looking up the view, so after a break id names the first missing
    // view and the later ids go unchecked.
    missingId: {
      id = R.id.groupsProgressBar;
      ProgressBar groupsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (groupsProgressBar == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.rg_group_details_event_view;
      LinearLayout rgGroupDetailsEventView = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupDetailsEventView == null) {
        break missingId;
      }

      id = R.id.rg_group_details_view;
      // The include is found by its include id as a plain View, then wrapped by the details
      // binding class below.
      View rgGroupDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupDetailsView == null) {
        break missingId;
      }
      // This nested bind runs in the middle of the sequence, before the remaining ids of this
      // layout are looked up.
      RunningGroupsGroupDetailsLayoutBinding binding_rgGroupDetailsView = RunningGroupsGroupDetailsLayoutBinding.bind(rgGroupDetailsView);

      id = R.id.rg_group_empty_events_header;
      TextView rgGroupEmptyEventsHeader = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupEmptyEventsHeader == null) {
        break missingId;
      }

      id = R.id.rg_group_empty_events_text;
      TextView rgGroupEmptyEventsText = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupEmptyEventsText == null) {
        break missingId;
      }

      id = R.id.rg_group_empty_events_view;
      ConstraintLayout rgGroupEmptyEventsView = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupEmptyEventsView == null) {
        break missingId;
      }

      id = R.id.rg_group_events_header;
      // findChildViewById is generic, so the assignment casts the result; a view of another type
      // at this id throws ClassCastException rather than breaking out.
      HeaderCell rgGroupEventsHeader = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupEventsHeader == null) {
        break missingId;
      }

      id = R.id.rg_group_events_list;
      RecyclerView rgGroupEventsList = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupEventsList == null) {
        break missingId;
      }

      id = R.id.rg_scrollview;
      // Verified so the layout keeps its scroll container, but not stored; callers cannot reach it
      // from this binding.
      NestedScrollView rgScrollview = ViewBindings.findChildViewById(rootView, id);
      if (rgScrollview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is built and passed on, yet the constructor keeps no reference to it.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // Arguments must stay in the constructor's parameter order, and the root cast requires a
      // ConstraintLayout as the layout's top element.
      return new ActivityRunningGroupsGroupAdminBinding((ConstraintLayout) rootView,
          groupsProgressBar, loadingAnimation, rgGroupDetailsEventView, binding_rgGroupDetailsView,
          rgGroupEmptyEventsHeader, rgGroupEmptyEventsText, rgGroupEmptyEventsView,
          rgGroupEventsHeader, rgGroupEventsList, rgScrollview, binding_toolbar);
    }
    // Reached only through a break; id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
