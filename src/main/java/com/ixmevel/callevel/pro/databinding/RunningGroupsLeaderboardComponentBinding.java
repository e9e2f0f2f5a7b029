/*
 * Holds typed references to the four child views of the running groups leaderboard layout, plus
 * its ConstraintLayout root. inflate builds the layout and passes the new root to bind. bind looks
 * up each child by id and creates the binding only when all four are found; otherwise it throws,
 * naming the first id it could not find. Callers then use the public fields and getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.header.SectionHeader;

/**
 * A view binding for {@link ConstraintLayout} views of type {@code com.ixmevel.callevel.pro.R.layout.running_groups_leaderboard_component}.
 */
public final class RunningGroupsLeaderboardComponentBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot; bind searches for the child views beneath
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view of type {@code TextView}.
   */
  @NonNull
  public final TextView rgLeaderboardsDescription;

  /**
   * The view of type {@code ConstraintLayout}.
   */
  @NonNull
  public final ConstraintLayout rgLeaderboardsLayoutWrapper;

  /**
   * The view of type {@code RecyclerView}.
   */
  @NonNull
  public final RecyclerView rgLeaderboardsList;

  /**
   * The view of type {@code SectionHeader}.
   */
  @NonNull
  public final SectionHeader rgLeaderboardsSectionHeader;

  private RunningGroupsLeaderboardComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rgLeaderboardsDescription,
      @NonNull ConstraintLayout rgLeaderboardsLayoutWrapper,
      @NonNull RecyclerView rgLeaderboardsList,
      @NonNull SectionHeader rgLeaderboardsSectionHeader) {
    this.rootView = rootView;
    this.rgLeaderboardsDescription = rgLeaderboardsDescription;
    this.rgLeaderboardsLayoutWrapper = rgLeaderboardsLayoutWrapper;
    this.rgLeaderboardsList = rgLeaderboardsList;
    this.rgLeaderboardsSectionHeader = rgLeaderboardsSectionHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RunningGroupsLeaderboardComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without adding the
    // view. Attaching happens explicitly below, so the same root reaches bind either way.
    View root = inflater.inflate(R.layout.running_groups_leaderboard_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RunningGroupsLeaderboardComponentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // In this labeled block, any failed lookup breaks out with id still holding the failing id,
    // which skips the constructor call. Lookups run in a fixed order, so if both the description
    // and the list are absent, only the description's id is reported.
    missingId: {
      id = R.id.rg_leaderboards_description;
      TextView rgLeaderboardsDescription = ViewBindings.findChildViewById(rootView, id);
      if (rgLeaderboardsDescription == null) {
        break missingId;
      }

      id = R.id.rg_leaderboards_layout_wrapper;
      ConstraintLayout rgLeaderboardsLayoutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (rgLeaderboardsLayoutWrapper == null) {
        break missingId;
      }

      id = R.id.rg_leaderboards_list;
      RecyclerView rgLeaderboardsList = ViewBindings.findChildViewById(rootView, id);
      if (rgLeaderboardsList == null) {
        break missingId;
      }

      id = R.id.rg_leaderboards_section_header;
      SectionHeader rgLeaderboardsSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (rgLeaderboardsSectionHeader == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; rootView must be a ConstraintLayout for this
      // cast.
      return new RunningGroupsLeaderboardComponentBinding((ConstraintLayout) rootView,
          rgLeaderboardsDescription, rgLeaderboardsLayoutWrapper, rgLeaderboardsList,
          rgLeaderboardsSectionHeader);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
