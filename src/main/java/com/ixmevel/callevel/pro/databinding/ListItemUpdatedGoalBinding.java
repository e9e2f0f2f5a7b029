/*
 * Gives typed access to the list_item_updated_goal layout, whose LinearLayout root holds two text
 * views, a progress bar, a header text and a goal display cell. The inflate overloads create that
 * tree and pass its root to bind. bind finds each child by id and either returns a binding holding
 * fixed references to them or throws with the resource name of the first id not found.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.GoalMegaCellTwoLineDisplayCellWithIcon;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ListItemUpdatedGoalBinding implements ViewBinding {
  /**
   * Typed as LinearLayout here, so the root passed to bind must be a LinearLayout or the cast in
   * bind throws.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView currentGoalCompletionPercent;

  @NonNull
  public final BaseTextView currentGoalDetails;

  @NonNull
  public final ProgressBar currentGoalProgressBar;

  @NonNull
  public final BaseTextView header;

  @NonNull
  public final GoalMegaCellTwoLineDisplayCellWithIcon headerData;

  private ListItemUpdatedGoalBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView currentGoalCompletionPercent,
      @NonNull BaseTextView currentGoalDetails, @NonNull ProgressBar currentGoalProgressBar,
      @NonNull BaseTextView header,
      @NonNull GoalMegaCellTwoLineDisplayCellWithIcon headerData) {
    this.rootView = rootView;
    this.currentGoalCompletionPercent = currentGoalCompletionPercent;
    this.currentGoalDetails = currentGoalDetails;
    this.currentGoalProgressBar = currentGoalProgressBar;
    this.header = header;
    this.headerData = headerData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUpdatedGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemUpdatedGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root; attaching is left to the addView call
    // below, and bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.list_item_updated_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUpdatedGoalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id always holds the id of the lookup in progress, so a break leaves the exception code
      // with the right view. For example, if the progress bar is absent, id equals
      // R.id.currentGoalProgressBar.
      id = R.id.currentGoalCompletionPercent;
      BaseTextView currentGoalCompletionPercent = ViewBindings.findChildViewById(rootView, id);
      if (currentGoalCompletionPercent == null) {
        break missingId;
      }

      id = R.id.currentGoalDetails;
      BaseTextView currentGoalDetails = ViewBindings.findChildViewById(rootView, id);
      if (currentGoalDetails == null) {
        break missingId;
      }

      id = R.id.currentGoalProgressBar;
      ProgressBar currentGoalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (currentGoalProgressBar == null) {
        break missingId;
      }

      id = R.id.header;
      // header is a BaseTextView in this layout; if the view with that id has another class, the
      // assignment throws a ClassCastException rather than taking the missing-view path.
      BaseTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerData;
      GoalMegaCellTwoLineDisplayCellWithIcon headerData = ViewBindings.findChildViewById(rootView, id);
      if (headerData == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before
      // any problem with the root's type.
      return new ListItemUpdatedGoalBinding((LinearLayout) rootView, currentGoalCompletionPercent,
          currentGoalDetails, currentGoalProgressBar, header, headerData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
