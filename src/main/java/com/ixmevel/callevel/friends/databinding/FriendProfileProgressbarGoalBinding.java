/*
 * Binds the progress-bar goal layout: innerCell is the root LinearLayout and
 * meProgressBarGoalHeaderCell is its one required child. inflate hands the root to bind, which
 * either builds the binding or throws naming the missing header id.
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
import com.ixmevel.callevel.ui.HeaderCell;

public final class FriendProfileProgressbarGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout innerCell;

  @NonNull
  public final HeaderCell meProgressBarGoalHeaderCell;

  private FriendProfileProgressbarGoalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout innerCell, @NonNull HeaderCell meProgressBarGoalHeaderCell) {
    this.rootView = rootView;
    this.innerCell = innerCell;
    this.meProgressBarGoalHeaderCell = meProgressBarGoalHeaderCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendProfileProgressbarGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendProfileProgressbarGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflating detached; attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.friend_profile_progressbar_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendProfileProgressbarGoalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast runs before the lookup, so a root of the wrong type throws ClassCastException
      // before the header is even looked up.
      LinearLayout innerCell = (LinearLayout) rootView;

      // The header is the only child looked up, so a missing-view error from this binding can only
      // name meProgressBarGoalHeaderCell.
      id = R.id.meProgressBarGoalHeaderCell;
      HeaderCell meProgressBarGoalHeaderCell = ViewBindings.findChildViewById(rootView, id);
      if (meProgressBarGoalHeaderCell == null) {
        break missingId;
      }

      return new FriendProfileProgressbarGoalBinding((LinearLayout) rootView, innerCell,
          meProgressBarGoalHeaderCell);
    }
    // getResourceName expands the failing id into its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
