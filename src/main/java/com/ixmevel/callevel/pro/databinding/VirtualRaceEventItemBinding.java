/*
 * Wraps the views of one virtual race event list item so callers get typed fields instead of
 * repeated lookups. inflate builds the view tree from the layout and, if asked, adds it to the
 * parent itself, then hands the root to bind. bind finds each child by id and fails fast when one
 * is absent; otherwise it returns a binding whose fields all point into that one tree.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;

public final class VirtualRaceEventItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView dateTextView;

  /**
   * Not a child: bind fills this with the root view itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout eventItemContent;

  @NonNull
  public final ImageView eventLogo;

  @NonNull
  public final TextView primaryEventName;

  @NonNull
  public final TextView secondaryEventName;

  private VirtualRaceEventItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chevron, @NonNull TextView dateTextView,
      @NonNull ConstraintLayout eventItemContent, @NonNull ImageView eventLogo,
      @NonNull TextView primaryEventName, @NonNull TextView secondaryEventName) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.dateTextView = dateTextView;
    this.eventItemContent = eventItemContent;
    this.eventLogo = eventLogo;
    this.primaryEventName = primaryEventName;
    this.secondaryEventName = secondaryEventName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated unattached, so the parent only supplies layout params and the returned
    // root is the item, not the parent. With attachToParent true, parent must be non-null despite
    // @Nullable, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.virtual_race_event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceEventItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path while id still
    // holds the id that failed. For example, if dateTextView is absent, id equals
    // R.id.dateTextView at the break, and that name goes into the message. Reaching the return
    // means every lookup succeeded.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = (ImageView) rootView.findViewById(id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = (TextView) rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      // No lookup is needed because the root doubles as this view; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout eventItemContent = (ConstraintLayout) rootView;

      id = R.id.eventLogo;
      ImageView eventLogo = (ImageView) rootView.findViewById(id);
      if (eventLogo == null) {
        break missingId;
      }

      id = R.id.primaryEventName;
      TextView primaryEventName = (TextView) rootView.findViewById(id);
      if (primaryEventName == null) {
        break missingId;
      }

      id = R.id.secondaryEventName;
      TextView secondaryEventName = (TextView) rootView.findViewById(id);
      if (secondaryEventName == null) {
        break missingId;
      }

      return new VirtualRaceEventItemBinding((ConstraintLayout) rootView, chevron, dateTextView,
          eventItemContent, eventLogo, primaryEventName, secondaryEventName);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
