/*
 * Binds one add-new-goal list item from R.layout.list_item_add_new_goal: a LinearLayout root
 * holding a single required SecondaryButton. The one-argument inflate gives a detached item. The
 * three-argument inflate can also attach it to a parent. Both end in bind, which fails with the
 * button's resource name if the button is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class ListItemAddNewGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SecondaryButton checkGoalsButton;

  private ListItemAddNewGoalBinding(@NonNull LinearLayout rootView,
      @NonNull SecondaryButton checkGoalsButton) {
    this.rootView = rootView;
    this.checkGoalsButton = checkGoalsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddNewGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is not attached anywhere and gets no
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddNewGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_add_new_goal, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddNewGoalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The only required child, so a failed lookup always reports R.id.checkGoalsButton.
      id = R.id.checkGoalsButton;
      SecondaryButton checkGoalsButton = ViewBindings.findChildViewById(rootView, id);
      if (checkGoalsButton == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after the button is found, and throws ClassCastException
      // if the root is another type.
      return new ListItemAddNewGoalBinding((LinearLayout) rootView, checkGoalsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
