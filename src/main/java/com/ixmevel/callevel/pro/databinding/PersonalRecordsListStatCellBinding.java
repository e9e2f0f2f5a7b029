/*
 * Binds the three views of personal_records_list_stat_cell. bind looks them up below the root in
 * the order actionCell, divider, statView. On the first miss it leaves a labeled block and throws
 * an exception that names the missing ID, and the inflate overloads go through bind as well.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

/**
 * Typed handles to personal_records_list_stat_cell, rooted at a ConstraintLayout: the record's
 * action cell, its stat text and the divider under it.
 */
public final class PersonalRecordsListStatCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionCell actionCell;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView statView;

  private PersonalRecordsListStatCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionCell actionCell, @NonNull View divider, @NonNull TextView statView) {
    this.rootView = rootView;
    this.actionCell = actionCell;
    this.divider = divider;
    this.statView = statView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalRecordsListStatCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalRecordsListStatCellBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.personal_records_list_stat_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalRecordsListStatCellBinding bind(@NonNull View rootView) {
    // id always holds the ID looked up last, so after a break it names the view that was not
    // found.
    int id;
    // Each break jumps to the throw below the block; the return inside it is the only way out
    // without an exception.
    missingId: {
      id = R.id.actionCell;
      ActionCell actionCell = ViewBindings.findChildViewById(rootView, id);
      if (actionCell == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.statView;
      TextView statView = ViewBindings.findChildViewById(rootView, id);
      if (statView == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException.
      return new PersonalRecordsListStatCellBinding((ConstraintLayout) rootView, actionCell, divider,
          statView);
    }
    // If the divider is missing, for example, id is still R.id.divider and the message names it,
    // because actionCell was already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
