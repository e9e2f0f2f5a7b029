/*
 * Binds one race list item layout: a logo, a date and two event-name texts inside a
 * ConstraintLayout root. inflate creates the view and delegates to bind. bind looks up each
 * required child and either returns the binding or throws a NullPointerException naming the first
 * missing id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class VirtualRaceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView dateTextView;

  @NonNull
  public final ImageView eventLogo;

  @NonNull
  public final BaseTextView primaryEventName;

  /**
   * Refers to the same object as rootView, because the layout root itself carries this id.
   */
  @NonNull
  public final ConstraintLayout raceItemContent;

  @NonNull
  public final BaseTextView secondaryEventName;

  private VirtualRaceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView dateTextView, @NonNull ImageView eventLogo,
      @NonNull BaseTextView primaryEventName, @NonNull ConstraintLayout raceItemContent,
      @NonNull BaseTextView secondaryEventName, @NonNull LinearLayout text) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.eventLogo = eventLogo;
    this.primaryEventName = primaryEventName;
    this.raceItemContent = raceItemContent;
    this.secondaryEventName = secondaryEventName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.virtual_race_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date_text_view;
      BaseTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.event_logo;
      ImageView eventLogo = ViewBindings.findChildViewById(rootView, id);
      if (eventLogo == null) {
        break missingId;
      }

      id = R.id.primary_event_name;
      BaseTextView primaryEventName = ViewBindings.findChildViewById(rootView, id);
      if (primaryEventName == null) {
        break missingId;
      }

      // This field comes from the root itself with no lookup, so the cast runs before the later
      // lookups. A root of another type throws ClassCastException before any missing-id check for
      // secondary_event_name or text.
      ConstraintLayout raceItemContent = (ConstraintLayout) rootView;

      id = R.id.secondary_event_name;
      BaseTextView secondaryEventName = ViewBindings.findChildViewById(rootView, id);
      if (secondaryEventName == null) {
        break missingId;
      }

      // The text container must exist for bind to succeed, although the binding does not expose
      // it.
      id = R.id.text;
      LinearLayout text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // getRoot and raceItemContent both return this one ConstraintLayout.
      return new VirtualRaceItemBinding((ConstraintLayout) rootView, dateTextView, eventLogo,
          primaryEventName, raceItemContent, secondaryEventName, text);
    }
    // Reports the resource name of the view whose lookup failed, for example ":id/event_logo"
    // after the package name if the logo was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
