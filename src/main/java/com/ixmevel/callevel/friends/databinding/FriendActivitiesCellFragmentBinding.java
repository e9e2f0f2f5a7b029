/*
 * Holds typed references to a layout whose LinearLayout root wraps one action cell. The inflate
 * methods build that layout and pass it to bind, which checks for the cell. If the cell is
 * present, bind returns a binding exposing the root under two fields alongside the cell.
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
import com.ixmevel.callevel.ui.ActionCell;

public final class FriendActivitiesCellFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activitiesCellContainer;

  @NonNull
  public final ActionCell activitiesDisplayCell;

  private FriendActivitiesCellFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activitiesCellContainer,
      @NonNull ActionCell activitiesDisplayCell) {
    this.rootView = rootView;
    this.activitiesCellContainer = activitiesCellContainer;
    this.activitiesDisplayCell = activitiesDisplayCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendActivitiesCellFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendActivitiesCellFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always receives the layout root; with attachToParent true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.friend_activities_cell_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendActivitiesCellFragmentBinding bind(@NonNull View rootView) {
    // The root itself is the container; the cell is looked up and, if missing, breaks out with its id.
    int id;
    missingId: {
      // Taken by cast rather than lookup, so it can never be reported missing. A root that is not
      // a LinearLayout throws ClassCastException here, before the cell is looked up.
      LinearLayout activitiesCellContainer = (LinearLayout) rootView;

      id = R.id.activities_display_cell;
      ActionCell activitiesDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (activitiesDisplayCell == null) {
        break missingId;
      }

      return new FriendActivitiesCellFragmentBinding((LinearLayout) rootView,
          activitiesCellContainer, activitiesDisplayCell);
    }
    // Only the cell lookup assigns id, so the message always names that cell's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
