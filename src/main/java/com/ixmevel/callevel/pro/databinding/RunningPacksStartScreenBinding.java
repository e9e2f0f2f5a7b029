/*
 * Binds the running packs start screen: a workout carousel with its loading background, spinner
 * and text, download progress views, locked and elite-required messaging, a network error icon,
 * coach and title images, and workout detail texts. Only the three-argument inflate is offered; it
 * inflates the fixed layout resource, optionally attaches it, and delegates to bind. bind checks
 * twenty-nine ids in a fixed order, uses the root itself as the main content layout, and throws
 * NullPointerException naming the first absent id. Twenty views are exposed as fields. The eight
 * guidelines, the main content layout and the special background are passed to the constructor but
 * not stored.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.pro.R;

public final class RunningPacksStartScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView carouselLoadingBackground;

  @NonNull
  public final ProgressBar carouselLoadingSpinner;

  @NonNull
  public final TextView carouselLoadingText;

  @NonNull
  public final ImageView contentBackground;

  @NonNull
  public final Button ctaButton;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadingTextView;

  @NonNull
  public final TextView eliteRequiredDescription;

  @NonNull
  public final TextView eliteRequiredHeader;

  /**
   * Typed as LinearLayout, not Button. Because findViewById is generic, the assignment in bind
   * would throw ClassCastException if the layout changed this element's type.
   */
  @NonNull
  public final LinearLayout lockedButton;

  @NonNull
  public final ImageView networkErrorIcon;

  @NonNull
  public final TextView runningPackCoachName;

  @NonNull
  public final ImageView runningPackTitleImage;

  @NonNull
  public final ImageView runningPacksCoachIcon;

  @NonNull
  public final ImageView selectedWorkoutBar;

  @NonNull
  public final TextView weekAndDateWorkoutText;

  @NonNull
  public final ImageView workoutBlurredText;

  /**
   * The carousel is bound only as a view. Its adapter and layout manager are not set anywhere in
   * this binding.
   */
  @NonNull
  public final RecyclerView workoutCellCarousel;

  @NonNull
  public final TextView workoutDescriptionText;

  @NonNull
  public final TextView workoutDurationText;

  /**
   * Receives the root twice, as rootView and as mainContentLayout, because bind gets the latter by
   * casting the root rather than by an id lookup. Only the root and the twenty public views are
   * assigned.
   */
  private RunningPacksStartScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView carouselLoadingBackground, @NonNull ProgressBar carouselLoadingSpinner,
      @NonNull TextView carouselLoadingText, @NonNull Guideline guidelineColumn1Start,
      @NonNull ImageView contentBackground, @NonNull Guideline guidelineColumn1End,
      @NonNull Guideline guidelineColumn2End, @NonNull Guideline guidelineColumn2Start,
      @NonNull Button ctaButton, @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView downloadingTextView, @NonNull TextView eliteRequiredDescription,
      @NonNull TextView eliteRequiredHeader, @NonNull LinearLayout lockedButton,
      @NonNull ConstraintLayout mainContentLayout, @NonNull ImageView networkErrorIcon,
      @NonNull TextView runningPackCoachName, @NonNull ImageView runningPackSpecialBackground,
      @NonNull Guideline guidelineHorizontalContentEnd,
      @NonNull ImageView runningPackTitleImage,
      @NonNull Guideline guidelineHorizontalBackgroundStart,
      @NonNull Guideline guidelineHorizontalTitleStart, @NonNull ImageView runningPacksCoachIcon,
      @NonNull ImageView selectedWorkoutBar, @NonNull Guideline guidelineHorizontalLocked,
      @NonNull TextView weekAndDateWorkoutText, @NonNull ImageView workoutBlurredText,
      @NonNull RecyclerView workoutCellCarousel, @NonNull TextView workoutDescriptionText,
      @NonNull TextView workoutDurationText) {
    this.rootView = rootView;
    this.carouselLoadingBackground = carouselLoadingBackground;
    this.carouselLoadingSpinner = carouselLoadingSpinner;
    this.carouselLoadingText = carouselLoadingText;
    this.contentBackground = contentBackground;
    this.ctaButton = ctaButton;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadingTextView = downloadingTextView;
    this.eliteRequiredDescription = eliteRequiredDescription;
    this.eliteRequiredHeader = eliteRequiredHeader;
    this.lockedButton = lockedButton;
    this.networkErrorIcon = networkErrorIcon;
    this.runningPackCoachName = runningPackCoachName;
    this.runningPackTitleImage = runningPackTitleImage;
    this.runningPacksCoachIcon = runningPacksCoachIcon;
    this.selectedWorkoutBar = selectedWorkoutBar;
    this.weekAndDateWorkoutText = weekAndDateWorkoutText;
    this.workoutBlurredText = workoutBlurredText;
    this.workoutCellCarousel = workoutCellCarousel;
    this.workoutDescriptionText = workoutDescriptionText;
    this.workoutDurationText = workoutDurationText;
  }

  /**
   * Returns the same object that bind also passed in as mainContentLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The tree is inflated with attach set to false and added afterwards, so bind receives the
   * inflated root in both cases. Passing attachToParent as true with a null parent makes addView
   * throw NullPointerException.
   */
  @NonNull
  public static RunningPacksStartScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.running_packs_start_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs twenty-nine findViewById calls over rootView and its descendants. Each call's result is
   * assigned to the declared type, so a view of the wrong class throws ClassCastException instead
   * of reaching the null check.
   */
  @NonNull
  public static RunningPacksStartScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.carousel_loading_background;
      ImageView carouselLoadingBackground = rootView.findViewById(id);
      if (carouselLoadingBackground == null) {
        break missingId;
      }

      id = R.id.carousel_loading_spinner;
      ProgressBar carouselLoadingSpinner = rootView.findViewById(id);
      if (carouselLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.carousel_loading_text;
      TextView carouselLoadingText = rootView.findViewById(id);
      if (carouselLoadingText == null) {
        break missingId;
      }

      // guideline_column_1_start is checked between the carousel views and content_background.
      // When several views are missing, the id reported is the first one in this sequence, not in
      // field order.
      id = R.id.guideline_column_1_start;
      Guideline guidelineColumn1Start = rootView.findViewById(id);
      if (guidelineColumn1Start == null) {
        break missingId;
      }

      id = R.id.content_background;
      ImageView contentBackground = rootView.findViewById(id);
      if (contentBackground == null) {
        break missingId;
      }

      // The content_guideline_* ids fill variables named guidelineColumn1End and
      // guidelineColumn2End, so these names do not mirror their ids.
      id = R.id.content_guideline_column_1_end;
      Guideline guidelineColumn1End = rootView.findViewById(id);
      if (guidelineColumn1End == null) {
        break missingId;
      }

      id = R.id.content_guideline_column_2_end;
      Guideline guidelineColumn2End = rootView.findViewById(id);
      if (guidelineColumn2End == null) {
        break missingId;
      }

      id = R.id.guideline_column_2_start;
      Guideline guidelineColumn2Start = rootView.findViewById(id);
      if (guidelineColumn2Start == null) {
        break missingId;
      }

      id = R.id.cta_button;
      Button ctaButton = rootView.findViewById(id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = rootView.findViewById(id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.downloading_text_view;
      TextView downloadingTextView = rootView.findViewById(id);
      if (downloadingTextView == null) {
        break missingId;
      }

      id = R.id.elite_required_description;
      TextView eliteRequiredDescription = rootView.findViewById(id);
      if (eliteRequiredDescription == null) {
        break missingId;
      }

      id = R.id.elite_required_header;
      TextView eliteRequiredHeader = rootView.findViewById(id);
      if (eliteRequiredHeader == null) {
        break missingId;
      }

      id = R.id.locked_button;
      LinearLayout lockedButton = rootView.findViewById(id);
      if (lockedButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout with no id lookup and no null check. A root of
      // another type throws ClassCastException here, but only after the first fourteen lookups
      // have succeeded.
      ConstraintLayout mainContentLayout = (ConstraintLayout) rootView;

      id = R.id.network_error_icon;
      ImageView networkErrorIcon = rootView.findViewById(id);
      if (networkErrorIcon == null) {
        break missingId;
      }

      id = R.id.running_pack_coach_name;
      TextView runningPackCoachName = rootView.findViewById(id);
      if (runningPackCoachName == null) {
        break missingId;
      }

      id = R.id.running_pack_special_background;
      ImageView runningPackSpecialBackground = rootView.findViewById(id);
      if (runningPackSpecialBackground == null) {
        break missingId;
      }

      // The guideline with id running_pack_title_end is stored under the name
      // guidelineHorizontalContentEnd.
      id = R.id.running_pack_title_end;
      Guideline guidelineHorizontalContentEnd = rootView.findViewById(id);
      if (guidelineHorizontalContentEnd == null) {
        break missingId;
      }

      id = R.id.running_pack_title_image;
      ImageView runningPackTitleImage = rootView.findViewById(id);
      if (runningPackTitleImage == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal_background_start;
      Guideline guidelineHorizontalBackgroundStart = rootView.findViewById(id);
      if (guidelineHorizontalBackgroundStart == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal_title_start;
      Guideline guidelineHorizontalTitleStart = rootView.findViewById(id);
      if (guidelineHorizontalTitleStart == null) {
        break missingId;
      }

      id = R.id.running_packs_coach_icon;
      ImageView runningPacksCoachIcon = rootView.findViewById(id);
      if (runningPacksCoachIcon == null) {
        break missingId;
      }

      id = R.id.selected_workout_bar;
      ImageView selectedWorkoutBar = rootView.findViewById(id);
      if (selectedWorkoutBar == null) {
        break missingId;
      }

      // guideline_horizontal_locked is required even though no field exposes it, so removing it
      // from the layout makes every bind call throw.
      id = R.id.guideline_horizontal_locked;
      Guideline guidelineHorizontalLocked = rootView.findViewById(id);
      if (guidelineHorizontalLocked == null) {
        break missingId;
      }

      id = R.id.week_and_date_workout_text;
      TextView weekAndDateWorkoutText = rootView.findViewById(id);
      if (weekAndDateWorkoutText == null) {
        break missingId;
      }

      id = R.id.workout_blurred_text;
      ImageView workoutBlurredText = rootView.findViewById(id);
      if (workoutBlurredText == null) {
        break missingId;
      }

      // A missing carousel stops the sequence here, so the description and duration texts are
      // never looked up.
      id = R.id.workout_cell_carousel;
      RecyclerView workoutCellCarousel = rootView.findViewById(id);
      if (workoutCellCarousel == null) {
        break missingId;
      }

      id = R.id.workout_description_text;
      TextView workoutDescriptionText = rootView.findViewById(id);
      if (workoutDescriptionText == null) {
        break missingId;
      }

      id = R.id.workout_duration_text;
      TextView workoutDurationText = rootView.findViewById(id);
      if (workoutDurationText == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so it and mainContentLayout are
      // the same object.
      return new RunningPacksStartScreenBinding((ConstraintLayout) rootView,
          carouselLoadingBackground, carouselLoadingSpinner, carouselLoadingText,
          guidelineColumn1Start, contentBackground, guidelineColumn1End, guidelineColumn2End,
          guidelineColumn2Start, ctaButton, downloadProgressBar, downloadingTextView,
          eliteRequiredDescription, eliteRequiredHeader, lockedButton, mainContentLayout,
          networkErrorIcon, runningPackCoachName, runningPackSpecialBackground,
          guidelineHorizontalContentEnd, runningPackTitleImage, guidelineHorizontalBackgroundStart,
          guidelineHorizontalTitleStart, runningPacksCoachIcon, selectedWorkoutBar,
          guidelineHorizontalLocked, weekAndDateWorkoutText, workoutBlurredText,
          workoutCellCarousel, workoutDescriptionText, workoutDurationText);
    }
    // Reached only through a break. For example, if only workout_duration_text is absent, all
    // twenty-eight earlier lookups succeed, id ends as R.id.workout_duration_text, and
    // getResourceName makes the message end with :id/workout_duration_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
