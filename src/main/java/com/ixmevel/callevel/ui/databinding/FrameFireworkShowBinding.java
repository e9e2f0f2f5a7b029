/*
 * Binds a FrameLayout holding seven FireworkView children with ids firework1 to firework7, each
 * exposed as its own field. inflate builds the tree and passes it to bind, which searches for the
 * seven ids in numeric order. It stops at the first one absent and throws a NullPointerException
 * that names it.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.fireworks.FireworkView;

public final class FrameFireworkShowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The seven fields are separate references with no array or list of them. Code that treats them
   * as a group must name each one.
   */
  @NonNull
  public final FireworkView firework1;

  @NonNull
  public final FireworkView firework2;

  @NonNull
  public final FireworkView firework3;

  @NonNull
  public final FireworkView firework4;

  @NonNull
  public final FireworkView firework5;

  @NonNull
  public final FireworkView firework6;

  @NonNull
  public final FireworkView firework7;

  private FrameFireworkShowBinding(@NonNull FrameLayout rootView,
      @NonNull FireworkView firework1, @NonNull FireworkView firework2,
      @NonNull FireworkView firework3, @NonNull FireworkView firework4,
      @NonNull FireworkView firework5, @NonNull FireworkView firework6,
      @NonNull FireworkView firework7) {
    this.rootView = rootView;
    this.firework1 = firework1;
    this.firework2 = firework2;
    this.firework3 = firework3;
    this.firework4 = firework4;
    this.firework5 = firework5;
    this.firework6 = firework6;
    this.firework7 = firework7;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameFireworkShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameFireworkShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets the parent's layout params but stays detached. Attaching, when asked, happens
    // only on the next step and then needs a non-null parent.
    View root = inflater.inflate(R.layout.frame_firework_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameFireworkShowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a break leaves it pointing at the failing view.
      // For example, with firework5 missing, id is R.id.firework5 and firework6 and firework7 are
      // never searched.
      id = R.id.firework1;
      FireworkView firework1 = ViewBindings.findChildViewById(rootView, id);
      if (firework1 == null) {
        break missingId;
      }

      id = R.id.firework2;
      FireworkView firework2 = ViewBindings.findChildViewById(rootView, id);
      if (firework2 == null) {
        break missingId;
      }

      id = R.id.firework3;
      FireworkView firework3 = ViewBindings.findChildViewById(rootView, id);
      if (firework3 == null) {
        break missingId;
      }

      id = R.id.firework4;
      FireworkView firework4 = ViewBindings.findChildViewById(rootView, id);
      if (firework4 == null) {
        break missingId;
      }

      id = R.id.firework5;
      FireworkView firework5 = ViewBindings.findChildViewById(rootView, id);
      if (firework5 == null) {
        break missingId;
      }

      id = R.id.firework6;
      FireworkView firework6 = ViewBindings.findChildViewById(rootView, id);
      if (firework6 == null) {
        break missingId;
      }

      id = R.id.firework7;
      FireworkView firework7 = ViewBindings.findChildViewById(rootView, id);
      if (firework7 == null) {
        break missingId;
      }

      // This is reached only after all seven lookups succeed. The root cast is unchecked, so
      // another root type throws ClassCastException.
      return new FrameFireworkShowBinding((FrameLayout) rootView, firework1, firework2, firework3,
          firework4, firework5, firework6, firework7);
    }
    // The name comes from the root's resources, so the message shows the full resource name of the
    // failed id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
