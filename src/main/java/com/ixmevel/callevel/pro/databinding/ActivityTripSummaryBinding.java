/*
 * Gives typed access to the activity_trip_summary layout, whose ConstraintLayout root holds
 * twenty-one exposed views. Both inflate overloads end in bind, which searches for twenty children
 * by id in a fixed order. It builds the binding only when every one of them is found, and
 * otherwise throws with the name of the first missing id. Six of those children are included
 * layouts, and each is wrapped in its own binding object. The comment container is the root
 * itself, assigned without a search.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ErrorLoadingFailedBinding;
import com.ixmevel.callevel.ui.databinding.PartialActivitySummaryHeaderBinding;
import com.ixmevel.callevel.ui.databinding.SendButtonBinding;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityTripSummaryBinding implements ViewBinding {
  /**
   * Returned by getRoot. The same object is also exposed as summaryCommentContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionableBarBackground;

  @NonNull
  public final BaseEditText addCommentText;

  @NonNull
  public final View commentBarDivider;

  @NonNull
  public final View dividerTripSummaryFragmentContainer;

  @NonNull
  public final View dividerViewResultsCta;

  /**
   * Fields typed as a Binding hold the binding built from an included layout's root view, not the
   * view itself, so that layout's children are reached through it.
   */
  @NonNull
  public final FriendActivitySummaryCellLayoutBinding friendActivitySummaryCellLayout;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final PartialActivitySummaryHeaderBinding headerView;

  @NonNull
  public final ImageButton likeButton;

  @NonNull
  public final ProgressBar loaderImage;

  @NonNull
  public final PersonalActivitySummaryCellLayoutBinding personalActivitySummaryCellLayout;

  @NonNull
  public final SendButtonBinding sendCommentButton;

  @NonNull
  public final ComposeView streakCompletedToastView;

  /**
   * Not found by a child lookup: bind assigns the root here, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout summaryCommentContainer;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final FrameLayout tripSummaryFragmentContainer;

  @NonNull
  public final ScrollView tripSummaryScrollView;

  @NonNull
  public final ErrorLoadingFailedBinding tripUnavailable;

  @NonNull
  public final LinearLayoutCompat tripUnavailableWrapper;

  @NonNull
  public final PrimaryButton viewVrResultsCta;

  /**
   * Only bind calls this, after all twenty lookups succeed, so no field is null. Five parameters
   * share the type View and two share ConstraintLayout, so swapping arguments in bind's final call
   * would still compile and would wire the wrong views.
   */
  private ActivityTripSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionableBarBackground, @NonNull BaseEditText addCommentText,
      @NonNull View commentBarDivider, @NonNull View dividerTripSummaryFragmentContainer,
      @NonNull View dividerViewResultsCta,
      @NonNull FriendActivitySummaryCellLayoutBinding friendActivitySummaryCellLayout,
      @NonNull View headerDivider, @NonNull PartialActivitySummaryHeaderBinding headerView,
      @NonNull ImageButton likeButton, @NonNull ProgressBar loaderImage,
      @NonNull PersonalActivitySummaryCellLayoutBinding personalActivitySummaryCellLayout,
      @NonNull SendButtonBinding sendCommentButton, @NonNull ComposeView streakCompletedToastView,
      @NonNull ConstraintLayout summaryCommentContainer,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull ConstraintLayout topLayout,
      @NonNull FrameLayout tripSummaryFragmentContainer, @NonNull ScrollView tripSummaryScrollView,
      @NonNull ErrorLoadingFailedBinding tripUnavailable,
      @NonNull LinearLayoutCompat tripUnavailableWrapper,
      @NonNull PrimaryButton viewVrResultsCta) {
    this.rootView = rootView;
    this.actionableBarBackground = actionableBarBackground;
    this.addCommentText = addCommentText;
    this.commentBarDivider = commentBarDivider;
    this.dividerTripSummaryFragmentContainer = dividerTripSummaryFragmentContainer;
    this.dividerViewResultsCta = dividerViewResultsCta;
    this.friendActivitySummaryCellLayout = friendActivitySummaryCellLayout;
    this.headerDivider = headerDivider;
    this.headerView = headerView;
    this.likeButton = likeButton;
    this.loaderImage = loaderImage;
    this.personalActivitySummaryCellLayout = personalActivitySummaryCellLayout;
    this.sendCommentButton = sendCommentButton;
    this.streakCompletedToastView = streakCompletedToastView;
    this.summaryCommentContainer = summaryCommentContainer;
    this.toolbarLayout = toolbarLayout;
    this.topLayout = topLayout;
    this.tripSummaryFragmentContainer = tripSummaryFragmentContainer;
    this.tripSummaryScrollView = tripSummaryScrollView;
    this.tripUnavailable = tripUnavailable;
    this.tripUnavailableWrapper = tripUnavailableWrapper;
    this.viewVrResultsCta = viewVrResultsCta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params resolve against it; addView attaches afterwards.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_trip_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripSummaryBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // Lookups run in field order, so when several views are missing only the earliest one in this
    // sequence is reported.
    missingId: {
      id = R.id.actionableBarBackground;
      // Each generic lookup casts to the declared local type, so a view of a different class under
      // this id throws ClassCastException rather than taking the missing-id path.
      View actionableBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (actionableBarBackground == null) {
        break missingId;
      }

      id = R.id.addCommentText;
      BaseEditText addCommentText = ViewBindings.findChildViewById(rootView, id);
      if (addCommentText == null) {
        break missingId;
      }

      id = R.id.commentBarDivider;
      View commentBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentBarDivider == null) {
        break missingId;
      }

      id = R.id.dividerTripSummaryFragmentContainer;
      View dividerTripSummaryFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dividerTripSummaryFragmentContainer == null) {
        break missingId;
      }

      id = R.id.divider_view_results_cta;
      View dividerViewResultsCta = ViewBindings.findChildViewById(rootView, id);
      if (dividerViewResultsCta == null) {
        break missingId;
      }

      id = R.id.friend_activity_summary_cell_layout;
      View friendActivitySummaryCellLayout = ViewBindings.findChildViewById(rootView, id);
      if (friendActivitySummaryCellLayout == null) {
        break missingId;
      }
      // An included layout is found as a plain View first and only then handed to its own bind. An
      // exception from that nested bind propagates straight out of this method rather than through
      // the missing-id path.
      FriendActivitySummaryCellLayoutBinding binding_friendActivitySummaryCellLayout = FriendActivitySummaryCellLayoutBinding.bind(friendActivitySummaryCellLayout);

      id = R.id.headerDivider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      PartialActivitySummaryHeaderBinding binding_headerView = PartialActivitySummaryHeaderBinding.bind(headerView);

      id = R.id.likeButton;
      ImageButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.loaderImage;
      ProgressBar loaderImage = ViewBindings.findChildViewById(rootView, id);
      if (loaderImage == null) {
        break missingId;
      }

      id = R.id.personal_activity_summary_cell_layout;
      View personalActivitySummaryCellLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalActivitySummaryCellLayout == null) {
        break missingId;
      }
      PersonalActivitySummaryCellLayoutBinding binding_personalActivitySummaryCellLayout = PersonalActivitySummaryCellLayoutBinding.bind(personalActivitySummaryCellLayout);

      id = R.id.sendCommentButton;
      View sendCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCommentButton == null) {
        break missingId;
      }
      SendButtonBinding binding_sendCommentButton = SendButtonBinding.bind(sendCommentButton);

      id = R.id.streakCompletedToastView;
      ComposeView streakCompletedToastView = ViewBindings.findChildViewById(rootView, id);
      if (streakCompletedToastView == null) {
        break missingId;
      }

      // The root view itself serves as the comment container.
      ConstraintLayout summaryCommentContainer = (ConstraintLayout) rootView;

      // The comment container assigned just above needs no search, so it can never cause a break.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tripSummaryFragmentContainer;
      FrameLayout tripSummaryFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripSummaryFragmentContainer == null) {
        break missingId;
      }

      id = R.id.tripSummaryScrollView;
      ScrollView tripSummaryScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tripSummaryScrollView == null) {
        break missingId;
      }

      id = R.id.trip_unavailable;
      View tripUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (tripUnavailable == null) {
        break missingId;
      }
      ErrorLoadingFailedBinding binding_tripUnavailable = ErrorLoadingFailedBinding.bind(tripUnavailable);

      id = R.id.trip_unavailable_wrapper;
      LinearLayoutCompat tripUnavailableWrapper = ViewBindings.findChildViewById(rootView, id);
      if (tripUnavailableWrapper == null) {
        break missingId;
      }

      id = R.id.view_vr_results_cta;
      PrimaryButton viewVrResultsCta = ViewBindings.findChildViewById(rootView, id);
      if (viewVrResultsCta == null) {
        break missingId;
      }

      // rootView and summaryCommentContainer are the same object here. Arguments must follow the
      // constructor's parameter order.
      return new ActivityTripSummaryBinding((ConstraintLayout) rootView, actionableBarBackground,
          addCommentText, commentBarDivider, dividerTripSummaryFragmentContainer,
          dividerViewResultsCta, binding_friendActivitySummaryCellLayout, headerDivider,
          binding_headerView, likeButton, loaderImage, binding_personalActivitySummaryCellLayout,
          binding_sendCommentButton, streakCompletedToastView, summaryCommentContainer,
          binding_toolbarLayout, topLayout, tripSummaryFragmentContainer, tripSummaryScrollView,
          binding_tripUnavailable, tripUnavailableWrapper, viewVrResultsCta);
    }
    // Worked case: if likeButton is absent, the eight lookups before it have passed, id holds
    // R.id.likeButton at the break, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
