/*
 * Ties the account deletion confirmation layout to typed fields for its button, header icon, title
 * and three text views. inflate builds the tree without attaching it and adds it to the parent
 * only on request, then bind looks up each child by id in a fixed order. The first one missing
 * stops the search, and its resource name goes into a NullPointerException.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class ActivityAccountDeleteConfirmationBinding implements ViewBinding {
  /**
   * getRoot returns this layout; all the fields below are views inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton btnPrimary;

  @NonNull
  public final BaseTextView deleteDataText1;

  @NonNull
  public final BaseTextView deleteDataText2;

  @NonNull
  public final BaseTextView deleteDataText3;

  @NonNull
  public final BaseTextView deleteDataTitle;

  @NonNull
  public final AppCompatImageView iconHeader;

  private ActivityAccountDeleteConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton btnPrimary, @NonNull BaseTextView deleteDataText1,
      @NonNull BaseTextView deleteDataText2, @NonNull BaseTextView deleteDataText3,
      @NonNull BaseTextView deleteDataTitle, @NonNull AppCompatImageView iconHeader) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.deleteDataText1 = deleteDataText1;
    this.deleteDataText2 = deleteDataText2;
    this.deleteDataText3 = deleteDataText3;
    this.deleteDataTitle = deleteDataTitle;
    this.iconHeader = iconHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the parent still shapes the layout parameters.
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_account_delete_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountDeleteConfirmationBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.btnPrimary;
      PrimaryButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.delete_data_text1;
      BaseTextView deleteDataText1 = ViewBindings.findChildViewById(rootView, id);
      if (deleteDataText1 == null) {
        break missingId;
      }

      id = R.id.delete_data_text2;
      BaseTextView deleteDataText2 = ViewBindings.findChildViewById(rootView, id);
      if (deleteDataText2 == null) {
        break missingId;
      }

      id = R.id.delete_data_text3;
      BaseTextView deleteDataText3 = ViewBindings.findChildViewById(rootView, id);
      if (deleteDataText3 == null) {
        break missingId;
      }

      id = R.id.delete_data_title;
      BaseTextView deleteDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (deleteDataTitle == null) {
        break missingId;
      }

      id = R.id.iconHeader;
      AppCompatImageView iconHeader = ViewBindings.findChildViewById(rootView, id);
      if (iconHeader == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; any other root type throws ClassCastException.
      return new ActivityAccountDeleteConfirmationBinding((ConstraintLayout) rootView, btnPrimary,
          deleteDataText1, deleteDataText2, deleteDataText3, deleteDataTitle, iconHeader);
    }
    // Reached only through a break; the id is turned into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
