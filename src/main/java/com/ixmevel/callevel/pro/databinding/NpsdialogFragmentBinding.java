/*
 * Holds typed references to the views of the rating dialog layout. inflate creates the layout,
 * adds it to the parent if asked, and passes it to bind. bind looks up each required child by id
 * and either builds the binding or throws, naming the first id it could not find. Callers then
 * read the public fields and getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class NpsdialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SecondaryButton cancelButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final PrimaryButton confirmButton;

  /**
   * The same object as rootView, because bind casts the root to fill both fields.
   */
  @NonNull
  public final RelativeLayout containerModal;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final BaseTextView likely;

  /**
   * Typed only as View, so only the general View methods can be used on it.
   */
  @NonNull
  public final View likelyBarrier;

  @NonNull
  public final BaseTextView notLikely;

  @NonNull
  public final ToggleButton rateButton1;

  @NonNull
  public final ToggleButton rateButton2;

  @NonNull
  public final ToggleButton rateButton3;

  @NonNull
  public final ToggleButton rateButton4;

  @NonNull
  public final ToggleButton rateButton5;

  @NonNull
  public final BaseTextView textView;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private NpsdialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull SecondaryButton cancelButton, @NonNull ImageButton closeButton,
      @NonNull PrimaryButton confirmButton, @NonNull RelativeLayout containerModal,
      @NonNull ImageView headerImageView, @NonNull BaseTextView likely, @NonNull View likelyBarrier,
      @NonNull BaseTextView notLikely, @NonNull ToggleButton rateButton1,
      @NonNull ToggleButton rateButton2, @NonNull ToggleButton rateButton3,
      @NonNull ToggleButton rateButton4, @NonNull ToggleButton rateButton5,
      @NonNull BaseTextView textView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.containerModal = containerModal;
    this.headerImageView = headerImageView;
    this.likely = likely;
    this.likelyBarrier = likelyBarrier;
    this.notLikely = notLikely;
    this.rateButton1 = rateButton1;
    this.rateButton2 = rateButton2;
    this.rateButton3 = rateButton3;
    this.rateButton4 = rateButton4;
    this.rateButton5 = rateButton5;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsdialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view to the parent separately, so the returned root
    // is the layout's own root and not the parent. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.npsdialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsdialogFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labelled block: each lookup stores its id in id first, so a break leaves id holding the id
    // that was not found, and the code after the block turns that id into a resource name.
    missingId: {
      id = R.id.cancelButton;
      // findChildViewById searches the descendants of rootView for the given id.
      SecondaryButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      PrimaryButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root itself fills this field with no lookup, and the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      RelativeLayout containerModal = (RelativeLayout) rootView;

      id = R.id.headerImageView;
      ImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.likely;
      BaseTextView likely = ViewBindings.findChildViewById(rootView, id);
      if (likely == null) {
        break missingId;
      }

      id = R.id.likely_barrier;
      View likelyBarrier = ViewBindings.findChildViewById(rootView, id);
      if (likelyBarrier == null) {
        break missingId;
      }

      id = R.id.notLikely;
      BaseTextView notLikely = ViewBindings.findChildViewById(rootView, id);
      if (notLikely == null) {
        break missingId;
      }

      id = R.id.rateButton1;
      ToggleButton rateButton1 = ViewBindings.findChildViewById(rootView, id);
      if (rateButton1 == null) {
        break missingId;
      }

      id = R.id.rateButton2;
      ToggleButton rateButton2 = ViewBindings.findChildViewById(rootView, id);
      if (rateButton2 == null) {
        break missingId;
      }

      id = R.id.rateButton3;
      ToggleButton rateButton3 = ViewBindings.findChildViewById(rootView, id);
      if (rateButton3 == null) {
        break missingId;
      }

      id = R.id.rateButton4;
      ToggleButton rateButton4 = ViewBindings.findChildViewById(rootView, id);
      if (rateButton4 == null) {
        break missingId;
      }

      id = R.id.rateButton5;
      ToggleButton rateButton5 = ViewBindings.findChildViewById(rootView, id);
      if (rateButton5 == null) {
        break missingId;
      }

      id = R.id.textView;
      BaseTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when every lookup found its view.
      return new NpsdialogFragmentBinding((RelativeLayout) rootView, cancelButton, closeButton,
          confirmButton, containerModal, headerImageView, likely, likelyBarrier, notLikely,
          rateButton1, rateButton2, rateButton3, rateButton4, rateButton5, textView);
    }
    // Reached only through a break, so id is the missing view's id. getResourceName gives it in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
