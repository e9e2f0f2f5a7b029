/*
 * Connects a dialog layout's views to typed fields. The inflate methods build the view tree from
 * the layout resource and hand its root to bind. bind looks up six child views by id and throws if
 * any is absent. The instance then keeps the root view and three buttons, which the calling dialog
 * code reads directly.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class DiscoverShoeTrackerDialogBinding {
  /**
   * Top view of the inflated layout, returned by getRoot for use as the dialog's content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PrimaryButton btnAddShoes;

  @NonNull
  public final SecondaryButton btnCancel;

  @NonNull
  public final AppCompatImageView btnClose;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private DiscoverShoeTrackerDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull PrimaryButton btnAddShoes, @NonNull SecondaryButton btnCancel,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatImageView imvShoes,
      @NonNull BaseTextView lblMessage, @NonNull BaseTextView lblTitle) {
    this.rootView = rootView;
    this.btnAddShoes = btnAddShoes;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverShoeTrackerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverShoeTrackerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that attaching happens only through the explicit addView
    // below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.discover_shoe_tracker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverShoeTrackerDialogBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // Any failed lookup breaks out of this block with id holding the id that failed. Success
    // returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.btnAddShoes;
      PrimaryButton btnAddShoes = ViewBindings.findChildViewById(rootView, id);
      if (btnAddShoes == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      SecondaryButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imvShoes;
      AppCompatImageView imvShoes = ViewBindings.findChildViewById(rootView, id);
      if (imvShoes == null) {
        break missingId;
      }

      id = R.id.lblMessage;
      BaseTextView lblMessage = ViewBindings.findChildViewById(rootView, id);
      if (lblMessage == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      BaseTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout.
      return new DiscoverShoeTrackerDialogBinding((RelativeLayout) rootView, btnAddShoes,
          btnCancel, btnClose, imvShoes, lblMessage, lblTitle);
    }
    // getResourceName yields the full "package:type/name" form, which identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
