/*
 * Binds feed_featured_product_cell, a ConstraintLayout card with a header bound as
 * FeedEcomCellHeaderBinding, a carousel RecyclerView, a hero photo, and name and description text
 * views. inflate creates the view and hands it to bind. bind binds the header first and then looks
 * up the remaining four children in order. The first missing view stops construction with a
 * NullPointerException. The root is exposed both through getRoot and through the feedFeaturedCard
 * field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FeedFeaturedProductCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding whose root is the view with id ecom_header. Its inner views are
   * reached through its own fields.
   */
  @NonNull
  public final FeedEcomCellHeaderBinding ecomHeader;

  @NonNull
  public final RecyclerView featureCarouselRecyclerview;

  @NonNull
  public final AppCompatImageView featureHeroPhoto;

  @NonNull
  public final BaseTextView featureProductDescription;

  @NonNull
  public final BaseTextView featureProductName;

  /**
   * This is the same object as rootView, because bind casts the root view into both fields.
   */
  @NonNull
  public final ConstraintLayout feedFeaturedCard;

  private FeedFeaturedProductCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull FeedEcomCellHeaderBinding ecomHeader,
      @NonNull RecyclerView featureCarouselRecyclerview,
      @NonNull AppCompatImageView featureHeroPhoto,
      @NonNull BaseTextView featureProductDescription, @NonNull BaseTextView featureProductName,
      @NonNull ConstraintLayout feedFeaturedCard) {
    this.rootView = rootView;
    this.ecomHeader = ecomHeader;
    this.featureCarouselRecyclerview = featureCarouselRecyclerview;
    this.featureHeroPhoto = featureHeroPhoto;
    this.featureProductDescription = featureProductDescription;
    this.featureProductName = featureProductName;
    this.feedFeaturedCard = feedFeaturedCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedFeaturedProductCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedFeaturedProductCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and parent is used only for layout params. With
    // attachToParent true, the addView call below needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_featured_product_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedFeaturedProductCellBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The header is looked up and bound before any other child. A view missing inside the header
      // therefore surfaces as the nested bind's exception, even when children of this layout are
      // also absent.
      id = R.id.ecom_header;
      View ecomHeader = ViewBindings.findChildViewById(rootView, id);
      if (ecomHeader == null) {
        break missingId;
      }
      // If the nested bind throws, its exception leaves this method directly and never reaches the
      // labelled break below.
      FeedEcomCellHeaderBinding binding_ecomHeader = FeedEcomCellHeaderBinding.bind(ecomHeader);

      // The remaining lookups run recycler, hero photo, description, name. For example, with the
      // hero photo and name both absent, the message names feature_hero_photo.
      id = R.id.feature_carousel_recyclerview;
      RecyclerView featureCarouselRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (featureCarouselRecyclerview == null) {
        break missingId;
      }

      id = R.id.feature_hero_photo;
      AppCompatImageView featureHeroPhoto = ViewBindings.findChildViewById(rootView, id);
      if (featureHeroPhoto == null) {
        break missingId;
      }

      id = R.id.feature_product_description;
      BaseTextView featureProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (featureProductDescription == null) {
        break missingId;
      }

      id = R.id.feature_product_name;
      BaseTextView featureProductName = ViewBindings.findChildViewById(rootView, id);
      if (featureProductName == null) {
        break missingId;
      }

      // This cast and the one in the constructor call throw ClassCastException if the root is not
      // a ConstraintLayout.
      ConstraintLayout feedFeaturedCard = (ConstraintLayout) rootView;

      return new FeedFeaturedProductCellBinding((ConstraintLayout) rootView, binding_ecomHeader,
          featureCarouselRecyclerview, featureHeroPhoto, featureProductDescription,
          featureProductName, feedFeaturedCard);
    }
    // id holds the id of the last failed lookup, which getResourceName expands into
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
