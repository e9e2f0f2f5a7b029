/*
 * Binds the media_photo_component layout into a caller's parent and exposes a MaterialCardView
 * container, a FlexCardBottomDisplay and a photo ImageView. inflate attaches the layout to parent
 * and binds parent, so getRoot returns the caller's container. bind needs card_container, display
 * and photo_view in that order and throws NullPointerException naming the first one missing.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.flexCard.display.FlexCardBottomDisplay;
import com.google.android.material.card.MaterialCardView;

public final class MediaPhotoComponentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final FlexCardBottomDisplay display;

  @NonNull
  public final ImageView photoView;

  private MediaPhotoComponentBinding(@NonNull View rootView,
      @NonNull MaterialCardView cardContainer, @NonNull FlexCardBottomDisplay display,
      @NonNull ImageView photoView) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.display = display;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPhotoComponentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is only ever inflated attached to a parent, so a null parent is rejected before
    // inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.media_photo_component, parent);
    return bind(parent);
  }

  @NonNull
  public static MediaPhotoComponentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks with id left on it; for example, a missing display leaves
    // R.id.display, and photo_view is not searched.
    missingId: {
      id = R.id.card_container;
      MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.display;
      FlexCardBottomDisplay display = ViewBindings.findChildViewById(rootView, id);
      if (display == null) {
        break missingId;
      }

      id = R.id.photo_view;
      ImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // The root stays a plain View with no cast, so any container type the caller supplies is
      // accepted.
      return new MediaPhotoComponentBinding(rootView, cardContainer, display, photoView);
    }
    // The resource name makes the message say which required child the inflated layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
