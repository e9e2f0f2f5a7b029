/*
 * Binds a LinearLayout-rooted header block made of a HeaderCell, a PrimaryButton and a
 * BaseTextView, each found under its own ID. bind is the only way to get an instance. It returns a
 * binding with all three references set, or throws a NullPointerException naming the first ID it
 * could not find, so callers never see a partly filled binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.PrimaryButton;

@SuppressWarnings("all")
public final class ViewWorkoutHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are final and assigned once in the private constructor, so a caller must call bind
   * again to get references to a replaced set of header views.
   */
  @NonNull
  public final HeaderCell headerIntervalSection;

  @NonNull
  public final PrimaryButton selectWorkoutButton;

  @NonNull
  public final BaseTextView workoutNameTextView;

  private ViewWorkoutHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderCell headerIntervalSection, @NonNull PrimaryButton selectWorkoutButton,
      @NonNull BaseTextView workoutNameTextView) {
    this.rootView = rootView;
    this.headerIntervalSection = headerIntervalSection;
    this.selectWorkoutButton = selectWorkoutButton;
    this.workoutNameTextView = workoutNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWorkoutHeaderLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // On a null lookup, break skips the return and leaves id at the failed ID; for example, a
    // missing button with the header cell present reports the button's ID.
    missingId: {
      id = R.id.headerIntervalSection;
      HeaderCell headerIntervalSection = ViewBindings.findChildViewById(rootView, id);
      if (headerIntervalSection == null) {
        break missingId;
      }

      id = R.id.selectWorkoutButton;
      PrimaryButton selectWorkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (selectWorkoutButton == null) {
        break missingId;
      }

      id = R.id.workoutNameTextView;
      BaseTextView workoutNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutNameTextView == null) {
        break missingId;
      }

      return new ViewWorkoutHeaderLayoutBinding((LinearLayout) rootView, headerIntervalSection,
          selectWorkoutButton, workoutNameTextView);
    }
    // getResourceName throws Resources.NotFoundException instead if the ID is unknown to the
    // view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
