/*
 * Binds the feed activity cell layout to typed fields. The inflate overloads build
 * R.layout.feed_new_activity_cell, and bind walks the resulting tree once, resolving each required
 * view by ID and throwing with the resource name of the first one it cannot find. The object it
 * returns holds final references to the root ConstraintLayout, to 27 looked-up descendants, and to
 * feedCard, which is the root itself. Every reference is resolved before the constructor runs, so
 * an instance exists only when all lookups succeeded.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances can only come from bind, because the constructor is private and inflate delegates to
 * bind; bind calls the constructor only after every lookup passed its null check, so no public
 * field is ever null.
 */
public final class FeedNewActivityCellBinding implements ViewBinding {
  /**
   * The layout's top-level view, handed out by getRoot. bind also stores the same object in
   * feedCard.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView activityTextView;

  @NonNull
  public final BaseTextView activityTitleTextView;

  /**
   * Per the Maps SDK, a MapView shows nothing until its owner forwards lifecycle calls such as
   * onCreate and onResume to it; this binding only holds the reference.
   */
  @NonNull
  public final MapView carouselMap;

  @NonNull
  public final ImageView commentImageButton;

  @NonNull
  public final AppCompatImageView deviceAppAttributionLogo;

  /**
   * Not a child lookup: bind assigns the root view here, so feedCard and getRoot() are the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout feedCard;

  @NonNull
  public final TabLayout feedIndicator;

  @NonNull
  public final AppCompatImageView firstLikeImageView;

  @NonNull
  public final BaseTextView firstStatLabel;

  @NonNull
  public final BaseTextView firstStatValue;

  /**
   * Barriers and guidelines draw nothing, yet bind still requires each of them, so removing one
   * from the layout makes bind throw.
   */
  @NonNull
  public final Barrier footerBarrier;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final ImageView likeImageButton;

  @NonNull
  public final ProgressBar mapsCircularLoadingIndicator;

  @NonNull
  public final BaseTextView nameTextView;

  @NonNull
  public final BaseTextView numLikesTextView;

  @NonNull
  public final ViewPager2 photoCarousel;

  @NonNull
  public final AppCompatImageView profilePicImageView;

  @NonNull
  public final AppCompatImageView secondLikeImageView;

  @NonNull
  public final BaseTextView secondStatLabel;

  @NonNull
  public final BaseTextView secondStatValue;

  @NonNull
  public final Barrier statsBottomBarrier;

  /**
   * Typed as a plain View, so any kind of view carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View statsTop;

  @NonNull
  public final AppCompatImageView thirdLikeImageView;

  @NonNull
  public final BaseTextView thirdStatLabel;

  @NonNull
  public final BaseTextView thirdStatValue;

  /**
   * Only bind calls this, after each argument has passed its null check; the constructor itself
   * does no checking and only stores the references.
   */
  private FeedNewActivityCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView activityTextView, @NonNull BaseTextView activityTitleTextView,
      @NonNull MapView carouselMap, @NonNull ImageView commentImageButton,
      @NonNull AppCompatImageView deviceAppAttributionLogo, @NonNull ConstraintLayout feedCard,
      @NonNull TabLayout feedIndicator, @NonNull AppCompatImageView firstLikeImageView,
      @NonNull BaseTextView firstStatLabel, @NonNull BaseTextView firstStatValue,
      @NonNull Barrier footerBarrier, @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull Barrier headerBarrier, @NonNull ImageView likeImageButton,
      @NonNull ProgressBar mapsCircularLoadingIndicator, @NonNull BaseTextView nameTextView,
      @NonNull BaseTextView numLikesTextView, @NonNull ViewPager2 photoCarousel,
      @NonNull AppCompatImageView profilePicImageView, @NonNull AppCompatImageView secondLikeImageView,
      @NonNull BaseTextView secondStatLabel, @NonNull BaseTextView secondStatValue,
      @NonNull Barrier statsBottomBarrier, @NonNull View statsTop,
      @NonNull AppCompatImageView thirdLikeImageView, @NonNull BaseTextView thirdStatLabel,
      @NonNull BaseTextView thirdStatValue) {
    this.rootView = rootView;
    this.activityTextView = activityTextView;
    this.activityTitleTextView = activityTitleTextView;
    this.carouselMap = carouselMap;
    this.commentImageButton = commentImageButton;
    this.deviceAppAttributionLogo = deviceAppAttributionLogo;
    this.feedCard = feedCard;
    this.feedIndicator = feedIndicator;
    this.firstLikeImageView = firstLikeImageView;
    this.firstStatLabel = firstStatLabel;
    this.firstStatValue = firstStatValue;
    this.footerBarrier = footerBarrier;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.headerBarrier = headerBarrier;
    this.likeImageButton = likeImageButton;
    this.mapsCircularLoadingIndicator = mapsCircularLoadingIndicator;
    this.nameTextView = nameTextView;
    this.numLikesTextView = numLikesTextView;
    this.photoCarousel = photoCarousel;
    this.profilePicImageView = profilePicImageView;
    this.secondLikeImageView = secondLikeImageView;
    this.secondStatLabel = secondStatLabel;
    this.secondStatValue = secondStatValue;
    this.statsBottomBarrier = statsBottomBarrier;
    this.statsTop = statsTop;
    this.thirdLikeImageView = thirdLikeImageView;
    this.thirdStatLabel = thirdStatLabel;
    this.thirdStatValue = thirdStatValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout_* attributes have nothing to build LayoutParams against,
   * and the view comes back detached.
   */
  @NonNull
  public static FeedNewActivityCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedNewActivityCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create matching LayoutParams for the root. Passing false
    // keeps it detached, so attaching stays under the explicit attachToParent branch below.
    View root = inflater.inflate(R.layout.feed_new_activity_cell, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. The view is added before bind
      // runs, so if bind throws, the view stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedNewActivityCellBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // Each break skips the constructor call and lands on the error path after the block; the block
    // ends in a return, so control reaches that path only through a break. Example: if guideline1
    // is absent, the first ten lookups succeed, id is set to R.id.guideline1, and the break leads
    // to a message naming guideline1.
    missingId: {
      id = R.id.activity_text_view;
      BaseTextView activityTextView = ViewBindings.findChildViewById(rootView, id);
      if (activityTextView == null) {
        break missingId;
      }

      id = R.id.activity_title_text_view;
      BaseTextView activityTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (activityTitleTextView == null) {
        break missingId;
      }

      id = R.id.carousel_map;
      MapView carouselMap = ViewBindings.findChildViewById(rootView, id);
      if (carouselMap == null) {
        break missingId;
      }

      id = R.id.comment_image_button;
      ImageView commentImageButton = ViewBindings.findChildViewById(rootView, id);
      if (commentImageButton == null) {
        break missingId;
      }

      id = R.id.deviceApp_attribution_logo;
      AppCompatImageView deviceAppAttributionLogo = ViewBindings.findChildViewById(rootView, id);
      if (deviceAppAttributionLogo == null) {
        break missingId;
      }

      // This cast sits between the lookups, so a root that is not a ConstraintLayout fails here
      // with ClassCastException only if the five lookups above it succeeded. If one of those
      // failed first, the missing-ID error is thrown instead.
      ConstraintLayout feedCard = (ConstraintLayout) rootView;

      id = R.id.feed_indicator;
      TabLayout feedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (feedIndicator == null) {
        break missingId;
      }

      id = R.id.first_like_image_view;
      AppCompatImageView firstLikeImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstLikeImageView == null) {
        break missingId;
      }

      id = R.id.first_stat_label;
      BaseTextView firstStatLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstStatLabel == null) {
        break missingId;
      }

      id = R.id.first_stat_value;
      BaseTextView firstStatValue = ViewBindings.findChildViewById(rootView, id);
      if (firstStatValue == null) {
        break missingId;
      }

      id = R.id.footer_barrier;
      Barrier footerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (footerBarrier == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.header_barrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.like_image_button;
      ImageView likeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (likeImageButton == null) {
        break missingId;
      }

      id = R.id.maps_circular_loading_indicator;
      ProgressBar mapsCircularLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mapsCircularLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      BaseTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.num_likes_text_view;
      BaseTextView numLikesTextView = ViewBindings.findChildViewById(rootView, id);
      if (numLikesTextView == null) {
        break missingId;
      }

      id = R.id.photo_carousel;
      ViewPager2 photoCarousel = ViewBindings.findChildViewById(rootView, id);
      if (photoCarousel == null) {
        break missingId;
      }

      id = R.id.profile_pic_image_view;
      AppCompatImageView profilePicImageView = ViewBindings.findChildViewById(rootView, id);
      if (profilePicImageView == null) {
        break missingId;
      }

      id = R.id.second_like_image_view;
      AppCompatImageView secondLikeImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondLikeImageView == null) {
        break missingId;
      }

      id = R.id.second_stat_label;
      BaseTextView secondStatLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondStatLabel == null) {
        break missingId;
      }

      id = R.id.second_stat_value;
      BaseTextView secondStatValue = ViewBindings.findChildViewById(rootView, id);
      if (secondStatValue == null) {
        break missingId;
      }

      id = R.id.stats_bottom_barrier;
      Barrier statsBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (statsBottomBarrier == null) {
        break missingId;
      }

      id = R.id.stats_top;
      View statsTop = ViewBindings.findChildViewById(rootView, id);
      if (statsTop == null) {
        break missingId;
      }

      id = R.id.third_like_image_view;
      AppCompatImageView thirdLikeImageView = ViewBindings.findChildViewById(rootView, id);
      if (thirdLikeImageView == null) {
        break missingId;
      }

      id = R.id.third_stat_label;
      BaseTextView thirdStatLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdStatLabel == null) {
        break missingId;
      }

      id = R.id.third_stat_value;
      BaseTextView thirdStatValue = ViewBindings.findChildViewById(rootView, id);
      if (thirdStatValue == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as feedCard.
      return new FeedNewActivityCellBinding((ConstraintLayout) rootView, activityTextView,
          activityTitleTextView, carouselMap, commentImageButton, deviceAppAttributionLogo,
          feedCard, feedIndicator, firstLikeImageView, firstStatLabel, firstStatValue,
          footerBarrier, guideline1, guideline2, headerBarrier, likeImageButton,
          mapsCircularLoadingIndicator, nameTextView, numLikesTextView, photoCarousel,
          profilePicImageView, secondLikeImageView, secondStatLabel, secondStatValue,
          statsBottomBarrier, statsTop, thirdLikeImageView, thirdStatLabel, thirdStatValue);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The views found before the failure are dropped, and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
