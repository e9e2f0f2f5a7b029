/*
 * Binds the welcome modal layout to typed fields: a ConstraintLayout root holding a shapeable logo
 * image, a title text and a body text. inflate creates the view tree and passes it to bind, which
 * checks the three children and either returns a binding or throws.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class RgWelcomeModalBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the private root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout welcomeBottomSheet;

  @NonNull
  public final ShapeableImageView welcomeBottomSheetRgLogo;

  @NonNull
  public final TextView welcomeBottomSheetTextBody;

  @NonNull
  public final TextView welcomeBottomSheetTitle;

  private RgWelcomeModalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout welcomeBottomSheet,
      @NonNull ShapeableImageView welcomeBottomSheetRgLogo,
      @NonNull TextView welcomeBottomSheetTextBody, @NonNull TextView welcomeBottomSheetTitle) {
    this.rootView = rootView;
    this.welcomeBottomSheet = welcomeBottomSheet;
    this.welcomeBottomSheetRgLogo = welcomeBottomSheetRgLogo;
    this.welcomeBottomSheetTextBody = welcomeBottomSheetTextBody;
    this.welcomeBottomSheetTitle = welcomeBottomSheetTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgWelcomeModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgWelcomeModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the modal root, which bind casts. Attaching,
    // when requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.rg_welcome_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgWelcomeModalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root cast comes first, before id is assigned, so a wrong root type throws
      // ClassCastException before any lookup and the root can never be named as missing. rootView
      // is cast again at construction, giving the same object for both fields.
      ConstraintLayout welcomeBottomSheet = (ConstraintLayout) rootView;

      // From here on, every break follows an assignment of id, which is what lets the code after
      // the block read it.
      id = R.id.welcome_bottom_sheet_rg_logo;
      ShapeableImageView welcomeBottomSheetRgLogo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBottomSheetRgLogo == null) {
        break missingId;
      }

      id = R.id.welcome_bottom_sheet_text_body;
      TextView welcomeBottomSheetTextBody = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBottomSheetTextBody == null) {
        break missingId;
      }

      id = R.id.welcome_bottom_sheet_title;
      TextView welcomeBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBottomSheetTitle == null) {
        break missingId;
      }

      return new RgWelcomeModalBinding((ConstraintLayout) rootView, welcomeBottomSheet,
          welcomeBottomSheetRgLogo, welcomeBottomSheetTextBody, welcomeBottomSheetTitle);
    }
    // If, say, only the title is absent, id is R.id.welcome_bottom_sheet_title and the message
    // ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
