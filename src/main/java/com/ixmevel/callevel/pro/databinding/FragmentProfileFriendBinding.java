/*
 * Gives typed access to the friend profile screen: its FrameLayout root, sixteen child views and
 * one nested CreatorErrorLoadingFailsBinding over the error area. inflate builds
 * R.layout.fragment_profile_friend and passes the resulting root to bind. bind looks up each
 * required child by id, binds the error_background child as its own binding, and only then calls
 * the private constructor. All references are final and set once, so a binding stays tied to the
 * single view tree it was bound to, and callers reach views through fields instead of repeated id
 * lookups.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.training.databinding.CreatorErrorLoadingFailsBinding;

public final class FragmentProfileFriendBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot, which returns it typed as FrameLayout so callers
   * need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout activitiesContainer;

  @NonNull
  public final View activitiesDivider;

  @NonNull
  public final FragmentContainerView blockedProfileContainer;

  @NonNull
  public final ScrollView content;

  /**
   * Holds a nested binding rather than a View, so the views inside the error_background include
   * are reached through this field's own fields.
   */
  @NonNull
  public final CreatorErrorLoadingFailsBinding errorBackground;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final View goalsDivider;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LinearLayout personalRecordContainer;

  @NonNull
  public final LinearLayout primaryGoalContainer;

  @NonNull
  public final FragmentContainerView privateProfileContainer;

  @NonNull
  public final LinearLayout statsComparisonContainer;

  @NonNull
  public final LinearLayout statsComparisonView;

  @NonNull
  public final View statsDivider;

  /**
   * Private, so instances come only from bind, which passes the constructor a non-null value for
   * every argument.
   */
  private FragmentProfileFriendBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout activitiesContainer, @NonNull View activitiesDivider,
      @NonNull FragmentContainerView blockedProfileContainer, @NonNull ScrollView content,
      @NonNull CreatorErrorLoadingFailsBinding errorBackground,
      @NonNull ConstraintLayout errorLayout, @NonNull View goalsDivider,
      @NonNull LinearLayout headerContainer, @NonNull View headerDivider,
      @NonNull ProgressBar loadingAnimation, @NonNull TextView loadingText,
      @NonNull LinearLayout personalRecordContainer, @NonNull LinearLayout primaryGoalContainer,
      @NonNull FragmentContainerView privateProfileContainer,
      @NonNull LinearLayout statsComparisonContainer, @NonNull LinearLayout statsComparisonView,
      @NonNull View statsDivider) {
    this.rootView = rootView;
    this.activitiesContainer = activitiesContainer;
    this.activitiesDivider = activitiesDivider;
    this.blockedProfileContainer = blockedProfileContainer;
    this.content = content;
    this.errorBackground = errorBackground;
    this.errorLayout = errorLayout;
    this.goalsDivider = goalsDivider;
    this.headerContainer = headerContainer;
    this.headerDivider = headerDivider;
    this.loadingAnimation = loadingAnimation;
    this.loadingText = loadingText;
    this.personalRecordContainer = personalRecordContainer;
    this.primaryGoalContainer = primaryGoalContainer;
    this.privateProfileContainer = privateProfileContainer;
    this.statsComparisonContainer = statsComparisonContainer;
    this.statsComparisonView = statsComparisonView;
    this.statsDivider = statsDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so parent only supplies layout
    // parameters and the returned view is the layout's own root rather than the parent. That keeps
    // bind working on the correct root in both branches.
    View root = inflater.inflate(R.layout.fragment_profile_friend, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; with
    // false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing-view exception from bind passes straight out of inflate, after the root may
    // already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentProfileFriendBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the view that failed. For
      // example, if activities_container is found but activitiesDivider is not, the loop breaks
      // with id equal to R.id.activitiesDivider and lookups stop there.
      id = R.id.activities_container;
      // findChildViewById searches the views beneath rootView and returns null when no view with
      // this id exists; that null is the signal for the break.
      LinearLayout activitiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (activitiesContainer == null) {
        break missingId;
      }

      id = R.id.activitiesDivider;
      View activitiesDivider = ViewBindings.findChildViewById(rootView, id);
      if (activitiesDivider == null) {
        break missingId;
      }

      id = R.id.blocked_profile_container;
      FragmentContainerView blockedProfileContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockedProfileContainer == null) {
        break missingId;
      }

      id = R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.error_background;
      View errorBackground = ViewBindings.findChildViewById(rootView, id);
      if (errorBackground == null) {
        break missingId;
      }
      // The nested bind runs at once on the found view, so a view missing inside error_background
      // fails in CreatorErrorLoadingFailsBinding.bind, before the later ids here are checked.
      CreatorErrorLoadingFailsBinding binding_errorBackground = CreatorErrorLoadingFailsBinding.bind(errorBackground);

      id = R.id.error_layout;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.goalsDivider;
      View goalsDivider = ViewBindings.findChildViewById(rootView, id);
      if (goalsDivider == null) {
        break missingId;
      }

      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerDivider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.personal_record_container;
      LinearLayout personalRecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (personalRecordContainer == null) {
        break missingId;
      }

      id = R.id.primary_goal_container;
      LinearLayout primaryGoalContainer = ViewBindings.findChildViewById(rootView, id);
      if (primaryGoalContainer == null) {
        break missingId;
      }

      id = R.id.private_profile_container;
      FragmentContainerView privateProfileContainer = ViewBindings.findChildViewById(rootView, id);
      if (privateProfileContainer == null) {
        break missingId;
      }

      id = R.id.stats_comparison_container;
      LinearLayout statsComparisonContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsComparisonContainer == null) {
        break missingId;
      }

      id = R.id.stats_comparison_view;
      LinearLayout statsComparisonView = ViewBindings.findChildViewById(rootView, id);
      if (statsComparisonView == null) {
        break missingId;
      }

      id = R.id.statsDivider;
      View statsDivider = ViewBindings.findChildViewById(rootView, id);
      if (statsDivider == null) {
        break missingId;
      }

      // The root cast to FrameLayout happens only after every lookup succeeds; a root of another
      // type throws ClassCastException instead of the missing-view exception.
      return new FragmentProfileFriendBinding((FrameLayout) rootView, activitiesContainer,
          activitiesDivider, blockedProfileContainer, content, binding_errorBackground, errorLayout,
          goalsDivider, headerContainer, headerDivider, loadingAnimation, loadingText,
          personalRecordContainer, primaryGoalContainer, privateProfileContainer,
          statsComparisonContainer, statsComparisonView, statsDivider);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, in package:type/entry form, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
