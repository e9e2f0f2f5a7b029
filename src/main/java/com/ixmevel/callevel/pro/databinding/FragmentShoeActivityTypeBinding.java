/*
 * Binds the activity-type layout under a ScrollView root, exposing a continue button, running and
 * walking checkbox cells, and a shoe photo placeholder as final fields. inflate builds the tree
 * from R.layout.fragment_shoe_activity_type and passes it to bind. bind resolves six children in a
 * fixed order and stops at the first one missing. The binding cannot change once built, so callers
 * attach listeners to the fields after inflate or bind returns.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentShoeActivityTypeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton btnContinue;

  @NonNull
  public final MultipleSelectionCheckboxCell cellRunning;

  @NonNull
  public final MultipleSelectionCheckboxCell cellWalking;

  @NonNull
  public final AppCompatImageView imvShoePhotoPlaceholder;

  /**
   * The two text views are required by bind but are not stored, so they cannot be reached through
   * this binding.
   */
  private FragmentShoeActivityTypeBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton btnContinue, @NonNull MultipleSelectionCheckboxCell cellRunning,
      @NonNull MultipleSelectionCheckboxCell cellWalking,
      @NonNull AppCompatImageView imvShoePhotoPlaceholder,
      @NonNull BaseTextView txtShoeSubTitle, @NonNull BaseTextView txtShoeTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cellRunning = cellRunning;
    this.cellWalking = cellWalking;
    this.imvShoePhotoPlaceholder = imvShoePhotoPlaceholder;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeActivityTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attachment is done by hand below. Because
    // of that, attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shoe_activity_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeActivityTypeBinding bind(@NonNull View rootView) {
    // Lookups run in this order: btnContinue, cellRunning, cellWalking, imvShoePhotoPlaceholder,
    // txtShoeSubTitle, txtShoeTitle. If both cells were absent, id would still hold cellRunning's
    // ID when the block breaks, so only that ID appears in the message.
    int id;
    missingId: {
      id = R.id.btnContinue;
      PrimaryButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cellRunning;
      MultipleSelectionCheckboxCell cellRunning = ViewBindings.findChildViewById(rootView, id);
      if (cellRunning == null) {
        break missingId;
      }

      id = R.id.cellWalking;
      MultipleSelectionCheckboxCell cellWalking = ViewBindings.findChildViewById(rootView, id);
      if (cellWalking == null) {
        break missingId;
      }

      id = R.id.imvShoePhotoPlaceholder;
      AppCompatImageView imvShoePhotoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imvShoePhotoPlaceholder == null) {
        break missingId;
      }

      id = R.id.txtShoeSubTitle;
      BaseTextView txtShoeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeSubTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeTitle;
      BaseTextView txtShoeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeTitle == null) {
        break missingId;
      }

      // Casting to ScrollView means the layout root must be a ScrollView.
      return new FragmentShoeActivityTypeBinding((ScrollView) rootView, btnContinue, cellRunning,
          cellWalking, imvShoePhotoPlaceholder, txtShoeSubTitle, txtShoeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
