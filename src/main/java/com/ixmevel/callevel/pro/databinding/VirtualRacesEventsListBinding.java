/*
 * Binds the virtual races event list layout and exposes its six required children: blank-state
 * text, icon and call-to-action button, a progress bar, a swipe-refresh container and the recycler
 * view. A binding comes from inflate, which creates the layout and passes its root to bind, or
 * from bind on an existing root. bind resolves all six views before constructing, so each public
 * field is non-null once built.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class VirtualRacesEventsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blankSlateDiscover;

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

  private VirtualRacesEventsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView blankSlateDiscover, @NonNull ImageView blankSlateRaceIcon,
      @NonNull PrimaryButton blankSlateVisitRrCta, @NonNull ProgressBar eventsProgressBar,
      @NonNull SwipeRefreshLayout eventsSwipeRefreshLayout, @NonNull RecyclerView recyclerView) {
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

  /**
   * Inflates with no parent and without attaching, so the returned root is in no view hierarchy
   * until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static VirtualRacesEventsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRacesEventsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, while
    // layout params are still built from parent when it is non-null. Attaching is done by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.virtual_races_events_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRacesEventsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and stop at the first missing view. For example, if
    // blank_slate_visit_rr_cta is absent, id stays R.id.blank_slate_visit_rr_cta, control jumps
    // past this block, and the progress bar, refresh layout and list are never searched.
    missingId: {
      id = R.id.blank_slate_discover;
      TextView blankSlateDiscover = ViewBindings.findChildViewById(rootView, id);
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new VirtualRacesEventsListBinding((ConstraintLayout) rootView, blankSlateDiscover,
          blankSlateRaceIcon, blankSlateVisitRrCta, eventsProgressBar, eventsSwipeRefreshLayout,
          recyclerView);
    }
    // Reached only after a failed lookup; getResourceName turns the numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
