/*
 * Holds typed references to the views of the plan overview layout: an error view, a button, a
 * scroll view and a nested plan content section. Both inflate overloads end in bind, and callers
 * with an already inflated view can call bind directly. bind looks up each id under the root and
 * wraps included layouts with their own binding classes. It builds the instance only when every
 * lookup succeeds; otherwise it throws a NullPointerException that names the missing resource.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;

public final class AudioCoachingPlanOverviewWithToolbarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is a nested binding rather than a raw view, so callers reach the error layout's own
   * views through it.
   */
  @NonNull
  public final AudioCoachingErrorLoadingFailsBinding acWorkoutErrorView;

  @NonNull
  public final Button planButton;

  @NonNull
  public final ScrollView planScrollview;

  @NonNull
  public final AudioCoachingPlanOverviewBinding planViewContent;

  /**
   * The constructor is private, so instances come only from bind, which has already null-checked
   * every argument.
   */
  private AudioCoachingPlanOverviewWithToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioCoachingErrorLoadingFailsBinding acWorkoutErrorView,
      @NonNull Button planButton, @NonNull ScrollView planScrollview,
      @NonNull AudioCoachingPlanOverviewBinding planViewContent,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.acWorkoutErrorView = acWorkoutErrorView;
    this.planButton = planButton;
    this.planScrollview = planScrollview;
    this.planViewContent = planViewContent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCoachingPlanOverviewWithToolbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the inflated layout is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioCoachingPlanOverviewWithToolbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView runs afterwards instead. This keeps
    // root as the inflated layout: letting the inflater attach would return the parent, and bind
    // would then search the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.audio_coaching_plan_overview_with_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioCoachingPlanOverviewWithToolbarBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = 2131427411;
      View acWorkoutErrorView = rootView.findViewById(id);
      if (acWorkoutErrorView == null) {
        break missingId;
      }
      // Wrapping an include calls that binding's own bind, which can throw for a missing child
      // before the remaining ids here are checked.
      AudioCoachingErrorLoadingFailsBinding binding_acWorkoutErrorView = AudioCoachingErrorLoadingFailsBinding.bind(acWorkoutErrorView);

      id = 2131428917;
      Button planButton = rootView.findViewById(id);
      if (planButton == null) {
        break missingId;
      }

      id = 2131428938;
      ScrollView planScrollview = rootView.findViewById(id);
      if (planScrollview == null) {
        break missingId;
      }

      id = 2131428942;
      View planViewContent = rootView.findViewById(id);
      if (planViewContent == null) {
        break missingId;
      }
      AudioCoachingPlanOverviewBinding binding_planViewContent = AudioCoachingPlanOverviewBinding.bind(planViewContent);

      id = 2131429576;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails with
      // ClassCastException rather than the missing-view error.
      return new AudioCoachingPlanOverviewWithToolbarBinding((ConstraintLayout) rootView,
          binding_acWorkoutErrorView, planButton, planScrollview, binding_planViewContent,
          binding_toolbarLayout);
    }
    // This line is reached only through a break, and id still holds the last id assigned, so the
    // message names exactly the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
