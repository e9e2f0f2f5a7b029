/*
 * Binds feed_flex_cell, a LinearLayout root holding one FlexCardView. Both inflate methods finish
 * in bind, which returns a binding only if the flex card id is found under the root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.flexCard.card.FlexCardView;

public final class FeedFlexCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexCardView flexCard;

  /**
   * Unlike the other bindings here, the root type is LinearLayout, so getRoot returns a
   * LinearLayout.
   */
  private FeedFlexCellBinding(@NonNull LinearLayout rootView, @NonNull FlexCardView flexCard) {
    this.rootView = rootView;
    this.flexCard = flexCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedFlexCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedFlexCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and parent only provides layout params. addView below attaches
    // by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_flex_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedFlexCellBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // This is the single required child, so a failure here always names flex_card.
      id = R.id.flex_card;
      FlexCardView flexCard = ViewBindings.findChildViewById(rootView, id);
      if (flexCard == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new FeedFlexCellBinding((LinearLayout) rootView, flexCard);
    }
    // The message is built from the id's resource name, so it reads as package:type/name instead
    // of a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
