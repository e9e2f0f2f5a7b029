/*
 * Binds an already-inflated plan overview layout and exposes its title, description, level text,
 * go badge, photo banner and what-to-expect section. Its only static entry point is bind, so the
 * layout is inflated elsewhere and passed in. bind checks seven ids in order and binds both
 * included layouts through their own classes as it finds them. It throws NullPointerException
 * naming the first view it cannot find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;

public final class AudioCoachingPlanOverviewBinding {
  @NonNull
  public final AudioCoachingPlanPhotosLayoutBinding acPlanPhotoBanner;

  @NonNull
  public final AudioCoachingPlanWhatToExpectCoachBinding includePlanWhatToExpect;

  @NonNull
  public final TextView planAllLevels;

  @NonNull
  public final TextView planDescription;

  @NonNull
  public final TextView planTitle;

  @NonNull
  public final ImageView wktGoBadge;

  private AudioCoachingPlanOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView acMainPlanItemCard,
      @NonNull AudioCoachingPlanPhotosLayoutBinding acPlanPhotoBanner,
      @NonNull AudioCoachingPlanWhatToExpectCoachBinding includePlanWhatToExpect,
      @NonNull TextView planAllLevels, @NonNull TextView planDescription,
      @NonNull TextView planTitle, @NonNull ImageView wktGoBadge) {
    this.acPlanPhotoBanner = acPlanPhotoBanner;
    this.includePlanWhatToExpect = includePlanWhatToExpect;
    this.planAllLevels = planAllLevels;
    this.planDescription = planDescription;
    this.planTitle = planTitle;
    this.wktGoBadge = wktGoBadge;
  }

  @NonNull
  public static AudioCoachingPlanOverviewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the id that was missing.
    missingId: {
      id = R.id.ac_main_plan_item_card;
      CardView acMainPlanItemCard = rootView.findViewById(id);
      if (acMainPlanItemCard == null) {
        break missingId;
      }

      id = R.id.ac_plan_photo_banner;
      View acPlanPhotoBanner = rootView.findViewById(id);
      if (acPlanPhotoBanner == null) {
        break missingId;
      }
      // The photo banner is bound immediately; a missing child inside it throws from that nested
      // bind, so the remaining ids here are never checked.
      AudioCoachingPlanPhotosLayoutBinding binding_acPlanPhotoBanner = AudioCoachingPlanPhotosLayoutBinding.bind(acPlanPhotoBanner);

      id = R.id.include_plan_what_to_expect;
      View includePlanWhatToExpect = rootView.findViewById(id);
      if (includePlanWhatToExpect == null) {
        break missingId;
      }
      // The same holds for the what-to-expect include: its own bind checks its children and may
      // throw with one of their ids.
      AudioCoachingPlanWhatToExpectCoachBinding binding_includePlanWhatToExpect = AudioCoachingPlanWhatToExpectCoachBinding.bind(includePlanWhatToExpect);

      id = R.id.plan_all_levels;
      TextView planAllLevels = rootView.findViewById(id);
      if (planAllLevels == null) {
        break missingId;
      }

      id = R.id.plan_description;
      TextView planDescription = rootView.findViewById(id);
      if (planDescription == null) {
        break missingId;
      }

      id = R.id.plan_title;
      TextView planTitle = rootView.findViewById(id);
      if (planTitle == null) {
        break missingId;
      }

      id = R.id.wkt_go_badge;
      ImageView wktGoBadge = rootView.findViewById(id);
      if (wktGoBadge == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // even after all lookups have passed.
      return new AudioCoachingPlanOverviewBinding((ConstraintLayout) rootView, acMainPlanItemCard,
          binding_acPlanPhotoBanner, binding_includePlanWhatToExpect, planAllLevels,
          planDescription, planTitle, wktGoBadge);
    }
    // Example: if plan_title is absent, five checks pass, the sixth breaks, and the message ends
    // with <package>:id/plan_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
