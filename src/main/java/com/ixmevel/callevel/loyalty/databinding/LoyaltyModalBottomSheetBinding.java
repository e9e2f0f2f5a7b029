/*
 * Binds the loyalty_modal_bottom_sheet layout, a RelativeLayout root whose tree holds a CardView,
 * a close image and two BaseTextViews. Both inflate overloads end in bind, which checks four child
 * IDs and fails on the first absent one.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class LoyaltyModalBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final RelativeLayout containerModal;

  @NonNull
  public final BaseTextView message;

  @NonNull
  public final CardView modalView;

  @NonNull
  public final BaseTextView title;

  private LoyaltyModalBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull RelativeLayout containerModal,
      @NonNull BaseTextView message, @NonNull CardView modalView, @NonNull BaseTextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.containerModal = containerModal;
    this.message = message;
    this.modalView = modalView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyModalBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Here parent only supplies LayoutParams during inflation. addView runs afterwards, and only
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static LoyaltyModalBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loyalty_modal_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyModalBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnClose;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // containerModal is not looked up: it is the root itself. It and getRoot therefore return
      // the same object, and it has no missing-ID check. A root that is not a RelativeLayout fails
      // here with ClassCastException, before message, modalView or title are checked.
      RelativeLayout containerModal = (RelativeLayout) rootView;

      id = R.id.message;
      BaseTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.modalView;
      CardView modalView = ViewBindings.findChildViewById(rootView, id);
      if (modalView == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LoyaltyModalBottomSheetBinding((RelativeLayout) rootView, btnClose, containerModal,
          message, modalView, title);
    }
    // Example: with btnClose present but no message view, id holds R.id.message at this point, and
    // the exception names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
