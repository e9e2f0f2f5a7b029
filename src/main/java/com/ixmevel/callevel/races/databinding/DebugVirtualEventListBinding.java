/*
 * Binds the debug virtual event list screen, with its add-event button, event list and scroll
 * container, to typed fields. bind finds the three children in order and throws with the first
 * missing ID; otherwise it casts the root and builds the instance. The inflate variants create the
 * tree and delegate to bind.
 */
package com.ixmevel.callevel.races.databinding;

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

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class DebugVirtualEventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton addDebugEventCta;

  @NonNull
  public final RecyclerView eventsList;

  /**
   * Found by child lookup, so this scroll view sits inside the root ConstraintLayout rather than
   * being the root.
   */
  @NonNull
  public final NestedScrollView eventsScrollView;

  private DebugVirtualEventListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton addDebugEventCta, @NonNull RecyclerView eventsList,
      @NonNull NestedScrollView eventsScrollView) {
    this.rootView = rootView;
    this.addDebugEventCta = addDebugEventCta;
    this.eventsList = eventsList;
    this.eventsScrollView = eventsScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugVirtualEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugVirtualEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the manual addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.debug_virtual_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugVirtualEventListBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check skips the return and falls through to the exception.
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

      id = R.id.events_scroll_view;
      NestedScrollView eventsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (eventsScrollView == null) {
        break missingId;
      }

      return new DebugVirtualEventListBinding((ConstraintLayout) rootView, addDebugEventCta,
          eventsList, eventsScrollView);
    }
    // Converts the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
