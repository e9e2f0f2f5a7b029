/*
 * Gives typed access to the list_item_no_current_goal layout: a RelativeLayout root with a button,
 * a checkbox cell, a header, two text views and an icon. The inflate overloads create the tree and
 * hand its root to bind. bind resolves the six children in a fixed order and fails fast on the
 * first one it cannot find. The finished binding keeps fixed references into one tree, which
 * callers reach through getRoot and the public fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class ListItemNoCurrentGoalBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the passed view to RelativeLayout, so a root of
   * another class fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PrimaryButton checkoutGoalsButton;

  @NonNull
  public final MultipleSelectionCheckboxCell dontShowUpAgainCheckbox;

  @NonNull
  public final HeaderCell header;

  @NonNull
  public final BaseTextView subText1;

  @NonNull
  public final BaseTextView title;

  @NonNull
  public final ImageView trophyIcon;

  private ListItemNoCurrentGoalBinding(@NonNull RelativeLayout rootView,
      @NonNull PrimaryButton checkoutGoalsButton,
      @NonNull MultipleSelectionCheckboxCell dontShowUpAgainCheckbox, @NonNull HeaderCell header,
      @NonNull BaseTextView subText1, @NonNull BaseTextView title, @NonNull ImageView trophyIcon) {
    this.rootView = rootView;
    this.checkoutGoalsButton = checkoutGoalsButton;
    this.dontShowUpAgainCheckbox = dontShowUpAgainCheckbox;
    this.header = header;
    this.subText1 = subText1;
    this.title = title;
    this.trophyIcon = trophyIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNoCurrentGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams until a container adds it, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNoCurrentGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_no_current_goal, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNoCurrentGoalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checks run in declaration order and stop at the first null, so the exception names the
      // earliest missing view in this sequence. A view that exists but has the wrong class fails
      // at the assignment with a ClassCastException instead.
      id = R.id.checkoutGoalsButton;
      PrimaryButton checkoutGoalsButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutGoalsButton == null) {
        break missingId;
      }

      id = R.id.dontShowUpAgainCheckbox;
      MultipleSelectionCheckboxCell dontShowUpAgainCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (dontShowUpAgainCheckbox == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderCell header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.subText1;
      BaseTextView subText1 = ViewBindings.findChildViewById(rootView, id);
      if (subText1 == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trophyIcon;
      ImageView trophyIcon = ViewBindings.findChildViewById(rootView, id);
      if (trophyIcon == null) {
        break missingId;
      }

      // Reached only if all six lookups succeeded, so every @NonNull field is filled.
      return new ListItemNoCurrentGoalBinding((RelativeLayout) rootView, checkoutGoalsButton,
          dontShowUpAgainCheckbox, header, subText1, title, trophyIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
