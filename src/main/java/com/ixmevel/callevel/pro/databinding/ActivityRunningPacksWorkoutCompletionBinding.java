/*
 * Wraps the inflated workout completion layout in an object that exposes its continue button,
 * background, title image and two text views as typed fields. Callers either call inflate, which
 * builds the view tree and passes it to bind, or call bind directly on an existing tree. bind
 * looks up nine ids in a fixed order. It either returns a fully populated binding or throws
 * NullPointerException naming the first id it could not find. A binding keeps only the views found
 * at construction and never searches the tree again.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.widget.TopCropImageView;

public final class ActivityRunningPacksWorkoutCompletionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final TopCropImageView completionBackground;

  @NonNull
  public final ImageView packTitleImage;

  @NonNull
  public final TextView workoutCompletionDescription;

  @NonNull
  public final TextView workoutName;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * coach icon and the three guidelines must exist for bind to succeed, but they are not kept as
   * fields.
   */
  private ActivityRunningPacksWorkoutCompletionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonContinue, @NonNull ImageView coachIcon,
      @NonNull TopCropImageView completionBackground, @NonNull Guideline guidelineColumn1End,
      @NonNull Guideline guidelineColumn2End, @NonNull ImageView packTitleImage,
      @NonNull Guideline guidelineHorizontalContentEnd,
      @NonNull TextView workoutCompletionDescription, @NonNull TextView workoutName) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.completionBackground = completionBackground;
    this.packTitleImage = packTitleImage;
    this.workoutCompletionDescription = workoutCompletionDescription;
    this.workoutName = workoutName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attach, so the root's own layout_
   * attributes are not resolved against any parent.
   */
  @NonNull
  public static ActivityRunningPacksWorkoutCompletionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunningPacksWorkoutCompletionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated with attach set to false and then added by hand, so parent only
    // supplies layout params here. Passing attachToParent as true with a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_running_packs_workout_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain every id below, since findViewById searches rootView and its
   * descendants. It must also be a ConstraintLayout, because it is cast when the result is built.
   */
  @NonNull
  public static ActivityRunningPacksWorkoutCompletionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Lookups stop at the first null, and breaking out of the labeled block skips the return. For
    // example, if button_continue is found but coach_icon is not, id is left as R.id.coach_icon
    // and the message ends with :id/coach_icon.
    missingId: {
      id = R.id.button_continue;
      Button buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.coach_icon;
      ImageView coachIcon = rootView.findViewById(id);
      if (coachIcon == null) {
        break missingId;
      }

      id = R.id.completion_background;
      TopCropImageView completionBackground = rootView.findViewById(id);
      if (completionBackground == null) {
        break missingId;
      }

      id = R.id.guideline_column_1_end;
      Guideline guidelineColumn1End = rootView.findViewById(id);
      if (guidelineColumn1End == null) {
        break missingId;
      }

      id = R.id.guideline_column_2_end;
      Guideline guidelineColumn2End = rootView.findViewById(id);
      if (guidelineColumn2End == null) {
        break missingId;
      }

      // This layout uses the id pack_title_image_completion for the field packTitleImage.
      id = R.id.pack_title_image_completion;
      ImageView packTitleImage = rootView.findViewById(id);
      if (packTitleImage == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal_content_end;
      Guideline guidelineHorizontalContentEnd = rootView.findViewById(id);
      if (guidelineHorizontalContentEnd == null) {
        break missingId;
      }

      id = R.id.workout_completion_description;
      TextView workoutCompletionDescription = rootView.findViewById(id);
      if (workoutCompletionDescription == null) {
        break missingId;
      }

      id = R.id.workout_name;
      TextView workoutName = rootView.findViewById(id);
      if (workoutName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is any other view type, even when all nine
      // ids were found.
      return new ActivityRunningPacksWorkoutCompletionBinding((ConstraintLayout) rootView,
          buttonContinue, coachIcon, completionBackground, guidelineColumn1End,
          guidelineColumn2End, packTitleImage, guidelineHorizontalContentEnd,
          workoutCompletionDescription, workoutName);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form, so the
    // message names the id by its resource name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
