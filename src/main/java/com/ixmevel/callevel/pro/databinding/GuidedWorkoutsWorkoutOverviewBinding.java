/*
 * Binds the views of an already-inflated workout overview layout to typed fields. It has no
 * inflate method of its own, so callers pass in an existing root, as the toolbar binding does for
 * its content view. The static bind walks a fixed list of eleven ids under the root and hands the
 * included what-to-expect subtree to that class's bind. Only once every lookup succeeds does it
 * call the private constructor, which keeps seven child views plus the root. The card view and
 * three guidelines are checked for presence but dropped, and a missing view ends the walk with a
 * NullPointerException naming its id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsWorkoutOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gwWktGeneralTitleImage;

  @NonNull
  public final GuidedWorkoutsWorkoutWhatToExpectCoachBinding includeWktWhatToExpect;

  @NonNull
  public final BaseTextView wktAllLevels;

  @NonNull
  public final ImageView wktBannerPhoto;

  @NonNull
  public final BaseTextView wktDescription;

  @NonNull
  public final ImageView wktGoBadge;

  @NonNull
  public final BaseTextView wktTitle;

  /**
   * Receives every view that bind found, including the ones it does not store, in the same order
   * as the lookups. Adding a stored field means adding a lookup in bind, passing the view through
   * here and assigning it.
   */
  private GuidedWorkoutsWorkoutOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView gwWktCardview, @NonNull ImageView gwWktGeneralTitleImage,
      @NonNull GuidedWorkoutsWorkoutWhatToExpectCoachBinding includeWktWhatToExpect,
      @NonNull BaseTextView wktAllLevels, @NonNull ImageView wktBannerPhoto,
      @NonNull BaseTextView wktDescription, @NonNull ImageView wktGoBadge,
      @NonNull BaseTextView wktTitle, @NonNull Guideline wktTitlemarginEnd,
      @NonNull Guideline wktTitlemarginStart, @NonNull Guideline wkttitleImageGroupHeight) {
    this.rootView = rootView;
    this.gwWktGeneralTitleImage = gwWktGeneralTitleImage;
    this.includeWktWhatToExpect = includeWktWhatToExpect;
    this.wktAllLevels = wktAllLevels;
    this.wktBannerPhoto = wktBannerPhoto;
    this.wktDescription = wktDescription;
    this.wktGoBadge = wktGoBadge;
    this.wktTitle = wktTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsWorkoutOverviewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found, which the throw below turns into a resource name.
    int id;
    // Any failed lookup breaks out of this labeled block past the return and lands on the throw,
    // so the constructor only runs when all eleven views exist.
    missingId: {
      id = R.id.gw_wkt_cardview;
      CardView gwWktCardview = ViewBindings.findChildViewById(rootView, id);
      if (gwWktCardview == null) {
        break missingId;
      }

      id = R.id.gw_wkt_general_title_image;
      ImageView gwWktGeneralTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (gwWktGeneralTitleImage == null) {
        break missingId;
      }

      id = R.id.include_wkt_what_to_expect;
      View includeWktWhatToExpect = ViewBindings.findChildViewById(rootView, id);
      if (includeWktWhatToExpect == null) {
        break missingId;
      }
      // The included subtree is bound right here, before the later lookups, so if it lacks one of
      // its own views its bind throws with its own id even when views further down this list are
      // also missing. Its root must also be a ConstraintLayout, since that bind casts it.
      GuidedWorkoutsWorkoutWhatToExpectCoachBinding binding_includeWktWhatToExpect = GuidedWorkoutsWorkoutWhatToExpectCoachBinding.bind(includeWktWhatToExpect);

      id = R.id.wkt_all_levels;
      BaseTextView wktAllLevels = ViewBindings.findChildViewById(rootView, id);
      if (wktAllLevels == null) {
        break missingId;
      }

      id = R.id.wkt_banner_photo;
      ImageView wktBannerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (wktBannerPhoto == null) {
        break missingId;
      }

      id = R.id.wkt_description;
      BaseTextView wktDescription = ViewBindings.findChildViewById(rootView, id);
      if (wktDescription == null) {
        break missingId;
      }

      id = R.id.wkt_go_badge;
      ImageView wktGoBadge = ViewBindings.findChildViewById(rootView, id);
      if (wktGoBadge == null) {
        break missingId;
      }

      id = R.id.wkt_title;
      BaseTextView wktTitle = ViewBindings.findChildViewById(rootView, id);
      if (wktTitle == null) {
        break missingId;
      }

      id = R.id.wktTitlemarginEnd;
      Guideline wktTitlemarginEnd = ViewBindings.findChildViewById(rootView, id);
      if (wktTitlemarginEnd == null) {
        break missingId;
      }

      id = R.id.wktTitlemarginStart;
      Guideline wktTitlemarginStart = ViewBindings.findChildViewById(rootView, id);
      if (wktTitlemarginStart == null) {
        break missingId;
      }

      id = R.id.wkttitleImageGroupHeight;
      Guideline wkttitleImageGroupHeight = ViewBindings.findChildViewById(rootView, id);
      if (wkttitleImageGroupHeight == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type makes this
      // throw ClassCastException instead of the missing-view error, and only after every lookup
      // has passed.
      return new GuidedWorkoutsWorkoutOverviewBinding((ConstraintLayout) rootView, gwWktCardview,
          gwWktGeneralTitleImage, binding_includeWktWhatToExpect, wktAllLevels, wktBannerPhoto,
          wktDescription, wktGoBadge, wktTitle, wktTitlemarginEnd, wktTitlemarginStart,
          wkttitleImageGroupHeight);
    }
    // getResourceName returns the full "package:type/entry" name, giving for example "Missing
    // required view with ID: com.ixmevel.callevel.pro:id/wkt_title". When several views are
    // missing, only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
