/*
 * Binds the demo_tooltips layout, a ScrollView root with eight RKTooltip children, to final
 * fields. inflate builds the view tree and passes its root to bind, and bind can also be called on
 * a tree inflated elsewhere. bind looks up the tooltips by id in a fixed order and builds the
 * binding only after all eight are found, so no field is ever null.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.RKTooltip;

public final class DemoTooltipsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RKTooltip tooltip1;

  @NonNull
  public final RKTooltip tooltip2;

  @NonNull
  public final RKTooltip tooltip3;

  @NonNull
  public final RKTooltip tooltip4;

  @NonNull
  public final RKTooltip tooltip5;

  @NonNull
  public final RKTooltip tooltip6;

  @NonNull
  public final RKTooltip tooltip7;

  @NonNull
  public final RKTooltip tooltip8;

  private DemoTooltipsBinding(@NonNull ScrollView rootView, @NonNull RKTooltip tooltip1,
      @NonNull RKTooltip tooltip2, @NonNull RKTooltip tooltip3, @NonNull RKTooltip tooltip4,
      @NonNull RKTooltip tooltip5, @NonNull RKTooltip tooltip6, @NonNull RKTooltip tooltip7,
      @NonNull RKTooltip tooltip8) {
    this.rootView = rootView;
    this.tooltip1 = tooltip1;
    this.tooltip2 = tooltip2;
    this.tooltip3 = tooltip3;
    this.tooltip4 = tooltip4;
    this.tooltip5 = tooltip5;
    this.tooltip6 = tooltip6;
    this.tooltip7 = tooltip7;
    this.tooltip8 = tooltip8;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoTooltipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoTooltipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params from it, while false keeps the inflater from
    // attaching it, so root is the layout's own ScrollView. Attaching is done by hand below, and
    // that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.demo_tooltips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoTooltipsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id on the first view not found.
    // If tooltip3 is absent, the message names tooltip3 and tooltip4 to tooltip8 are never looked
    // up.
    missingId: {
      id = R.id.tooltip1;
      RKTooltip tooltip1 = ViewBindings.findChildViewById(rootView, id);
      if (tooltip1 == null) {
        break missingId;
      }

      id = R.id.tooltip2;
      RKTooltip tooltip2 = ViewBindings.findChildViewById(rootView, id);
      if (tooltip2 == null) {
        break missingId;
      }

      id = R.id.tooltip3;
      RKTooltip tooltip3 = ViewBindings.findChildViewById(rootView, id);
      if (tooltip3 == null) {
        break missingId;
      }

      id = R.id.tooltip4;
      RKTooltip tooltip4 = ViewBindings.findChildViewById(rootView, id);
      if (tooltip4 == null) {
        break missingId;
      }

      id = R.id.tooltip5;
      RKTooltip tooltip5 = ViewBindings.findChildViewById(rootView, id);
      if (tooltip5 == null) {
        break missingId;
      }

      id = R.id.tooltip6;
      RKTooltip tooltip6 = ViewBindings.findChildViewById(rootView, id);
      if (tooltip6 == null) {
        break missingId;
      }

      id = R.id.tooltip7;
      RKTooltip tooltip7 = ViewBindings.findChildViewById(rootView, id);
      if (tooltip7 == null) {
        break missingId;
      }

      id = R.id.tooltip8;
      RKTooltip tooltip8 = ViewBindings.findChildViewById(rootView, id);
      if (tooltip8 == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ScrollView.
      return new DemoTooltipsBinding((ScrollView) rootView, tooltip1, tooltip2, tooltip3, tooltip4,
          tooltip5, tooltip6, tooltip7, tooltip8);
    }
    // Reached only by a break; getResourceName turns the numeric id into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
