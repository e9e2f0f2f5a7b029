/*
 * Binds the completed race list item layout, with its date, logo and primary and secondary event
 * names, to typed fields. bind looks up each child by ID, stops at the first one missing and
 * throws with its resource name. The root layout itself fills eventItemContent, and the inflate
 * variants only create the tree and delegate to bind.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class CompletedRaceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
      @NonNull BaseTextView dateTextView, @NonNull ConstraintLayout eventItemContent,
      @NonNull AppCompatImageView eventLogo, @NonNull BaseTextView primaryEventName,
      @NonNull BaseTextView secondaryEventName) {
    this.rootView = rootView;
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
  public static CompletedRaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompletedRaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the item that parent's layout params;
    // when attachToParent is false, adding the view is left to the caller.
    View root = inflater.inflate(R.layout.completed_race_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompletedRaceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date_text_view;
      BaseTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      // The root is the event item content itself, so it is cast rather than searched for; a root
      // that is not a ConstraintLayout throws ClassCastException here.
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

      // eventItemContent and rootView are the same object.
      return new CompletedRaceItemBinding((ConstraintLayout) rootView, dateTextView,
          eventItemContent, eventLogo, primaryEventName, secondaryEventName);
    }
    // id names the lookup that failed, since each one is assigned just before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
