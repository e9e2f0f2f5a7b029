/*
 * Binds the views of the fragment_shoe_profile layout, whose root is a ScrollView, to typed final
 * fields so callers can reach them without repeated lookups. Either inflate overload builds the
 * view tree from the layout and passes its root to bind. bind finds each required child by id,
 * stops and throws at the first one that is absent, and otherwise hands all of them to the private
 * constructor. A bound instance only holds references into the caller's view tree and never looks
 * anything up again after bind returns.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;
import com.ixmevel.callevel.shoes.presentation.common.ShoeSinglePropertyView;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.RKTooltip;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.TextBannerView;
import com.ixmevel.callevel.ui.TrackingProgressBar;

/**
 * Holds the root plus one public reference for each of the layout's 27 required child views; bind
 * passes only non-null children, so a built instance has no null field.
 */
public final class FragmentShoeProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextBannerView bannerGetNewShoes;

  @NonNull
  public final PrimaryButton btnBrowseShoes;

  @NonNull
  public final PrimaryButton btnRetireShoes;

  @NonNull
  public final AppCompatImageButton btnShoePhoto;

  @NonNull
  public final SecondaryButton btnUnretireShoes;

  @NonNull
  public final CardView cardShoePhoto;

  @NonNull
  public final RelativeLayout containerShoePhoto;

  @NonNull
  public final FragmentContainerView ecomRecommendationFragment;

  @NonNull
  public final RKTooltip editCtaTooltip;

  @NonNull
  public final LinearLayout floatingCtaContainer;

  @NonNull
  public final AppCompatImageView imvShoePhoto;

  @NonNull
  public final AppCompatImageView imvShoePhotoPlaceholder;

  @NonNull
  public final LinearLayout layoutDistance;

  @NonNull
  public final LinearLayout layoutShoeProperties;

  @NonNull
  public final ActionCell learnMoreAboutShoes;

  /**
   * Typed as plain View, so bind accepts a view of any class carrying this id and checks only that
   * it exists.
   */
  @NonNull
  public final View learnMoreAboutShoesDivider;

  @NonNull
  public final TrackingProgressBar progressShoeCumulativeDistance;

  /**
   * Has the same type as shoeSecondProperty, so only the ids passed in bind keep these two apart.
   */
  @NonNull
  public final ShoeSinglePropertyView shoeFirstProperty;

  @NonNull
  public final ShoeSinglePropertyView shoeSecondProperty;

  @NonNull
  public final ActionCell switchShoes;

  /**
   * Like learnMoreAboutShoesDivider, this is a plain View and is checked only for presence.
   */
  @NonNull
  public final View switchShoesDivider;

  @NonNull
  public final BaseTextView txtShoeDistanceActivities;

  @NonNull
  public final BaseTextView txtShoeDistanceTitle;

  @NonNull
  public final BaseTextView txtShoeDistanceUnit;

  @NonNull
  public final BaseTextView txtShoeDistanceValue;

  @NonNull
  public final BaseTextView txtShoeSubTitle;

  @NonNull
  public final BaseTextView txtShoeTitle;

  /**
   * Private, so instances come only from bind. Arguments follow field order. Swapping two
   * parameters of the same type, such as the two PrimaryButtons or any of the six BaseTextViews,
   * would still compile but wire the wrong views to the fields.
   */
  private FragmentShoeProfileBinding(@NonNull ScrollView rootView,
      @NonNull TextBannerView bannerGetNewShoes, @NonNull PrimaryButton btnBrowseShoes,
      @NonNull PrimaryButton btnRetireShoes, @NonNull AppCompatImageButton btnShoePhoto,
      @NonNull SecondaryButton btnUnretireShoes, @NonNull CardView cardShoePhoto,
      @NonNull RelativeLayout containerShoePhoto,
      @NonNull FragmentContainerView ecomRecommendationFragment,
      @NonNull RKTooltip editCtaTooltip, @NonNull LinearLayout floatingCtaContainer,
      @NonNull AppCompatImageView imvShoePhoto, @NonNull AppCompatImageView imvShoePhotoPlaceholder,
      @NonNull LinearLayout layoutDistance, @NonNull LinearLayout layoutShoeProperties,
      @NonNull ActionCell learnMoreAboutShoes, @NonNull View learnMoreAboutShoesDivider,
      @NonNull TrackingProgressBar progressShoeCumulativeDistance,
      @NonNull ShoeSinglePropertyView shoeFirstProperty,
      @NonNull ShoeSinglePropertyView shoeSecondProperty, @NonNull ActionCell switchShoes,
      @NonNull View switchShoesDivider, @NonNull BaseTextView txtShoeDistanceActivities,
      @NonNull BaseTextView txtShoeDistanceTitle, @NonNull BaseTextView txtShoeDistanceUnit,
      @NonNull BaseTextView txtShoeDistanceValue, @NonNull BaseTextView txtShoeSubTitle,
      @NonNull BaseTextView txtShoeTitle) {
    this.rootView = rootView;
    this.bannerGetNewShoes = bannerGetNewShoes;
    this.btnBrowseShoes = btnBrowseShoes;
    this.btnRetireShoes = btnRetireShoes;
    this.btnShoePhoto = btnShoePhoto;
    this.btnUnretireShoes = btnUnretireShoes;
    this.cardShoePhoto = cardShoePhoto;
    this.containerShoePhoto = containerShoePhoto;
    this.ecomRecommendationFragment = ecomRecommendationFragment;
    this.editCtaTooltip = editCtaTooltip;
    this.floatingCtaContainer = floatingCtaContainer;
    this.imvShoePhoto = imvShoePhoto;
    this.imvShoePhotoPlaceholder = imvShoePhotoPlaceholder;
    this.layoutDistance = layoutDistance;
    this.layoutShoeProperties = layoutShoeProperties;
    this.learnMoreAboutShoes = learnMoreAboutShoes;
    this.learnMoreAboutShoesDivider = learnMoreAboutShoesDivider;
    this.progressShoeCumulativeDistance = progressShoeCumulativeDistance;
    this.shoeFirstProperty = shoeFirstProperty;
    this.shoeSecondProperty = shoeSecondProperty;
    this.switchShoes = switchShoes;
    this.switchShoesDivider = switchShoesDivider;
    this.txtShoeDistanceActivities = txtShoeDistanceActivities;
    this.txtShoeDistanceTitle = txtShoeDistanceTitle;
    this.txtShoeDistanceUnit = txtShoeDistanceUnit;
    this.txtShoeDistanceValue = txtShoeDistanceValue;
    this.txtShoeSubTitle = txtShoeSubTitle;
    this.txtShoeTitle = txtShoeTitle;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentShoeProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoeProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout attributes yield layout params suited to it.
    // Attachment stays false, so inflate returns the layout root itself rather than parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.fragment_shoe_profile, parent, false);
    // Attaching is done here by hand. When attachToParent is true, parent must be non-null,
    // because addView on a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere from this layout. All 27 child lookups must succeed
   * before anything is built, so a binding is either complete or not created at all.
   */
  @NonNull
  public static FragmentShoeProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Worked case: if only R.id.switchShoes is absent, the nineteen lookups before it succeed and
    // the twentieth returns null, so the message names switchShoes. If txtShoeTitle were also
    // absent it would go unreported, since the search ends at the first gap.
    missingId: {
      id = R.id.bannerGetNewShoes;
      // The generic lookup is cast to the declared type on assignment. A view that has this id but
      // belongs to another class fails here with a ClassCastException instead of reaching the null
      // check.
      TextBannerView bannerGetNewShoes = ViewBindings.findChildViewById(rootView, id);
      if (bannerGetNewShoes == null) {
        break missingId;
      }

      id = R.id.btnBrowseShoes;
      PrimaryButton btnBrowseShoes = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowseShoes == null) {
        break missingId;
      }

      id = R.id.btnRetireShoes;
      PrimaryButton btnRetireShoes = ViewBindings.findChildViewById(rootView, id);
      if (btnRetireShoes == null) {
        break missingId;
      }

      id = R.id.btnShoePhoto;
      AppCompatImageButton btnShoePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnShoePhoto == null) {
        break missingId;
      }

      id = R.id.btnUnretireShoes;
      SecondaryButton btnUnretireShoes = ViewBindings.findChildViewById(rootView, id);
      if (btnUnretireShoes == null) {
        break missingId;
      }

      id = R.id.cardShoePhoto;
      CardView cardShoePhoto = ViewBindings.findChildViewById(rootView, id);
      if (cardShoePhoto == null) {
        break missingId;
      }

      id = R.id.containerShoePhoto;
      RelativeLayout containerShoePhoto = ViewBindings.findChildViewById(rootView, id);
      if (containerShoePhoto == null) {
        break missingId;
      }

      // Ids spelled with underscores map to camelCase fields, so the field name alone does not
      // give the resource name. The same holds for edit_cta_tooltip and floating_cta_container.
      id = R.id.ecom_recommendation_fragment;
      FragmentContainerView ecomRecommendationFragment = ViewBindings.findChildViewById(rootView, id);
      if (ecomRecommendationFragment == null) {
        break missingId;
      }

      id = R.id.edit_cta_tooltip;
      RKTooltip editCtaTooltip = ViewBindings.findChildViewById(rootView, id);
      if (editCtaTooltip == null) {
        break missingId;
      }

      id = R.id.floating_cta_container;
      LinearLayout floatingCtaContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingCtaContainer == null) {
        break missingId;
      }

      id = R.id.imvShoePhoto;
      AppCompatImageView imvShoePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imvShoePhoto == null) {
        break missingId;
      }

      id = R.id.imvShoePhotoPlaceholder;
      AppCompatImageView imvShoePhotoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imvShoePhotoPlaceholder == null) {
        break missingId;
      }

      id = R.id.layoutDistance;
      LinearLayout layoutDistance = ViewBindings.findChildViewById(rootView, id);
      if (layoutDistance == null) {
        break missingId;
      }

      id = R.id.layoutShoeProperties;
      LinearLayout layoutShoeProperties = ViewBindings.findChildViewById(rootView, id);
      if (layoutShoeProperties == null) {
        break missingId;
      }

      id = R.id.learnMoreAboutShoes;
      ActionCell learnMoreAboutShoes = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreAboutShoes == null) {
        break missingId;
      }

      id = R.id.learnMoreAboutShoesDivider;
      // Only presence is checked, because the field is a plain View.
      View learnMoreAboutShoesDivider = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreAboutShoesDivider == null) {
        break missingId;
      }

      id = R.id.progressShoeCumulativeDistance;
      TrackingProgressBar progressShoeCumulativeDistance = ViewBindings.findChildViewById(rootView, id);
      if (progressShoeCumulativeDistance == null) {
        break missingId;
      }

      id = R.id.shoeFirstProperty;
      ShoeSinglePropertyView shoeFirstProperty = ViewBindings.findChildViewById(rootView, id);
      if (shoeFirstProperty == null) {
        break missingId;
      }

      id = R.id.shoeSecondProperty;
      ShoeSinglePropertyView shoeSecondProperty = ViewBindings.findChildViewById(rootView, id);
      if (shoeSecondProperty == null) {
        break missingId;
      }

      id = R.id.switchShoes;
      ActionCell switchShoes = ViewBindings.findChildViewById(rootView, id);
      if (switchShoes == null) {
        break missingId;
      }

      id = R.id.switchShoesDivider;
      View switchShoesDivider = ViewBindings.findChildViewById(rootView, id);
      if (switchShoesDivider == null) {
        break missingId;
      }

      id = R.id.txtShoeDistanceActivities;
      BaseTextView txtShoeDistanceActivities = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeDistanceActivities == null) {
        break missingId;
      }

      id = R.id.txtShoeDistanceTitle;
      BaseTextView txtShoeDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeDistanceTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeDistanceUnit;
      BaseTextView txtShoeDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeDistanceUnit == null) {
        break missingId;
      }

      id = R.id.txtShoeDistanceValue;
      BaseTextView txtShoeDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeDistanceValue == null) {
        break missingId;
      }

      id = R.id.txtShoeSubTitle;
      BaseTextView txtShoeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeSubTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeTitle;
      BaseTextView txtShoeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The cast of rootView to ScrollView comes
      // last, so a root of another class throws a ClassCastException even when all children are
      // present.
      return new FragmentShoeProfileBinding((ScrollView) rootView, bannerGetNewShoes,
          btnBrowseShoes, btnRetireShoes, btnShoePhoto, btnUnretireShoes, cardShoePhoto,
          containerShoePhoto, ecomRecommendationFragment, editCtaTooltip, floatingCtaContainer,
          imvShoePhoto, imvShoePhotoPlaceholder, layoutDistance, layoutShoeProperties,
          learnMoreAboutShoes, learnMoreAboutShoesDivider, progressShoeCumulativeDistance,
          shoeFirstProperty, shoeSecondProperty, switchShoes, switchShoesDivider,
          txtShoeDistanceActivities, txtShoeDistanceTitle, txtShoeDistanceUnit,
          txtShoeDistanceValue, txtShoeSubTitle, txtShoeTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // "package:type/entry" name for the message, and throws Resources.NotFoundException itself if
    // these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
