/*
 * Binds the workout item card layout. inflate builds R.layout.creator_training_workout_item and
 * passes the root to bind, which resolves five children by id into public final fields. The root
 * is a CardView, returned by getRoot. bind returns a complete binding or throws an exception
 * naming the first absent view, so no field is ever left null.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class CreatorTrainingWorkoutItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout contentCreatorWorkoutItemCardview;

  @NonNull
  public final AppCompatImageView headphoneImageview;

  @NonNull
  public final BaseTextView seriesSubtitle;

  @NonNull
  public final BaseTextView seriesTitle;

  @NonNull
  public final AppCompatImageView workoutImg;

  /**
   * Private, and reached only after bind has found every child.
   */
  private CreatorTrainingWorkoutItemBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout contentCreatorWorkoutItemCardview,
      @NonNull AppCompatImageView headphoneImageview, @NonNull BaseTextView seriesSubtitle,
      @NonNull BaseTextView seriesTitle, @NonNull AppCompatImageView workoutImg) {
    this.rootView = rootView;
    this.contentCreatorWorkoutItemCardview = contentCreatorWorkoutItemCardview;
    this.headphoneImageview = headphoneImageview;
    this.seriesSubtitle = seriesSubtitle;
    this.seriesTitle = seriesTitle;
    this.workoutImg = workoutImg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatorTrainingWorkoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root layout params from parent.
    // Attaching happens afterwards only when requested, and it fails if parent is null.
    View root = inflater.inflate(R.layout.creator_training_workout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatorTrainingWorkoutItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was missing,
    // then falls through to the error below.
    missingId: {
      id = R.id.content_creator_workout_item_cardview;
      ConstraintLayout contentCreatorWorkoutItemCardview = ViewBindings.findChildViewById(rootView, id);
      if (contentCreatorWorkoutItemCardview == null) {
        break missingId;
      }

      id = R.id.headphone_imageview;
      AppCompatImageView headphoneImageview = ViewBindings.findChildViewById(rootView, id);
      if (headphoneImageview == null) {
        break missingId;
      }

      id = R.id.series_subtitle;
      BaseTextView seriesSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesSubtitle == null) {
        break missingId;
      }

      // series_title is resolved only within this card's root, so sharing the id with the series
      // item layout does not mix the two.
      id = R.id.series_title;
      BaseTextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      id = R.id.workout_img;
      AppCompatImageView workoutImg = ViewBindings.findChildViewById(rootView, id);
      if (workoutImg == null) {
        break missingId;
      }

      // The cast to CardView assumes the card is the root element. Any other root type fails with
      // ClassCastException.
      return new CreatorTrainingWorkoutItemBinding((CardView) rootView,
          contentCreatorWorkoutItemCardview, headphoneImageview, seriesSubtitle, seriesTitle,
          workoutImg);
    }
    // The resource name of the missing id forms the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
