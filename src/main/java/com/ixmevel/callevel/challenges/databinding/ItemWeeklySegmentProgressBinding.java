/*
 * Binds the weekly segment progress item: a ConstraintLayout root holding a segmented progress
 * view, title and subtitle texts, and a LinearLayout wrapping the week title and subtitle. inflate
 * hands the new view to bind. bind resolves the four ids in order and returns the binding, or
 * throws naming the first id it could not find. Nothing is kept beyond these view references.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.challenges.R;
import com.ixmevel.callevel.ui.segmentprogress.SegmentProgress;

public final class ItemWeeklySegmentProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SegmentProgress segmentProgress;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout weekTitleSubtitleWrapper;

  private ItemWeeklySegmentProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull SegmentProgress segmentProgress, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull LinearLayout weekTitleSubtitleWrapper) {
    this.rootView = rootView;
    this.segmentProgress = segmentProgress;
    this.subtitle = subtitle;
    this.title = title;
    this.weekTitleSubtitleWrapper = weekTitleSubtitleWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeeklySegmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached; the caller attaches it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeeklySegmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_weekly_segment_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeeklySegmentProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, segment_progress first, so a layout missing both title and
      // subtitle reports subtitle.
      id = R.id.segment_progress;
      SegmentProgress segmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (segmentProgress == null) {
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

      id = R.id.week_title_subtitle_wrapper;
      LinearLayout weekTitleSubtitleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (weekTitleSubtitleWrapper == null) {
        break missingId;
      }

      return new ItemWeeklySegmentProgressBinding((ConstraintLayout) rootView, segmentProgress,
          subtitle, title, weekTitleSubtitleWrapper);
    }
    // The message carries the full resource name of the id assigned just before the failing
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
