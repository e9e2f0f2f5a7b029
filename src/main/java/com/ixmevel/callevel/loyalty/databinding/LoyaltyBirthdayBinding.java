/*
 * Gives typed access to the views of the loyalty_birthday layout, so screen code can use them
 * without its own id lookups or casts. The static inflate methods build the view tree from that
 * layout and pass it to bind. bind finds each required child by id, wraps each included sub-layout
 * in its own binding class, and then calls the private constructor. An instance exists only after
 * every lookup has succeeded, so it is never partly filled. Its fields do not change after
 * construction.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ErrorLoadingFailedBinding;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class LoyaltyBirthdayBinding implements ViewBinding {
  /**
   * The outermost ConstraintLayout of the layout. getRoot returns it, and it is the view a caller
   * attaches to a parent or sets as content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView balloon1;

  @NonNull
  public final ImageView balloon2;

  @NonNull
  public final ImageView balloon3;

  @NonNull
  public final ScrollView birthdayView;

  /**
   * This is a binding object for an included layout, not a View. Reach its views through its own
   * fields, and its top view through its getRoot.
   */
  @NonNull
  public final LoyaltyBottomPromoBinding bottomPromo;

  /**
   * Each of the three stat card bindings looks up ids such as unit and value only inside its own
   * card root. The same ids can therefore appear in all three cards without clashing.
   */
  @NonNull
  public final LoyaltyDistanceCardBinding distanceStatCardContainer;

  @NonNull
  public final LoyaltyElevationCardBinding elevationStatCardContainer;

  @NonNull
  public final ErrorLoadingFailedBinding errorView;

  @NonNull
  public final LoyaltyFastestActivityCardBinding fastestActivityStatCardContainer;

  @NonNull
  public final LinearLayout floatingButtonContainer;

  @NonNull
  public final ImageView happyBirthdayImage;

  @NonNull
  public final TextView happyBirthdaySubtitle;

  @NonNull
  public final TextView happyBirthdayTitle;

  @NonNull
  public final LoyaltyModalBottomSheetBinding infoModal;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * Both longest-trip bindings are required by bind, so the layout must contain both included
   * views.
   */
  @NonNull
  public final LoyaltyLongestTripWithMapBinding longestTripWithMap;

  @NonNull
  public final LoyaltyLongestTripWithoutMapBinding longestTripWithoutMap;

  @NonNull
  public final PrimaryButton shopBtn;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final LoyaltyTopPromoBinding topPromo;

  /**
   * Only bind calls this, and only after all twenty lookups have returned non-null views. That is
   * why every field of a constructed instance is set.
   */
  private LoyaltyBirthdayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView balloon1,
      @NonNull ImageView balloon2, @NonNull ImageView balloon3, @NonNull ScrollView birthdayView,
      @NonNull LoyaltyBottomPromoBinding bottomPromo,
      @NonNull LoyaltyDistanceCardBinding distanceStatCardContainer,
      @NonNull LoyaltyElevationCardBinding elevationStatCardContainer,
      @NonNull ErrorLoadingFailedBinding errorView,
      @NonNull LoyaltyFastestActivityCardBinding fastestActivityStatCardContainer,
      @NonNull LinearLayout floatingButtonContainer, @NonNull ImageView happyBirthdayImage,
      @NonNull TextView happyBirthdaySubtitle, @NonNull TextView happyBirthdayTitle,
      @NonNull LoyaltyModalBottomSheetBinding infoModal, @NonNull ProgressBar loadingView,
      @NonNull LoyaltyLongestTripWithMapBinding longestTripWithMap,
      @NonNull LoyaltyLongestTripWithoutMapBinding longestTripWithoutMap,
      @NonNull PrimaryButton shopBtn, @NonNull ToolbarLayoutBinding toolbarLayout,
      @NonNull LoyaltyTopPromoBinding topPromo) {
    this.rootView = rootView;
    this.balloon1 = balloon1;
    this.balloon2 = balloon2;
    this.balloon3 = balloon3;
    this.birthdayView = birthdayView;
    this.bottomPromo = bottomPromo;
    this.distanceStatCardContainer = distanceStatCardContainer;
    this.elevationStatCardContainer = elevationStatCardContainer;
    this.errorView = errorView;
    this.fastestActivityStatCardContainer = fastestActivityStatCardContainer;
    this.floatingButtonContainer = floatingButtonContainer;
    this.happyBirthdayImage = happyBirthdayImage;
    this.happyBirthdaySubtitle = happyBirthdaySubtitle;
    this.happyBirthdayTitle = happyBirthdayTitle;
    this.infoModal = infoModal;
    this.loadingView = loadingView;
    this.longestTripWithMap = longestTripWithMap;
    this.longestTripWithoutMap = longestTripWithoutMap;
    this.shopBtn = shopBtn;
    this.toolbarLayout = toolbarLayout;
    this.topPromo = topPromo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a parent. The returned tree stays
   * detached.
   */
  @NonNull
  public static LoyaltyBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. false keeps the
    // inflater from attaching the view itself, so attachment happens only in the next step, and
    // only when asked. If attachToParent is true, parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.loyalty_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is bound after any attachment, so the returned binding refers to the same views
    // that are now in the parent.
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose root is a ConstraintLayout holding all the listed ids. Lookups
   * run in a fixed order and stop at the first miss, so the error names only the first absent id,
   * not every absent one.
   */
  @NonNull
  public static LoyaltyBirthdayBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    // Success returns from inside this block. Code after the block runs only after a break.
    missingId: {
      id = R.id.balloon1;
      // findChildViewById searches the descendants of rootView but not rootView itself, and
      // returns null if the id is absent. The result takes the declared type, so a view of another
      // class under this id fails with a ClassCastException.
      ImageView balloon1 = ViewBindings.findChildViewById(rootView, id);
      if (balloon1 == null) {
        break missingId;
      }

      id = R.id.balloon2;
      ImageView balloon2 = ViewBindings.findChildViewById(rootView, id);
      if (balloon2 == null) {
        break missingId;
      }

      id = R.id.balloon3;
      ImageView balloon3 = ViewBindings.findChildViewById(rootView, id);
      if (balloon3 == null) {
        break missingId;
      }

      id = R.id.birthdayView;
      ScrollView birthdayView = ViewBindings.findChildViewById(rootView, id);
      if (birthdayView == null) {
        break missingId;
      }

      id = R.id.bottom_promo;
      // An included layout is found as a plain View and then handed to its own binding class,
      // which checks that layout's children.
      View bottomPromo = ViewBindings.findChildViewById(rootView, id);
      if (bottomPromo == null) {
        break missingId;
      }
      // If the included layout lacks one of its own children, the nested bind throws with that
      // nested id. This happens before any later id here is checked.
      LoyaltyBottomPromoBinding bindingBottomPromo = LoyaltyBottomPromoBinding.bind(bottomPromo);

      id = R.id.distance_stat_card_container;
      View distanceStatCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (distanceStatCardContainer == null) {
        break missingId;
      }
      LoyaltyDistanceCardBinding bindingDistanceStatCardContainer = LoyaltyDistanceCardBinding.bind(distanceStatCardContainer);

      id = R.id.elevation_stat_card_container;
      View elevationStatCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (elevationStatCardContainer == null) {
        break missingId;
      }
      LoyaltyElevationCardBinding bindingElevationStatCardContainer = LoyaltyElevationCardBinding.bind(elevationStatCardContainer);

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      ErrorLoadingFailedBinding bindingErrorView = ErrorLoadingFailedBinding.bind(errorView);

      id = R.id.fastest_activity_stat_card_container;
      View fastestActivityStatCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (fastestActivityStatCardContainer == null) {
        break missingId;
      }
      LoyaltyFastestActivityCardBinding bindingFastestActivityStatCardContainer = LoyaltyFastestActivityCardBinding.bind(fastestActivityStatCardContainer);

      id = R.id.floating_button_container;
      LinearLayout floatingButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingButtonContainer == null) {
        break missingId;
      }

      id = R.id.happy_birthday_image;
      ImageView happyBirthdayImage = ViewBindings.findChildViewById(rootView, id);
      if (happyBirthdayImage == null) {
        break missingId;
      }

      id = R.id.happy_birthday_subtitle;
      TextView happyBirthdaySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (happyBirthdaySubtitle == null) {
        break missingId;
      }

      id = R.id.happy_birthday_title;
      TextView happyBirthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (happyBirthdayTitle == null) {
        break missingId;
      }

      id = R.id.info_modal;
      View infoModal = ViewBindings.findChildViewById(rootView, id);
      if (infoModal == null) {
        break missingId;
      }
      LoyaltyModalBottomSheetBinding bindingInfoModal = LoyaltyModalBottomSheetBinding.bind(infoModal);

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.longest_trip_with_map;
      View longestTripWithMap = ViewBindings.findChildViewById(rootView, id);
      if (longestTripWithMap == null) {
        break missingId;
      }
      LoyaltyLongestTripWithMapBinding bindingLongestTripWithMap = LoyaltyLongestTripWithMapBinding.bind(longestTripWithMap);

      id = R.id.longest_trip_without_map;
      View longestTripWithoutMap = ViewBindings.findChildViewById(rootView, id);
      if (longestTripWithoutMap == null) {
        break missingId;
      }
      LoyaltyLongestTripWithoutMapBinding bindingLongestTripWithoutMap = LoyaltyLongestTripWithoutMapBinding.bind(longestTripWithoutMap);

      id = R.id.shop_btn;
      PrimaryButton shopBtn = ViewBindings.findChildViewById(rootView, id);
      if (shopBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding bindingToolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.top_promo;
      View topPromo = ViewBindings.findChildViewById(rootView, id);
      if (topPromo == null) {
        break missingId;
      }
      LoyaltyTopPromoBinding bindingTopPromo = LoyaltyTopPromoBinding.bind(topPromo);

      // Reached only when all lookups have succeeded. The cast requires the root to be a
      // ConstraintLayout; any other root type throws a ClassCastException here.
      return new LoyaltyBirthdayBinding((ConstraintLayout) rootView, balloon1, balloon2, balloon3,
          birthdayView, bindingBottomPromo, bindingDistanceStatCardContainer,
          bindingElevationStatCardContainer, bindingErrorView,
          bindingFastestActivityStatCardContainer, floatingButtonContainer, happyBirthdayImage,
          happyBirthdaySubtitle, happyBirthdayTitle, bindingInfoModal, loadingView,
          bindingLongestTripWithMap, bindingLongestTripWithoutMap, shopBtn, bindingToolbarLayout,
          bindingTopPromo);
    }
    // For example, if balloon1 and balloon2 are found but balloon3 is absent, id still holds
    // R.id.balloon3. The message then ends with a name of the form package:id/balloon3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
