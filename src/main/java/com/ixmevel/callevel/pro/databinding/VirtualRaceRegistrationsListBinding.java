/*
 * Binds the virtual_race_registrations_list screen. It holds a blank-slate group (text, icon and a
 * call-to-action button), a progress bar, a swipe-to-refresh wrapper, a recycler view and an
 * included toolbar. bind finds six plain children and then the toolbar, and wraps the toolbar view
 * in its own ToolbarLayoutBinding. The outer instance is built only after that inner binding
 * returns. The extra one-argument inflate serves callers that have no parent, such as a screen
 * that sets the returned root as its whole content.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class VirtualRaceRegistrationsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView blankSlateDiscover;

  @NonNull
  public final ImageView blankSlateRaceIcon;

  @NonNull
  public final PrimaryButton blankSlateVisitRrCta;

  @NonNull
  public final ProgressBar eventsProgressBar;

  @NonNull
  public final SwipeRefreshLayout eventsSwipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The toolbar arrives as a finished nested binding rather than a raw view, but this class stores
   * no field for it.
   */
  private VirtualRaceRegistrationsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView blankSlateDiscover, @NonNull ImageView blankSlateRaceIcon,
      @NonNull PrimaryButton blankSlateVisitRrCta, @NonNull ProgressBar eventsProgressBar,
      @NonNull SwipeRefreshLayout eventsSwipeRefreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.blankSlateDiscover = blankSlateDiscover;
    this.blankSlateRaceIcon = blankSlateRaceIcon;
    this.blankSlateVisitRrCta = blankSlateVisitRrCta;
    this.eventsProgressBar = eventsProgressBar;
    this.eventsSwipeRefreshLayout = eventsSwipeRefreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceRegistrationsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceRegistrationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout parameters while leaving the
    // add to the explicit call below.
    View root = inflater.inflate(R.layout.virtual_race_registrations_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceRegistrationsListBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.blank_slate_discover;
      BaseTextView blankSlateDiscover = ViewBindings.findChildViewById(rootView, id);
      if (blankSlateDiscover == null) {
        break missingId;
      }

      id = R.id.blank_slate_race_icon;
      ImageView blankSlateRaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (blankSlateRaceIcon == null) {
        break missingId;
      }

      id = R.id.blank_slate_visit_rr_cta;
      PrimaryButton blankSlateVisitRrCta = ViewBindings.findChildViewById(rootView, id);
      if (blankSlateVisitRrCta == null) {
        break missingId;
      }

      // The progress bar and the blank-slate views are separate siblings, so callers decide which
      // of them is visible; nothing in this binding switches between them.
      id = R.id.events_progress_bar;
      ProgressBar eventsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (eventsProgressBar == null) {
        break missingId;
      }

      id = R.id.events_swipe_refresh_layout;
      SwipeRefreshLayout eventsSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventsSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The toolbar is found as a generic View because it is the root of an included layout, which
      // the nested binding types itself.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is known to exist, so the nested bind never receives
      // null; any check on the toolbar's own children happens inside that call.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      return new VirtualRaceRegistrationsListBinding((ConstraintLayout) rootView,
          blankSlateDiscover, blankSlateRaceIcon, blankSlateVisitRrCta, eventsProgressBar,
          eventsSwipeRefreshLayout, recyclerView, binding_toolbar);
    }
    // A missing toolbar is reported here by its outer ID, like any other missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
