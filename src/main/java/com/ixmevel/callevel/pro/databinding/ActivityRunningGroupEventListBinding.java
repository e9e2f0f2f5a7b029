/*
 * Inflates or wraps the running-group event list screen and keeps typed references to an
 * empty-state block (header, text and container), the events RecyclerView, a SectionHeader, a
 * NestedScrollView and an included toolbar. Both inflate paths end in bind. bind checks the seven
 * ids in a fixed order, wraps the toolbar view in ToolbarLayoutBinding, and builds the instance
 * only if every lookup succeeds. Otherwise it throws a NullPointerException naming the first id
 * that was not found. Each reference is final and is set once in the private constructor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.ixmevel.callevel.ui.header.SectionHeader;

public final class ActivityRunningGroupEventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyEventsHeader;

  @NonNull
  public final TextView emptyEventsText;

  /**
   * The container of the empty-state views; emptyEventsHeader and emptyEventsText are bound as
   * separate fields, but the shown code does not show whether they sit inside this container.
   */
  @NonNull
  public final ConstraintLayout emptyEventsView;

  @NonNull
  public final RecyclerView eventsRecyclerView;

  @NonNull
  public final SectionHeader eventsSectionHeader;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The included toolbar's binding rather than a view; callers reach its views through this nested
   * object.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private ActivityRunningGroupEventListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyEventsHeader, @NonNull TextView emptyEventsText,
      @NonNull ConstraintLayout emptyEventsView, @NonNull RecyclerView eventsRecyclerView,
      @NonNull SectionHeader eventsSectionHeader, @NonNull NestedScrollView scrollView,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.emptyEventsHeader = emptyEventsHeader;
    this.emptyEventsText = emptyEventsText;
    this.emptyEventsView = emptyEventsView;
    this.eventsRecyclerView = eventsRecyclerView;
    this.eventsSectionHeader = eventsSectionHeader;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRunningGroupEventListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the result has no container layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunningGroupEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but never attached by the inflater; the explicit
    // addView below does that, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_running_group_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRunningGroupEventListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so the throw after this block always reports the view
    // that failed first, not the last one in the list.
    missingId: {
      id = R.id.empty_events_header;
      TextView emptyEventsHeader = ViewBindings.findChildViewById(rootView, id);
      if (emptyEventsHeader == null) {
        break missingId;
      }

      id = R.id.empty_events_text;
      TextView emptyEventsText = ViewBindings.findChildViewById(rootView, id);
      if (emptyEventsText == null) {
        break missingId;
      }

      id = R.id.empty_events_view;
      ConstraintLayout emptyEventsView = ViewBindings.findChildViewById(rootView, id);
      if (emptyEventsView == null) {
        break missingId;
      }

      id = R.id.events_recycler_view;
      RecyclerView eventsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventsRecyclerView == null) {
        break missingId;
      }

      id = R.id.eventsSectionHeader;
      SectionHeader eventsSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (eventsSectionHeader == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View and handed to ToolbarLayoutBinding.bind, which builds the nested
      // binding stored in the toolbar field.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast assumes a ConstraintLayout root; any other root type throws a ClassCastException
      // here, after every child lookup has already passed.
      return new ActivityRunningGroupEventListBinding((ConstraintLayout) rootView,
          emptyEventsHeader, emptyEventsText, emptyEventsView, eventsRecyclerView,
          eventsSectionHeader, scrollView, binding_toolbar);
    }
    // For example, if scroll_view were absent, the five earlier lookups would pass, the toolbar
    // would never be searched, and the message would name the scroll_view id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
