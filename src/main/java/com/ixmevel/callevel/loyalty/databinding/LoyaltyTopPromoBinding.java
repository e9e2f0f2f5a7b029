/*
 * Gives typed references to the loyalty top-promo layout: two descriptions, a bottom info row with
 * icon and title, a shop button container, and a nested promo-code container. Inflation and an
 * existing root both go through bind, which finds each child by id and throws naming the first one
 * missing. The promo-code container is exposed as its own binding built from the child view found,
 * not as a raw view.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;

public final class LoyaltyTopPromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomDescription;

  @NonNull
  public final LinearLayout bottomInfo;

  @NonNull
  public final ImageView bottomInfoIcon;

  @NonNull
  public final TextView bottomInfoTitle;

  @NonNull
  public final LinearLayout shopButtonContainer;

  @NonNull
  public final TextView topDescription;

  /**
   * A nested binding whose root is the child found under top_promo_code_container.
   */
  @NonNull
  public final LoyaltyPromoCodeContainerBinding topPromoCodeContainer;

  private LoyaltyTopPromoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomDescription, @NonNull LinearLayout bottomInfo,
      @NonNull ImageView bottomInfoIcon, @NonNull TextView bottomInfoTitle,
      @NonNull LinearLayout shopButtonContainer, @NonNull TextView topDescription,
      @NonNull LoyaltyPromoCodeContainerBinding topPromoCodeContainer) {
    this.rootView = rootView;
    this.bottomDescription = bottomDescription;
    this.bottomInfo = bottomInfo;
    this.bottomInfoIcon = bottomInfoIcon;
    this.bottomInfoTitle = bottomInfoTitle;
    this.shopButtonContainer = shopButtonContainer;
    this.topDescription = topDescription;
    this.topPromoCodeContainer = topPromoCodeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyTopPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyTopPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through the explicit addView
    // below.
    View root = inflater.inflate(R.layout.loyalty_top_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyTopPromoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks to the throw after this block; the return inside runs only when all
    // seven children were found.
    missingId: {
      id = R.id.bottom_description;
      TextView bottomDescription = ViewBindings.findChildViewById(rootView, id);
      if (bottomDescription == null) {
        break missingId;
      }

      id = R.id.bottom_info;
      LinearLayout bottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfo == null) {
        break missingId;
      }

      id = R.id.bottom_info_icon;
      ImageView bottomInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoIcon == null) {
        break missingId;
      }

      id = R.id.bottom_info_title;
      TextView bottomInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoTitle == null) {
        break missingId;
      }

      id = R.id.shop_button_container;
      LinearLayout shopButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopButtonContainer == null) {
        break missingId;
      }

      id = R.id.top_description;
      TextView topDescription = ViewBindings.findChildViewById(rootView, id);
      if (topDescription == null) {
        break missingId;
      }

      id = R.id.top_promo_code_container;
      // Looked up as a plain View, since only the nested binding needs its concrete type.
      View topPromoCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (topPromoCodeContainer == null) {
        break missingId;
      }
      // The nested bind runs only after the container is found and takes it as its root; anything
      // it throws is not caught here and passes to the caller.
      LoyaltyPromoCodeContainerBinding binding_topPromoCodeContainer = LoyaltyPromoCodeContainerBinding.bind(topPromoCodeContainer);

      // The root is cast to LinearLayout only here, after all lookups, so a root of another type
      // fails with ClassCastException once every child has been found.
      return new LoyaltyTopPromoBinding((LinearLayout) rootView, bottomDescription, bottomInfo,
          bottomInfoIcon, bottomInfoTitle, shopButtonContainer, topDescription,
          binding_topPromoCodeContainer);
    }
    // Resolves the id of the first missing child to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
