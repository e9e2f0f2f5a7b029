/*
 * Binds the virtual_race_segment_item layout, whose entire tree is one SocialActionCell. That cell
 * serves as both the root and the content, so bind does no lookups. It checks for null, casts, and
 * builds the binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.SocialActionCell;

public final class VirtualRaceSegmentItemBinding implements ViewBinding {
  @NonNull
  private final SocialActionCell rootView;

  @NonNull
  public final SocialActionCell segmentItemContent;

  private VirtualRaceSegmentItemBinding(@NonNull SocialActionCell rootView,
      @NonNull SocialActionCell segmentItemContent) {
    // rootView and segmentItemContent always refer to the same object.
    this.rootView = rootView;
    this.segmentItemContent = segmentItemContent;
  }

  @Override
  @NonNull
  public SocialActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceSegmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.virtual_race_segment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceSegmentItemBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at run time, so this check gives a null argument a
    // named exception instead of failing at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the content view, so a root of any other class fails here with
    // ClassCastException.
    SocialActionCell segmentItemContent = (SocialActionCell) rootView;

    return new VirtualRaceSegmentItemBinding((SocialActionCell) rootView, segmentItemContent);
  }
}
