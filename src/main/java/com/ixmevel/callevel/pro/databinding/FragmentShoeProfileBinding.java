/*
 * Gives typed access to the shoe profile screen's views. These are the photo card with its button
 * and placeholder, distance value, unit and activity texts with a progress bar, two property
 * views, three action cells with dividers, a banner, a tooltip and two retire/browse buttons.
 * inflate creates the view tree and passes its root to bind. bind resolves twenty-eight ids one
 * after another and builds the binding only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first absent id. Every field is final and set once, so the
 * binding keeps the views found at bind time for its whole life.
 */
package com.ixmevel.callevel.pro.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.shoes.presentation.common.ShoeSinglePropertyView;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.RKTooltip;
import com.ixmevel.callevel.ui.TextBannerView;
import com.ixmevel.callevel.ui.TrackingProgressBar;

/**
 * Implements ViewBinding so generic code can reach the layout's root through getRoot without
 * knowing the concrete view fields.
 */
public final class FragmentShoeProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextBannerView bannerGetNewShoes;

  /**
   * Typed as plain View, so only View members such as visibility or background are available
   * through this field without a cast.
   */
  @NonNull
  public final View bgRetireShoes;

  @NonNull
  public final PrimaryButton btnBrowseShoes;

  @NonNull
  public final PrimaryButton btnRetireShoes;

  @NonNull
  public final AppCompatImageButton btnShoePhoto;

  @NonNull
  public final View buttonDivider;

  @NonNull
  public final CardView cardShoePhoto;

  @NonNull
  public final RelativeLayout containerShoePhoto;

  /**
   * The layout names this view's id with underscores while the field is camelCase; renaming either
   * side means changing the lookup in bind to match.
   */
  @NonNull
  public final RKTooltip editCtaTooltip;

  @NonNull
  public final AppCompatImageView imvShoePhoto;

  @NonNull
  public final AppCompatImageView imvShoePhotoPlaceholder;

  @NonNull
  public final ActionCell learnMoreAboutShoes;

  @NonNull
  public final View learnMoreAboutShoesDivider;

  /**
   * Exposed as the custom TrackingProgressBar type, so the cast to that class happens once in bind
   * rather than at each use.
   */
  @NonNull
  public final TrackingProgressBar progressShoeCumulativeDistance;

  @NonNull
  public final ActionCell shoeFinder;

  @NonNull
  public final View shoeFinderDivider;

  /**
   * The first and second property views share one type; only their ids tell them apart in bind.
   */
  @NonNull
  public final ShoeSinglePropertyView shoeFirstProperty;

  @NonNull
  public final ShoeSinglePropertyView shoeSecondProperty;

  @NonNull
  public final ActionCell switchShoes;

  @NonNull
  public final View switchShoesDivider;

  @NonNull
  public final BaseTextView txtShoeDistanceActivities;

  @NonNull
  public final BaseTextView txtShoeDistanceUnit;

  @NonNull
  public final BaseTextView txtShoeDistanceValue;

  @NonNull
  public final BaseTextView txtShoeSubTitle;

  @NonNull
  public final BaseTextView txtShoeTitle;

  /**
   * Argument order at the call in bind must match this parameter order exactly. Many neighbouring
   * parameters share a type, such as the two PrimaryButtons or the runs of View and BaseTextView.
   * Swapping two of them still compiles but wires a field to the wrong view.
   */
  private FragmentShoeProfileBinding(@NonNull ScrollView rootView,
      @NonNull TextBannerView bannerGetNewShoes, @NonNull View bgRetireShoes,
      @NonNull PrimaryButton btnBrowseShoes, @NonNull PrimaryButton btnRetireShoes,
      @NonNull AppCompatImageButton btnShoePhoto, @NonNull View buttonDivider,
      @NonNull CardView cardShoePhoto, @NonNull RelativeLayout containerShoePhoto,
      @NonNull RKTooltip editCtaTooltip, @NonNull AppCompatImageView imvShoePhoto,
      @NonNull AppCompatImageView imvShoePhotoPlaceholder, @NonNull LinearLayout layoutDistance,
      @NonNull LinearLayout layoutShoeProperties, @NonNull ActionCell learnMoreAboutShoes,
      @NonNull View learnMoreAboutShoesDivider,
      @NonNull TrackingProgressBar progressShoeCumulativeDistance, @NonNull ActionCell shoeFinder,
      @NonNull View shoeFinderDivider, @NonNull ShoeSinglePropertyView shoeFirstProperty,
      @NonNull ShoeSinglePropertyView shoeSecondProperty, @NonNull ActionCell switchShoes,
      @NonNull View switchShoesDivider, @NonNull BaseTextView txtShoeDistanceActivities,
      @NonNull BaseTextView txtShoeDistanceTitle, @NonNull BaseTextView txtShoeDistanceUnit,
      @NonNull BaseTextView txtShoeDistanceValue, @NonNull BaseTextView txtShoeSubTitle,
      @NonNull BaseTextView txtShoeTitle) {
    this.rootView = rootView;
    this.bannerGetNewShoes = bannerGetNewShoes;
    this.bgRetireShoes = bgRetireShoes;
    this.btnBrowseShoes = btnBrowseShoes;
    this.btnRetireShoes = btnRetireShoes;
    this.btnShoePhoto = btnShoePhoto;
    this.buttonDivider = buttonDivider;
    this.cardShoePhoto = cardShoePhoto;
    this.containerShoePhoto = containerShoePhoto;
    this.editCtaTooltip = editCtaTooltip;
    this.imvShoePhoto = imvShoePhoto;
    this.imvShoePhotoPlaceholder = imvShoePhotoPlaceholder;
    this.learnMoreAboutShoes = learnMoreAboutShoes;
    this.learnMoreAboutShoesDivider = learnMoreAboutShoesDivider;
    this.progressShoeCumulativeDistance = progressShoeCumulativeDistance;
    this.shoeFinder = shoeFinder;
    this.shoeFinderDivider = shoeFinderDivider;
    this.shoeFirstProperty = shoeFirstProperty;
    this.shoeSecondProperty = shoeSecondProperty;
    this.switchShoes = switchShoes;
    this.switchShoesDivider = switchShoesDivider;
    this.txtShoeDistanceActivities = txtShoeDistanceActivities;
    this.txtShoeDistanceUnit = txtShoeDistanceUnit;
    this.txtShoeDistanceValue = txtShoeDistanceValue;
    this.txtShoeSubTitle = txtShoeSubTitle;
    this.txtShoeTitle = txtShoeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets parent supply root's layout params while the
    // add itself happens only in the next step, so root is never added twice.
    View root = inflater.inflate(R.layout.fragment_shoe_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any add, so a missing view throws with root already attached when
    // attachToParent is true.
    return bind(root);
  }

  @NonNull
  public static FragmentShoeProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the message names only
      // the earliest, e.g. bannerGetNewShoes before bgRetireShoes.
      id = R.id.bannerGetNewShoes;
      // findChildViewById is generic and takes its return type from this assignment. A view that
      // has the id but a different class fails here with ClassCastException, not with the
      // missing-view message.
      TextBannerView bannerGetNewShoes = ViewBindings.findChildViewById(rootView, id);
      if (bannerGetNewShoes == null) {
        break missingId;
      }

      id = R.id.bgRetireShoes;
      // Declared as View, so any view class with this id is accepted; the same holds for the three
      // divider lookups.
      View bgRetireShoes = ViewBindings.findChildViewById(rootView, id);
      if (bgRetireShoes == null) {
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

      id = R.id.buttonDivider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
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

      id = R.id.edit_cta_tooltip;
      // Looked up by the underscore id edit_cta_tooltip; the resulting value is stored in the
      // camelCase field editCtaTooltip.
      RKTooltip editCtaTooltip = ViewBindings.findChildViewById(rootView, id);
      if (editCtaTooltip == null) {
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
      // The two layout containers and txtShoeDistanceTitle must exist for bind to succeed, even
      // though they are only passed to the constructor and not kept in fields.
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
      View learnMoreAboutShoesDivider = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreAboutShoesDivider == null) {
        break missingId;
      }

      id = R.id.progressShoeCumulativeDistance;
      // A view with this id that is not a TrackingProgressBar throws ClassCastException at this
      // assignment.
      TrackingProgressBar progressShoeCumulativeDistance = ViewBindings.findChildViewById(rootView, id);
      if (progressShoeCumulativeDistance == null) {
        break missingId;
      }

      id = R.id.shoeFinder;
      ActionCell shoeFinder = ViewBindings.findChildViewById(rootView, id);
      if (shoeFinder == null) {
        break missingId;
      }

      id = R.id.shoeFinderDivider;
      View shoeFinderDivider = ViewBindings.findChildViewById(rootView, id);
      if (shoeFinderDivider == null) {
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
      // Required like every other id here: without it bind throws, even though only the unit,
      // value and activities texts are stored as fields.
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

      // The cast requires the layout's top view to be a ScrollView; any other root type throws
      // ClassCastException. Arguments follow the constructor's parameter order, which must stay in
      // step with it.
      return new FragmentShoeProfileBinding((ScrollView) rootView, bannerGetNewShoes, bgRetireShoes,
          btnBrowseShoes, btnRetireShoes, btnShoePhoto, buttonDivider, cardShoePhoto,
          containerShoePhoto, editCtaTooltip, imvShoePhoto, imvShoePhotoPlaceholder, layoutDistance,
          layoutShoeProperties, learnMoreAboutShoes, learnMoreAboutShoesDivider,
          progressShoeCumulativeDistance, shoeFinder, shoeFinderDivider, shoeFirstProperty,
          shoeSecondProperty, switchShoes, switchShoesDivider, txtShoeDistanceActivities,
          txtShoeDistanceTitle, txtShoeDistanceUnit, txtShoeDistanceValue, txtShoeSubTitle,
          txtShoeTitle);
    }
    // Reached only by a break, with id still holding the failed lookup; if shoeFinder is absent,
    // for example, the message ends with R.id.shoeFinder's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
