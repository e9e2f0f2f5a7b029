/*
 * Holds typed references to the blank-slate training layout, exposing its two action cells.
 * inflate builds the layout and hands the root to bind. bind requires four children, the two
 * action cells plus an image and a title, and fails on the first one missing. The image and title
 * are checked for presence even though only the action cells are kept as fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;

public final class RxWorkoutsBlankSlateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ActionCell runForExercise;

  @NonNull
  public final ActionCell trainForRace;

  private RxWorkoutsBlankSlateBinding(@NonNull ScrollView rootView,
      @NonNull ActionCell runForExercise, @NonNull ActionCell trainForRace,
      @NonNull ImageView trainingBlankSlateImage, @NonNull BaseTextView trainingBlankSlateTitle) {
    this.rootView = rootView;
    this.runForExercise = runForExercise;
    this.trainForRace = trainForRace;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RxWorkoutsBlankSlateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RxWorkoutsBlankSlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. It is added to parent afterwards only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.rx_workouts_blank_slate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxWorkoutsBlankSlateBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks out of this labelled block, skipping the return; id still holds
    // the id that failed.
    missingId: {
      id = R.id.run_for_exercise;
      ActionCell runForExercise = ViewBindings.findChildViewById(rootView, id);
      if (runForExercise == null) {
        break missingId;
      }

      id = R.id.train_for_race;
      ActionCell trainForRace = ViewBindings.findChildViewById(rootView, id);
      if (trainForRace == null) {
        break missingId;
      }

      // Missing image or title views make bind throw just like missing action cells.
      id = R.id.training_blank_slate_image;
      ImageView trainingBlankSlateImage = ViewBindings.findChildViewById(rootView, id);
      if (trainingBlankSlateImage == null) {
        break missingId;
      }

      id = R.id.training_blank_slate_title;
      BaseTextView trainingBlankSlateTitle = ViewBindings.findChildViewById(rootView, id);
      if (trainingBlankSlateTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; otherwise it throws
      // ClassCastException.
      return new RxWorkoutsBlankSlateBinding((ScrollView) rootView, runForExercise, trainForRace,
          trainingBlankSlateImage, trainingBlankSlateTitle);
    }
    // getResourceName converts the failing id into its name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
