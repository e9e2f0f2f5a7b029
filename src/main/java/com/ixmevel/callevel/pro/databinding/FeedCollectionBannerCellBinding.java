/*
 * Binds the feed_collection_banner_cell layout, a CardView root holding a SmallButton and an
 * AppCompatImageView photo. inflate creates the tree and calls bind, which resolves the button and
 * then the photo by id and builds the binding only when both are found.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.SmallButton;

public final class FeedCollectionBannerCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SmallButton collectionBannerButton;

  @NonNull
  public final AppCompatImageView collectionBannerPhoto;

  private FeedCollectionBannerCellBinding(@NonNull CardView rootView,
      @NonNull SmallButton collectionBannerButton,
      @NonNull AppCompatImageView collectionBannerPhoto) {
    this.rootView = rootView;
    this.collectionBannerButton = collectionBannerButton;
    this.collectionBannerPhoto = collectionBannerPhoto;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCollectionBannerCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedCollectionBannerCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the CardView. With attachToParent true, addView
    // attaches it, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.feed_collection_banner_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedCollectionBannerCellBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If the button is missing, the photo is never searched and the message names
    // collection_banner_button. A missing photo alone names collection_banner_photo.
    missingId: {
      id = R.id.collection_banner_button;
      SmallButton collectionBannerButton = ViewBindings.findChildViewById(rootView, id);
      if (collectionBannerButton == null) {
        break missingId;
      }

      id = R.id.collection_banner_photo;
      AppCompatImageView collectionBannerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (collectionBannerPhoto == null) {
        break missingId;
      }

      // A root that is not a CardView makes this cast throw ClassCastException.
      return new FeedCollectionBannerCellBinding((CardView) rootView, collectionBannerButton,
          collectionBannerPhoto);
    }
    // getResourceName resolves the id left by the break into a readable name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
