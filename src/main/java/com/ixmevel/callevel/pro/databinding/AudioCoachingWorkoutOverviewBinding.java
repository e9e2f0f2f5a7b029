/*
 * Binds the workout overview layout: a card wrapper, title image, banner photo, go badge, title,
 * description and levels texts, three guidelines, and an included what-to-expect section wrapped
 * in its own binding. bind checks ids in order. When it reaches the include, it immediately calls
 * the nested binding's bind, so a missing view inside that section fails before the remaining
 * outer ids are checked. The result exposes seven fields, one of which is the nested binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class AudioCoachingWorkoutOverviewBinding {
  @NonNull
  public final ImageView acWktGeneralTitleImage;

  /**
   * This is a nested binding, so views of the included what-to-expect section are reached through
   * it rather than directly.
   */
  @NonNull
  public final AudioCoachingWorkoutWhatToExpectCoachBinding includeWktWhatToExpect;

  @NonNull
  public final TextView wktAllLevels;

  @NonNull
  public final ImageView wktBannerPhoto;

  @NonNull
  public final TextView wktDescription;

  @NonNull
  public final ImageView wktGoBadge;

  @NonNull
  public final TextView wktTitle;

  /**
   * The constructor is private and receives only views that bind has already null-checked.
   */
  private AudioCoachingWorkoutOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView wktActivityWrapper, @NonNull ImageView acWktGeneralTitleImage,
      @NonNull AudioCoachingWorkoutWhatToExpectCoachBinding includeWktWhatToExpect,
      @NonNull TextView wktAllLevels, @NonNull ImageView wktBannerPhoto,
      @NonNull TextView wktDescription, @NonNull ImageView wktGoBadge, @NonNull TextView wktTitle,
      @NonNull Guideline wktActivityGuidelineBegin, @NonNull Guideline wktActivityGuidelineEnd,
      @NonNull Guideline wktGuidelineBegin) {
    this.acWktGeneralTitleImage = acWktGeneralTitleImage;
    this.includeWktWhatToExpect = includeWktWhatToExpect;
    this.wktAllLevels = wktAllLevels;
    this.wktBannerPhoto = wktBannerPhoto;
    this.wktDescription = wktDescription;
    this.wktGoBadge = wktGoBadge;
    this.wktTitle = wktTitle;
  }

  @NonNull
  public static AudioCoachingWorkoutOverviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = 2131427409;
      // The typed assignment requires a CardView at this id; any other class throws
      // ClassCastException rather than reaching the missing-id path.
      CardView wktActivityWrapper = rootView.findViewById(id);
      if (wktActivityWrapper == null) {
        break missingId;
      }

      id = 2131427410;
      ImageView acWktGeneralTitleImage = rootView.findViewById(id);
      if (acWktGeneralTitleImage == null) {
        break missingId;
      }

      id = 2131428475;
      // The include is looked up as a plain View, so this lookup fails only on null, never on a
      // cast.
      View includeWktWhatToExpect = rootView.findViewById(id);
      if (includeWktWhatToExpect == null) {
        break missingId;
      }
      // The nested bind can throw its own NullPointerException for an id inside the included
      // layout. A reported id may therefore belong to that section rather than to this layout.
      AudioCoachingWorkoutWhatToExpectCoachBinding binding_includeWktWhatToExpect = AudioCoachingWorkoutWhatToExpectCoachBinding.bind(includeWktWhatToExpect);

      id = 2131429777;
      TextView wktAllLevels = rootView.findViewById(id);
      if (wktAllLevels == null) {
        break missingId;
      }

      id = 2131429778;
      ImageView wktBannerPhoto = rootView.findViewById(id);
      if (wktBannerPhoto == null) {
        break missingId;
      }

      id = 2131429784;
      TextView wktDescription = rootView.findViewById(id);
      if (wktDescription == null) {
        break missingId;
      }

      id = 2131429787;
      ImageView wktGoBadge = rootView.findViewById(id);
      if (wktGoBadge == null) {
        break missingId;
      }

      id = 2131429793;
      TextView wktTitle = rootView.findViewById(id);
      if (wktTitle == null) {
        break missingId;
      }

      // The guidelines are checked after all the image and text views. A layout missing only a
      // guideline therefore passes every earlier check and fails here.
      id = 2131429775;
      Guideline wktActivityGuidelineBegin = rootView.findViewById(id);
      if (wktActivityGuidelineBegin == null) {
        break missingId;
      }

      id = 2131429776;
      Guideline wktActivityGuidelineEnd = rootView.findViewById(id);
      if (wktActivityGuidelineEnd == null) {
        break missingId;
      }

      id = 2131429796;
      Guideline wktGuidelineBegin = rootView.findViewById(id);
      if (wktGuidelineBegin == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. The arguments must follow the
      // constructor's parameter order, since several share a type.
      return new AudioCoachingWorkoutOverviewBinding((ConstraintLayout) rootView,
          wktActivityWrapper, acWktGeneralTitleImage, binding_includeWktWhatToExpect, wktAllLevels,
          wktBannerPhoto, wktDescription, wktGoBadge, wktTitle, wktActivityGuidelineBegin,
          wktActivityGuidelineEnd, wktGuidelineBegin);
    }
    // id still holds the last value assigned before the break, so getResourceName names the lookup
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
