/*
 * Binds the segment_progress_element layout: a ConstraintLayout root holding a FrameLayout, an
 * ImageView and a TextView, each exposed as a public final field. inflate creates the view tree
 * and hands it to bind. bind looks the three children up by id in a fixed order, then either
 * builds the binding or throws, naming the first id not found.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class SegmentProgressElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout numberLayout;

  @NonNull
  public final ImageView segmentImageview;

  @NonNull
  public final TextView textBadge;

  private SegmentProgressElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout numberLayout, @NonNull ImageView segmentImageview,
      @NonNull TextView textBadge) {
    this.rootView = rootView;
    this.numberLayout = numberLayout;
    this.segmentImageview = segmentImageview;
    this.textBadge = textBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentProgressElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentProgressElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the inflater derive layout params from
    // parent, while the addView below controls attachment. attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.segment_progress_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentProgressElementBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // Any failed lookup breaks out of this block with id still set to that view's id, skipping
    // construction. For example, if number_layout is found but segment_imageview is not, id stays
    // R.id.segment_imageview and text_badge is never searched.
    missingId: {
      id = R.id.number_layout;
      FrameLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout == null) {
        break missingId;
      }

      id = R.id.segment_imageview;
      ImageView segmentImageview = ViewBindings.findChildViewById(rootView, id);
      if (segmentImageview == null) {
        break missingId;
      }

      id = R.id.text_badge;
      TextView textBadge = ViewBindings.findChildViewById(rootView, id);
      if (textBadge == null) {
        break missingId;
      }

      return new SegmentProgressElementBinding((ConstraintLayout) rootView, numberLayout,
          segmentImageview, textBadge);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
