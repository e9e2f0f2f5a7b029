/*
 * Inflates or wraps the item_chip layout, a LinearLayout root holding a checkmark image and a
 * label. The one-argument inflate delegates with no parent. The three-argument inflate inflates
 * detached and adds to parent only on request, and both then go through bind. bind finds
 * chip_checkmark, then chip_label, and throws NullPointerException naming the first one missing;
 * otherwise it casts the root to LinearLayout.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class ItemChipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView chipCheckmark;

  @NonNull
  public final BaseTextView chipLabel;

  private ItemChipBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView chipCheckmark, @NonNull BaseTextView chipLabel) {
    this.rootView = rootView;
    this.chipCheckmark = chipCheckmark;
    this.chipLabel = chipLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container, and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the addView on the next line as the only place attaching happens; that call
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChipBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id on the failed lookup, so the message reports whether the checkmark or
    // the label is absent.
    missingId: {
      id = R.id.chip_checkmark;
      AppCompatImageView chipCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (chipCheckmark == null) {
        break missingId;
      }

      id = R.id.chip_label;
      BaseTextView chipLabel = ViewBindings.findChildViewById(rootView, id);
      if (chipLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new ItemChipBinding((LinearLayout) rootView, chipCheckmark, chipLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
