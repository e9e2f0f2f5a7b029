/*
 * Keeps typed references to the views of the fragment_groups layout, whose root is a LinearLayout.
 * inflate creates the tree detached, adds it to a parent only on request, and calls bind. bind
 * finds six child views by id in order. One of them, an included layout, is wrapped in its own
 * RunningGroupsLocationConsentCtaBinding, so its inner views are reached through that nested
 * binding. A missing view makes bind throw an exception naming its id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class FragmentGroupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionCell createRunningGroupCell;

  @NonNull
  public final TextView emptyGroupsTextView;

  @NonNull
  public final ImageView portalRunningGroupsImageHeader;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding rather than a View: its own fields give access to the views inside the
   * included layout.
   */
  @NonNull
  public final RunningGroupsLocationConsentCtaBinding runningGroupsLocationConsentCtaLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshContainer;

  private FragmentGroupsBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell createRunningGroupCell, @NonNull TextView emptyGroupsTextView,
      @NonNull ImageView portalRunningGroupsImageHeader, @NonNull RecyclerView recyclerView,
      @NonNull RunningGroupsLocationConsentCtaBinding runningGroupsLocationConsentCtaLayout,
      @NonNull SwipeRefreshLayout swipeRefreshContainer) {
    this.rootView = rootView;
    this.createRunningGroupCell = createRunningGroupCell;
    this.emptyGroupsTextView = emptyGroupsTextView;
    this.portalRunningGroupsImageHeader = portalRunningGroupsImageHeader;
    this.recyclerView = recyclerView;
    this.runningGroupsLocationConsentCtaLayout = runningGroupsLocationConsentCtaLayout;
    this.swipeRefreshContainer = swipeRefreshContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a non-null parent supply layout parameters; the explicit addView
    // below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id in "id".
    int id;
    missingId: {
      // The mixed spelling, snake case ending in groupCell, must match the layout id exactly.
      id = R.id.create_running_groupCell;
      ActionCell createRunningGroupCell = ViewBindings.findChildViewById(rootView, id);
      if (createRunningGroupCell == null) {
        break missingId;
      }

      id = R.id.empty_groups_text_view;
      TextView emptyGroupsTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroupsTextView == null) {
        break missingId;
      }

      id = R.id.portal_running_groups_image_header;
      ImageView portalRunningGroupsImageHeader = ViewBindings.findChildViewById(rootView, id);
      if (portalRunningGroupsImageHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.running_groups_location_consent_cta_layout;
      // Found as a plain View because its typed wrapper is built from it in the next step.
      View runningGroupsLocationConsentCtaLayout = ViewBindings.findChildViewById(rootView, id);
      if (runningGroupsLocationConsentCtaLayout == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and throws its own exception if
      // one is missing, so that failure happens before swipe_refresh_container is even looked up.
      RunningGroupsLocationConsentCtaBinding binding_runningGroupsLocationConsentCtaLayout = RunningGroupsLocationConsentCtaBinding.bind(runningGroupsLocationConsentCtaLayout);

      id = R.id.swipe_refresh_container;
      SwipeRefreshLayout swipeRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout; the nested binding,
      // not the raw included view, goes to the constructor.
      return new FragmentGroupsBinding((LinearLayout) rootView, createRunningGroupCell,
          emptyGroupsTextView, portalRunningGroupsImageHeader, recyclerView,
          binding_runningGroupsLocationConsentCtaLayout, swipeRefreshContainer);
    }
    // id still holds the last failing lookup, converted to its package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
