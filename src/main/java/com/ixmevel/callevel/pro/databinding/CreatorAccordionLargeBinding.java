/*
 * Binds an already-inflated accordion header: a ConstraintLayout root with an icon and a header
 * text. Only bind is offered, so the caller supplies the view, as CreatorTrainingBinding does for
 * its creator_preview_item child.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class CreatorAccordionLargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView creatorDetailsIcon;

  @NonNull
  public final BaseTextView creatorHeader;

  @NonNull
  public final ConstraintLayout phaseContainer;

  private CreatorAccordionLargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView creatorDetailsIcon, @NonNull BaseTextView creatorHeader,
      @NonNull ConstraintLayout phaseContainer) {
    this.rootView = rootView;
    this.creatorDetailsIcon = creatorDetailsIcon;
    this.creatorHeader = creatorHeader;
    this.phaseContainer = phaseContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatorAccordionLargeBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child breaks to the throw with id naming it; for example, an absent
    // creator_header yields a message ending in id/creator_header.
    missingId: {
      id = R.id.creator_details_icon;
      AppCompatImageView creatorDetailsIcon = ViewBindings.findChildViewById(rootView, id);
      if (creatorDetailsIcon == null) {
        break missingId;
      }

      id = R.id.creator_header;
      BaseTextView creatorHeader = ViewBindings.findChildViewById(rootView, id);
      if (creatorHeader == null) {
        break missingId;
      }

      // phaseContainer is the root itself, so it, rootView and getRoot all refer to one object.
      ConstraintLayout phaseContainer = (ConstraintLayout) rootView;

      return new CreatorAccordionLargeBinding((ConstraintLayout) rootView, creatorDetailsIcon,
          creatorHeader, phaseContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // When CreatorTrainingBinding calls this bind for its included view, this message, rather than
    // the outer one, reports a missing child of that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
