/*
 * Binds the plan overview content: title, description and all-levels text, a badge image, a card,
 * and two included layouts wrapped in their own bindings (a photo banner and a what-to-expect
 * section). It has no inflate method; GuidedWorkoutsPlanOverviewWithToolbarBinding reaches it by
 * calling bind on its plan_view_content child. bind checks seven children in order, calling the
 * nested bind methods for the two includes. It throws a NullPointerException naming the first id
 * not found.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsPlanPhotosLayoutBinding;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsPlanOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding class imported from the guidedworkouts databinding package; the same type is used for
   * the banner in the plan item binding.
   */
  @NonNull
  public final GuidedWorkoutsPlanPhotosLayoutBinding gwPlanPhotoBanner;

  /**
   * A nested binding for the included what-to-expect layout; its fields belong to that class, not
   * this one.
   */
  @NonNull
  public final GuidedWorkoutsPlanWhatToExpectCoachBinding includePlanWhatToExpect;

  @NonNull
  public final BaseTextView planAllLevels;

  @NonNull
  public final BaseTextView planDescription;

  @NonNull
  public final BaseTextView planTitle;

  @NonNull
  public final ImageView wktGoBadge;

  /**
   * Private; it takes the card view but keeps no field for it, while bind still requires
   * gw_plan_card_view to exist.
   */
  private GuidedWorkoutsPlanOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView gwPlanCardView,
      @NonNull GuidedWorkoutsPlanPhotosLayoutBinding gwPlanPhotoBanner,
      @NonNull GuidedWorkoutsPlanWhatToExpectCoachBinding includePlanWhatToExpect,
      @NonNull BaseTextView planAllLevels, @NonNull BaseTextView planDescription,
      @NonNull BaseTextView planTitle, @NonNull ImageView wktGoBadge) {
    this.rootView = rootView;
    this.gwPlanPhotoBanner = gwPlanPhotoBanner;
    this.includePlanWhatToExpect = includePlanWhatToExpect;
    this.planAllLevels = planAllLevels;
    this.planDescription = planDescription;
    this.planTitle = planTitle;
    this.wktGoBadge = wktGoBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Order matters for error reports. The card, then the banner and its nested checks, then the
   * what-to-expect include are checked before any text view. So a missing banner child is reported
   * ahead of a missing plan_title.
   */
  @NonNull
  public static GuidedWorkoutsPlanOverviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.gw_plan_card_view;
      CardView gwPlanCardView = ViewBindings.findChildViewById(rootView, id);
      if (gwPlanCardView == null) {
        break missingId;
      }

      id = R.id.gw_plan_photo_banner;
      View gwPlanPhotoBanner = ViewBindings.findChildViewById(rootView, id);
      if (gwPlanPhotoBanner == null) {
        break missingId;
      }
      GuidedWorkoutsPlanPhotosLayoutBinding binding_gwPlanPhotoBanner = GuidedWorkoutsPlanPhotosLayoutBinding.bind(gwPlanPhotoBanner);

      id = R.id.include_plan_what_to_expect;
      View includePlanWhatToExpect = ViewBindings.findChildViewById(rootView, id);
      if (includePlanWhatToExpect == null) {
        break missingId;
      }
      // The nested bind throws with an id from the what-to-expect layout if that layout lacks a
      // required child, so the message can name a view not listed in this method.
      GuidedWorkoutsPlanWhatToExpectCoachBinding binding_includePlanWhatToExpect = GuidedWorkoutsPlanWhatToExpectCoachBinding.bind(includePlanWhatToExpect);

      id = R.id.plan_all_levels;
      BaseTextView planAllLevels = ViewBindings.findChildViewById(rootView, id);
      if (planAllLevels == null) {
        break missingId;
      }

      id = R.id.plan_description;
      BaseTextView planDescription = ViewBindings.findChildViewById(rootView, id);
      if (planDescription == null) {
        break missingId;
      }

      id = R.id.plan_title;
      BaseTextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = R.id.wkt_go_badge;
      ImageView wktGoBadge = ViewBindings.findChildViewById(rootView, id);
      if (wktGoBadge == null) {
        break missingId;
      }

      // Reached only when all seven lookups and both nested binds succeeded; the root must be a
      // ConstraintLayout for the cast.
      return new GuidedWorkoutsPlanOverviewBinding((ConstraintLayout) rootView, gwPlanCardView,
          binding_gwPlanPhotoBanner, binding_includePlanWhatToExpect, planAllLevels, planDescription,
          planTitle, wktGoBadge);
    }
    // getResourceName turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
