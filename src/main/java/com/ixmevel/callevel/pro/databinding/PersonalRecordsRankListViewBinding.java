/*
 * Inflates or wraps personal_records_rank_list_view and looks up its one required child, the
 * compare-workouts button, so callers get a typed field instead of searching the tree. Both
 * inflate overloads end in bind, which does the lookup and turns a missing view into an exception.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

/**
 * Typed handles to personal_records_rank_list_view, rooted at a LinearLayout that also holds the
 * list fragment's android:id/list. Only the compare-workouts button has an id of its own.
 */
public final class PersonalRecordsRankListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button personalRecordsRankCompareWorkoutsButton;

  private PersonalRecordsRankListViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button personalRecordsRankCompareWorkoutsButton) {
    this.rootView = rootView;
    this.personalRecordsRankCompareWorkoutsButton = personalRecordsRankCompareWorkoutsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalRecordsRankListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalRecordsRankListViewBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so parent may be null only when
    // attachToParent is false; bind always gets the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.personal_records_rank_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalRecordsRankListViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to one shared error path, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.personal_records_rank_compare_workouts_button;
      Button personalRecordsRankCompareWorkoutsButton = ViewBindings.findChildViewById(rootView, id);
      if (personalRecordsRankCompareWorkoutsButton == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; a root of another type throws
      // ClassCastException here.
      return new PersonalRecordsRankListViewBinding((LinearLayout) rootView,
          personalRecordsRankCompareWorkoutsButton);
    }
    // Turns the numeric id into its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
