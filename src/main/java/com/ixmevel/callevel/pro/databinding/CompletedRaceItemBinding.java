/*
 * Binds the completed_race_item layout and gives callers typed references to its chevron, date,
 * logo and two name views as fields, so they need not search the view tree. inflate builds the
 * tree and hands it to bind. bind looks up each child by id, checks that it exists and passes them
 * all to the private constructor. When bind returns, every public field is non-null and lies in
 * the same tree as getRoot().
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

public final class CompletedRaceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final BaseTextView dateTextView;

  @NonNull
  public final ConstraintLayout eventItemContent;

  @NonNull
  public final AppCompatImageView eventLogo;

  @NonNull
  public final BaseTextView primaryEventName;

  @NonNull
  public final BaseTextView secondaryEventName;

  private CompletedRaceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView chevron, @NonNull BaseTextView dateTextView,
      @NonNull ConstraintLayout eventItemContent, @NonNull AppCompatImageView eventLogo,
      @NonNull BaseTextView primaryEventName, @NonNull BaseTextView secondaryEventName) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.dateTextView = dateTextView;
    this.eventItemContent = eventItemContent;
    this.eventLogo = eventLogo;
    this.primaryEventName = primaryEventName;
    this.secondaryEventName = secondaryEventName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompletedRaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so the parent only supplies layout params for the root and does
    // not attach it. Attaching is done by hand below, so a true flag with a null parent throws
    // from addView.
    View root = inflater.inflate(R.layout.completed_race_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompletedRaceItemBinding bind(@NonNull View rootView) {
    // Records each id before its lookup so a missing view can be named below.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, so reaching the
    // return means all five children were found.
    missingId: {
      id = R.id.chevron;
      AppCompatImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      BaseTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      // The row's root is also the content container, so eventItemContent and getRoot() are the
      // same object. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout eventItemContent = (ConstraintLayout) rootView;

      id = R.id.event_logo;
      AppCompatImageView eventLogo = ViewBindings.findChildViewById(rootView, id);
      if (eventLogo == null) {
        break missingId;
      }

      id = R.id.primary_event_name;
      BaseTextView primaryEventName = ViewBindings.findChildViewById(rootView, id);
      if (primaryEventName == null) {
        break missingId;
      }

      id = R.id.secondary_event_name;
      BaseTextView secondaryEventName = ViewBindings.findChildViewById(rootView, id);
      if (secondaryEventName == null) {
        break missingId;
      }

      return new CompletedRaceItemBinding((ConstraintLayout) rootView, chevron, dateTextView,
          eventItemContent, eventLogo, primaryEventName, secondaryEventName);
    }
    // id still holds the first id whose lookup failed, in the order checked above. If both chevron
    // and event_logo are absent, the message names chevron.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
