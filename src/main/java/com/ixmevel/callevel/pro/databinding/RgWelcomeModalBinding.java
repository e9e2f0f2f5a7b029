/*
 * Gives typed access to the views of the rg_welcome_modal layout. Unlike a plain child lookup, the
 * welcomeBottomSheet field is the root view itself, so it and getRoot return the same object.
 * inflate builds the layout and passes its root to bind, which resolves the remaining three
 * children by ID and throws if one is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class RgWelcomeModalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
    // A null parent means the root gets no parent-based layout params and is not attached. Adding
    // it to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgWelcomeModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only determines the root's layout params. Attachment
    // happens afterwards and only on request.
    View root = inflater.inflate(R.layout.rg_welcome_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgWelcomeModalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up, because its ID belongs to the root, and a search
      // of its children would not find it. A root that is not a ConstraintLayout throws
      // ClassCastException here, before any child lookup runs.
      ConstraintLayout welcomeBottomSheet = (ConstraintLayout) rootView;

      // From here on, id tracks the lookup in progress, so a break reports the first of the three
      // children that is missing.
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
    // getResourceName supplies the package:type/entry name of the failed ID, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
