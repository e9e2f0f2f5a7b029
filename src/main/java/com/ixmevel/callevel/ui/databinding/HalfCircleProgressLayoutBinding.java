/*
 * Inflates or wraps the half_circle_progress_layout and exposes typed references to two emoji text
 * views, two guidelines and a DonutProgressView. Both inflate overloads end in bind. bind checks
 * five required children in a fixed order (birthdayEmoji, emoji, guideline, guideline_vertical,
 * progress_bar) and throws NullPointerException naming the first absent id. The root is cast to
 * ConstraintLayout, so bind needs a view of that type.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.futured.donut.DonutProgressView;

import com.ixmevel.callevel.ui.R;

public final class HalfCircleProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView birthdayEmoji;

  @NonNull
  public final TextView emoji;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final DonutProgressView progressBar;

  private HalfCircleProgressLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView birthdayEmoji, @NonNull TextView emoji, @NonNull Guideline guideline,
      @NonNull Guideline guidelineVertical, @NonNull DonutProgressView progressBar) {
    this.rootView = rootView;
    this.birthdayEmoji = birthdayEmoji;
    this.emoji = emoji;
    this.guideline = guideline;
    this.guidelineVertical = guidelineVertical;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HalfCircleProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HalfCircleProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater use the parent's layout params without adding the
    // view; adding happens on the next line only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.half_circle_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HalfCircleProgressLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that failed; for example, if emoji is found but
    // guideline is not, id holds R.id.guideline, the message names that resource, and
    // guideline_vertical and progress_bar are never searched.
    missingId: {
      id = R.id.birthdayEmoji;
      TextView birthdayEmoji = ViewBindings.findChildViewById(rootView, id);
      if (birthdayEmoji == null) {
        break missingId;
      }

      id = R.id.emoji;
      TextView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      DonutProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new HalfCircleProgressLayoutBinding((ConstraintLayout) rootView, birthdayEmoji, emoji,
          guideline, guidelineVertical, progressBar);
    }
    // getResourceName turns the numeric id into its readable resource name so the exception says
    // which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
