/*
 * Binds the fragment_me layout, whose root is a ScrollView, to typed fields: eight FrameLayout
 * containers, a LinearLayout, a BaseButton, three ComposeView cells and an included shoe progress
 * layout. The inflate methods create the tree and call bind. bind looks up each required child by
 * id in order, wraps the shoe progress view in its own ShoeProgressLayoutBinding, and passes
 * everything to the private constructor. The first lookup that returns null ends the search with a
 * NullPointerException naming that id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.shoetracker.databinding.ShoeProgressLayoutBinding;
import com.ixmevel.callevel.ui.BaseButton;

public final class FragmentMeBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout activitySummaryList;

  @NonNull
  public final LinearLayout childLayoutContainer;

  @NonNull
  public final FrameLayout emojiProgress;

  @NonNull
  public final FrameLayout goalsCellContainer;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final FrameLayout insightsButtonContainer;

  @NonNull
  public final FrameLayout insightsCellContainer;

  @NonNull
  public final BaseButton meGoBanner;

  @NonNull
  public final FrameLayout personalRecordContainer;

  @NonNull
  public final ComposeView runRank;

  /**
   * Holds a binding over the included layout, not a view; that layout's children are reached
   * through this object rather than through fields of this class.
   */
  @NonNull
  public final ShoeProgressLayoutBinding shoeProgressView;

  @NonNull
  public final FrameLayout statsComparisonContainer;

  @NonNull
  public final ComposeView welcomeRkComposeCell;

  @NonNull
  public final ComposeView workoutsReminderComposeCell;

  /**
   * Private, so only bind creates instances, and only after all fourteen child lookups succeed.
   */
  private FragmentMeBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout activitySummaryList,
      @NonNull LinearLayout childLayoutContainer,
      @NonNull FrameLayout emojiProgress,
      @NonNull FrameLayout goalsCellContainer,
      @NonNull FrameLayout headerContainer,
      @NonNull FrameLayout insightsButtonContainer,
      @NonNull FrameLayout insightsCellContainer,
      @NonNull BaseButton meGoBanner,
      @NonNull FrameLayout personalRecordContainer,
      @NonNull ComposeView runRank,
      @NonNull ShoeProgressLayoutBinding shoeProgressView,
      @NonNull FrameLayout statsComparisonContainer,
      @NonNull ComposeView welcomeRkComposeCell,
      @NonNull ComposeView workoutsReminderComposeCell) {
    this.rootView = rootView;
    this.activitySummaryList = activitySummaryList;
    this.childLayoutContainer = childLayoutContainer;
    this.emojiProgress = emojiProgress;
    this.goalsCellContainer = goalsCellContainer;
    this.headerContainer = headerContainer;
    this.insightsButtonContainer = insightsButtonContainer;
    this.insightsCellContainer = insightsCellContainer;
    this.meGoBanner = meGoBanner;
    this.personalRecordContainer = personalRecordContainer;
    this.runRank = runRank;
    this.shoeProgressView = shoeProgressView;
    this.statsComparisonContainer = statsComparisonContainer;
    this.welcomeRkComposeCell = welcomeRkComposeCell;
    this.workoutsReminderComposeCell = workoutsReminderComposeCell;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is returned detached.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added with
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // Every null check breaks out of this labeled block to the error path; falling through to the
    // return means all required views exist.
    missingId: {
      id = R.id.activity_summary_list;
      FrameLayout activitySummaryList = ViewBindings.findChildViewById(rootView, id);
      if (activitySummaryList == null) {
        break missingId;
      }

      id = R.id.child_layout_container;
      LinearLayout childLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (childLayoutContainer == null) {
        break missingId;
      }

      id = R.id.emojiProgress;
      FrameLayout emojiProgress = ViewBindings.findChildViewById(rootView, id);
      if (emojiProgress == null) {
        break missingId;
      }

      id = R.id.goals_cell_container;
      FrameLayout goalsCellContainer = ViewBindings.findChildViewById(rootView, id);
      if (goalsCellContainer == null) {
        break missingId;
      }

      id = R.id.header_container;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.insights_button_container;
      FrameLayout insightsButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (insightsButtonContainer == null) {
        break missingId;
      }

      id = R.id.insights_cell_container;
      FrameLayout insightsCellContainer = ViewBindings.findChildViewById(rootView, id);
      if (insightsCellContainer == null) {
        break missingId;
      }

      id = R.id.me_go_banner;
      BaseButton meGoBanner = ViewBindings.findChildViewById(rootView, id);
      if (meGoBanner == null) {
        break missingId;
      }

      id = R.id.personal_record_container;
      FrameLayout personalRecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (personalRecordContainer == null) {
        break missingId;
      }

      id = R.id.run_rank;
      ComposeView runRank = ViewBindings.findChildViewById(rootView, id);
      if (runRank == null) {
        break missingId;
      }

      id = R.id.shoe_progress_view;
      // Looked up as a plain View because the field stores the nested binding built from it, not
      // the view itself.
      View shoeProgressView = ViewBindings.findChildViewById(rootView, id);
      if (shoeProgressView == null) {
        break missingId;
      }
      // Runs in lookup order, before stats_comparison_container and the later views are checked.
      ShoeProgressLayoutBinding binding_shoeProgressView = ShoeProgressLayoutBinding.bind(shoeProgressView);

      id = R.id.stats_comparison_container;
      FrameLayout statsComparisonContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsComparisonContainer == null) {
        break missingId;
      }

      id = R.id.welcome_rk_compose_cell;
      ComposeView welcomeRkComposeCell = ViewBindings.findChildViewById(rootView, id);
      if (welcomeRkComposeCell == null) {
        break missingId;
      }

      id = R.id.workouts_reminder_compose_cell;
      ComposeView workoutsReminderComposeCell = ViewBindings.findChildViewById(rootView, id);
      if (workoutsReminderComposeCell == null) {
        break missingId;
      }

      // The root cast to ScrollView comes last, so a root of another type throws
      // ClassCastException only after every child was found.
      return new FragmentMeBinding((ScrollView) rootView, activitySummaryList, childLayoutContainer,
          emojiProgress, goalsCellContainer, headerContainer, insightsButtonContainer,
          insightsCellContainer, meGoBanner, personalRecordContainer, runRank,
          binding_shoeProgressView, statsComparisonContainer, welcomeRkComposeCell,
          workoutsReminderComposeCell);
    }
    // Only the first missing id is reported: if me_go_banner is absent, the views after it, from
    // personal_record_container on, are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
