/*
 * Binds the carousel_banner_item layout, a CardView root holding one AppCompatImageView exposed as
 * carouselBannerPhoto. inflate creates the card and passes it to bind, which finds the image among
 * the card's children or throws a NullPointerException naming the missing id. A returned binding
 * always holds both the card and the image.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class CarouselBannerItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView carouselBannerPhoto;

  private CarouselBannerItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView carouselBannerPhoto) {
    this.rootView = rootView;
    this.carouselBannerPhoto = carouselBannerPhoto;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the card its LayoutParams; it is attached afterwards only when asked, and
    // then it must be non-null.
    View root = inflater.inflate(R.layout.carousel_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselBannerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The photo is searched below the card, never on the card itself; a view with this id of
      // another type throws ClassCastException.
      id = R.id.carousel_banner_photo;
      AppCompatImageView carouselBannerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (carouselBannerPhoto == null) {
        break missingId;
      }

      // The root must be a CardView or this cast throws ClassCastException.
      return new CarouselBannerItemBinding((CardView) rootView, carouselBannerPhoto);
    }
    // With one required child, the message always names carousel_banner_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
