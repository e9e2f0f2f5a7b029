/*
 * Binds the debug_virtual_event_list layout and exposes its add button and event RecyclerView as
 * typed fields. inflate creates the tree and calls bind, which requires the button, the list and a
 * scroll view to be present before it builds the binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class DebugVirtualEventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton addDebugEventCta;

  @NonNull
  public final RecyclerView eventsList;

  private DebugVirtualEventListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton addDebugEventCta, @NonNull RecyclerView eventsList,
      @NonNull NestedScrollView eventsScrollView) {
    this.rootView = rootView;
    this.addDebugEventCta = addDebugEventCta;
    this.eventsList = eventsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugVirtualEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the parent only supplies layout params. addView attaches
    // it afterwards when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.debug_virtual_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugVirtualEventListBinding bind(@NonNull View rootView) {
    // Records each id before its lookup so a missing view can be named below.
    int id;
    // Lookups run in a fixed order. Any null jumps out of this block and leaves id set to the view
    // that was missing.
    missingId: {
      id = R.id.add_debug_event_cta;
      PrimaryButton addDebugEventCta = ViewBindings.findChildViewById(rootView, id);
      if (addDebugEventCta == null) {
        break missingId;
      }

      id = R.id.events_list;
      RecyclerView eventsList = ViewBindings.findChildViewById(rootView, id);
      if (eventsList == null) {
        break missingId;
      }

      // The scroll view must be present as well, or bind fails here.
      id = R.id.events_scroll_view;
      NestedScrollView eventsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (eventsScrollView == null) {
        break missingId;
      }

      return new DebugVirtualEventListBinding((ConstraintLayout) rootView, addDebugEventCta,
          eventsList, eventsScrollView);
    }
    // getResourceName turns the saved id into its resource name, so the exception says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
