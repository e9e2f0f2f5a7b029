/*
 * Holds typed references to the views of the friend profile screen. Its FrameLayout root carries a
 * scroll content area, section containers with their dividers, a loading indicator and text, an
 * error layout, and two fragment container views. Both inflate methods inflate the layout without
 * attaching, optionally add it to the parent, and pass it to bind. bind looks up seventeen
 * children in a fixed order and nests a second binding for the included error view. It throws with
 * the name of the first absent id; otherwise it returns an instance whose fields point at those
 * views.
 */
package com.ixmevel.callevel.friends.databinding;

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

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.databinding.ErrorLoadingFailedBinding;

/**
 * Every field is final and set once in the constructor, so a binding describes one inflated layout
 * instance; inflating again yields a new binding rather than updating this one.
 */
public final class FragmentProfileFriendBinding implements ViewBinding {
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
   * Not a plain view but a nested binding built from the view found by the error_background id, so
   * the included layout's children are reached through this field.
   */
  @NonNull
  public final ErrorLoadingFailedBinding errorBackground;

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
   * Private, so instances exist only through bind once all seventeen lookups have succeeded.
   */
  private FragmentProfileFriendBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout activitiesContainer, @NonNull View activitiesDivider,
      @NonNull FragmentContainerView blockedProfileContainer, @NonNull ScrollView content,
      @NonNull ErrorLoadingFailedBinding errorBackground, @NonNull ConstraintLayout errorLayout,
      @NonNull View goalsDivider, @NonNull LinearLayout headerContainer,
      @NonNull View headerDivider, @NonNull ProgressBar loadingAnimation,
      @NonNull TextView loadingText, @NonNull LinearLayout personalRecordContainer,
      @NonNull LinearLayout primaryGoalContainer,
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
  public static FragmentProfileFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root from, so
    // its layout attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that attaching is done once, below, and bind always
    // receives the inflated root rather than the parent. A true flag with a null parent fails at
    // addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_profile_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileFriendBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.activities_container;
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
      // Looked up as a plain View because its typed form is the nested binding built next.
      View errorBackground = ViewBindings.findChildViewById(rootView, id);
      if (errorBackground == null) {
        break missingId;
      }
      // Hands checking of the included layout's children to that binding's own bind. This runs
      // before the remaining lookups, so if a later id is missing the nested binding is simply
      // dropped with the rest.
      ErrorLoadingFailedBinding binding_errorBackground = ErrorLoadingFailedBinding.bind(errorBackground);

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

      // Requires the layout root to be a FrameLayout; any other type throws ClassCastException at
      // this cast.
      return new FragmentProfileFriendBinding((FrameLayout) rootView, activitiesContainer,
          activitiesDivider, blockedProfileContainer, content, binding_errorBackground, errorLayout,
          goalsDivider, headerContainer, headerDivider, loadingAnimation, loadingText,
          personalRecordContainer, primaryGoalContainer, privateProfileContainer,
          statsComparisonContainer, statsComparisonView, statsDivider);
    }
    // Reached only by a break, with id left at the first failing lookup. If both content and
    // statsDivider were absent, the message names only content, since lookups stop at the first
    // miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
