/*
 * Turns a partial_activity_summary_header view tree into a binding. Both inflate overloads hand
 * the new root to bind. bind either returns a binding with all four children set or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

/**
 * Typed references to the partial_activity_summary_header views that the trip summary and trip
 * list rows fill in: activity type icon, title, subtitle and the device/app attribution logo.
 */
public final class PartialActivitySummaryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activityIcon;

  @NonNull
  public final ImageView deviceAppAttributionLogo;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private PartialActivitySummaryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityIcon, @NonNull ImageView deviceAppAttributionLogo,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.activityIcon = activityIcon;
    this.deviceAppAttributionLogo = deviceAppAttributionLogo;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialActivitySummaryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied, so the caller sets them when
    // adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialActivitySummaryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent build the layout params; the addView
    // below attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_activity_summary_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialActivitySummaryHeaderBinding bind(@NonNull View rootView) {
    // Declared outside the block so that its last value, the id that failed, is still in scope for
    // the error message.
    int id;
    // Lookups run in field order. The first missing view ends the block, and its ID is reported.
    missingId: {
      id = R.id.activityIcon;
      ImageView activityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.deviceAppAttributionLogo;
      ImageView deviceAppAttributionLogo = ViewBindings.findChildViewById(rootView, id);
      if (deviceAppAttributionLogo == null) {
        // Example: when activityIcon is found but deviceAppAttributionLogo is not, the break
        // leaves id at R.id.deviceAppAttributionLogo, and subtitle and title are never searched.
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a child of the wrong type already fails with a
      // ClassCastException where its lookup result is assigned.
      return new PartialActivitySummaryHeaderBinding((ConstraintLayout) rootView, activityIcon,
          deviceAppAttributionLogo, subtitle, title);
    }
    // getResourceName gives the full package:type/entry name of the failing id, which the
    // exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
