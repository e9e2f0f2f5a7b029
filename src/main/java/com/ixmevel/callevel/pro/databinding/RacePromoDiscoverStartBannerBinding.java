/*
 * Binds a promo banner whose root is a CardView rather than a LinearLayout, holding a close-button
 * image, an icon image, a title and a description. inflate builds race_promo_discover_start_banner
 * and passes the card to bind. bind needs all four children and returns them as final fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class RacePromoDiscoverStartBannerBinding implements ViewBinding {
  /**
   * rootView is typed CardView, and getRoot returns that type, so callers can use CardView methods
   * on the banner without a cast.
   */
  private final CardView rootView;

  public final AppCompatImageView racePromoDiscoverCloseBtn;

  public final BaseTextView racePromoDiscoverDescription;

  public final AppCompatImageView racePromoDiscoverIcon;

  public final BaseTextView racePromoDiscoverTitle;

  private RacePromoDiscoverStartBannerBinding(CardView rootView,
      AppCompatImageView racePromoDiscoverCloseBtn, BaseTextView racePromoDiscoverDescription,
      AppCompatImageView racePromoDiscoverIcon, BaseTextView racePromoDiscoverTitle) {
    this.rootView = rootView;
    this.racePromoDiscoverCloseBtn = racePromoDiscoverCloseBtn;
    this.racePromoDiscoverDescription = racePromoDiscoverDescription;
    this.racePromoDiscoverIcon = racePromoDiscoverIcon;
    this.racePromoDiscoverTitle = racePromoDiscoverTitle;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static RacePromoDiscoverStartBannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card itself, not the parent, is handed to bind; addView then
    // attaches it only when attachToParent is true, and needs a non-null parent.
    View root = inflater.inflate(R.layout.race_promo_discover_start_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RacePromoDiscoverStartBannerBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run close button, description, icon, title; a banner missing both icon and title
    // reports race_promo_discover_icon, and the title lookup never runs.
    missingId: {
      id = R.id.race_promo_discover_close_btn;
      AppCompatImageView racePromoDiscoverCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (racePromoDiscoverCloseBtn == null) {
        break missingId;
      }

      id = R.id.race_promo_discover_description;
      BaseTextView racePromoDiscoverDescription = ViewBindings.findChildViewById(rootView, id);
      if (racePromoDiscoverDescription == null) {
        break missingId;
      }

      id = R.id.race_promo_discover_icon;
      AppCompatImageView racePromoDiscoverIcon = ViewBindings.findChildViewById(rootView, id);
      if (racePromoDiscoverIcon == null) {
        break missingId;
      }

      id = R.id.race_promo_discover_title;
      BaseTextView racePromoDiscoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (racePromoDiscoverTitle == null) {
        break missingId;
      }

      // The root must be a CardView: binding this class onto a LinearLayout or any other view type
      // fails here with a ClassCastException, even after all four children were found.
      return new RacePromoDiscoverStartBannerBinding((CardView) rootView, racePromoDiscoverCloseBtn,
          racePromoDiscoverDescription, racePromoDiscoverIcon, racePromoDiscoverTitle);
    }
    // The resource name of the first missing ID goes into the NullPointerException, so the message
    // points at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
