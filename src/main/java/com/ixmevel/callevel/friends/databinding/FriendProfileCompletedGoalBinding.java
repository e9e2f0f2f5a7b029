/*
 * Holds typed references to a layout whose LinearLayout root wraps one action cell for a completed
 * goal. Both inflate methods feed the inflated root to bind, which looks up the cell. bind throws
 * naming its id if it is absent, and otherwise returns a binding exposing the cell and the root.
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

public final class FriendProfileCompletedGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionCell completedGoalCell;

  @NonNull
  public final LinearLayout completedGoalCellContainer;

  private FriendProfileCompletedGoalBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell completedGoalCell, @NonNull LinearLayout completedGoalCellContainer) {
    this.rootView = rootView;
    this.completedGoalCell = completedGoalCell;
    this.completedGoalCellContainer = completedGoalCellContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendProfileCompletedGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendProfileCompletedGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the root is added below, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.friend_profile_completed_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendProfileCompletedGoalBinding bind(@NonNull View rootView) {
    // The cell is looked up and, if missing, breaks out with its id; the root itself is the container.
    int id;
    missingId: {
      id = R.id.completedGoalCell;
      ActionCell completedGoalCell = ViewBindings.findChildViewById(rootView, id);
      if (completedGoalCell == null) {
        break missingId;
      }

      // Cast only after the cell lookup succeeds, so a missing cell is reported before a wrong
      // root type would throw ClassCastException.
      LinearLayout completedGoalCellContainer = (LinearLayout) rootView;

      return new FriendProfileCompletedGoalBinding((LinearLayout) rootView, completedGoalCell,
          completedGoalCellContainer);
    }
    // id is assigned only once, so the message always names the completed goal cell's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
