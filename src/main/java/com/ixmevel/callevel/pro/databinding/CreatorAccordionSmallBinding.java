/*
 * Binds an already-inflated compact accordion view: a ConstraintLayout root with an icon, two
 * duration texts and two dividers. bind looks up the five children in a fixed order, stops at the
 * first absent one and throws with its resource name. Otherwise it returns a binding whose
 * phaseContainer and root are the same view. Only bind is offered, so the caller must pass a view
 * it already has.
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

public final class CreatorAccordionSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView creatorDetailsIcon;

  @NonNull
  public final BaseTextView creatorSeriesDurationSubtitle;

  @NonNull
  public final BaseTextView creatorSeriesDurationText;

  /**
   * Declared as plain View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ConstraintLayout phaseContainer;

  private CreatorAccordionSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView creatorDetailsIcon,
      @NonNull BaseTextView creatorSeriesDurationSubtitle,
      @NonNull BaseTextView creatorSeriesDurationText, @NonNull View divider1,
      @NonNull View divider2, @NonNull ConstraintLayout phaseContainer) {
    this.rootView = rootView;
    this.creatorDetailsIcon = creatorDetailsIcon;
    this.creatorSeriesDurationSubtitle = creatorSeriesDurationSubtitle;
    this.creatorSeriesDurationText = creatorSeriesDurationText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.phaseContainer = phaseContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatorAccordionSmallBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which name is reported when several children are absent: with both
    // dividers missing, the message names divider1, because it is checked first.
    missingId: {
      id = R.id.creator_details_icon;
      AppCompatImageView creatorDetailsIcon = ViewBindings.findChildViewById(rootView, id);
      if (creatorDetailsIcon == null) {
        break missingId;
      }

      id = R.id.creator_series_duration_subtitle;
      BaseTextView creatorSeriesDurationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (creatorSeriesDurationSubtitle == null) {
        break missingId;
      }

      id = R.id.creator_series_duration_text;
      BaseTextView creatorSeriesDurationText = ViewBindings.findChildViewById(rootView, id);
      if (creatorSeriesDurationText == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root of the wrong type surfaces as
      // ClassCastException only once every child was found.
      ConstraintLayout phaseContainer = (ConstraintLayout) rootView;

      return new CreatorAccordionSmallBinding((ConstraintLayout) rootView, creatorDetailsIcon,
          creatorSeriesDurationSubtitle, creatorSeriesDurationText, divider1, divider2,
          phaseContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
