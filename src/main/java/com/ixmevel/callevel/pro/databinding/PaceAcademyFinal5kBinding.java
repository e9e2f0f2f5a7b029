/*
 * Inflates or wraps the final 5k summary screen, whose root is a ViewFlipper, and exposes twenty
 * of its descendants plus the flipper itself. inflate builds the tree and defers to bind. bind
 * finds the descendants in alphabetical ID order, from activity_distance through title, and throws
 * a NullPointerException naming the first one absent. The flipper shows one child at a time, but
 * every page's views are bound together. findChildViewById searches the whole subtree, not just
 * the displayed child. The fields only reference views, so any text or click handling happens in
 * the caller.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class PaceAcademyFinal5kBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final AppCompatTextView activityDistance;

  @NonNull
  public final AppCompatTextView activityPace;

  @NonNull
  public final AppCompatTextView activityTime;

  @NonNull
  public final AppCompatTextView activityTimeLabel;

  @NonNull
  public final AppCompatTextView bodyText;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppCompatTextView final5kTime;

  @NonNull
  public final AppCompatTextView final5kTimeTitle;

  @NonNull
  public final AppCompatTextView initial5kTime;

  @NonNull
  public final AppCompatTextView initial5kTimeTitle;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final PrimaryButton nextButton;

  @NonNull
  public final AppCompatTextView paceLabel;

  @NonNull
  public final AppCompatTextView partingAdviceText;

  @NonNull
  public final PrimaryButton shareButton;

  /**
   * Typed as BaseButton while the next and share buttons are PrimaryButton, so the layout must
   * declare each with the matching class or the assignment in bind fails.
   */
  @NonNull
  public final BaseButton skipButton;

  @NonNull
  public final LinearLayout statsContainer;

  @NonNull
  public final AppCompatTextView subtitle;

  /**
   * Typed as plain View, so any widget declared under time_seperator satisfies bind.
   */
  @NonNull
  public final View timeSeperator;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The same object as rootView. It is taken by casting the root, because findChildViewById never
   * matches the root itself.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  private PaceAcademyFinal5kBinding(@NonNull ViewFlipper rootView,
      @NonNull AppCompatTextView activityDistance, @NonNull AppCompatTextView activityPace,
      @NonNull AppCompatTextView activityTime, @NonNull AppCompatTextView activityTimeLabel,
      @NonNull AppCompatTextView bodyText, @NonNull LinearLayout buttonContainer,
      @NonNull AppCompatTextView final5kTime, @NonNull AppCompatTextView final5kTimeTitle,
      @NonNull AppCompatTextView initial5kTime, @NonNull AppCompatTextView initial5kTimeTitle,
      @NonNull ImageView logo, @NonNull PrimaryButton nextButton,
      @NonNull AppCompatTextView paceLabel, @NonNull AppCompatTextView partingAdviceText,
      @NonNull PrimaryButton shareButton, @NonNull BaseButton skipButton,
      @NonNull LinearLayout statsContainer, @NonNull AppCompatTextView subtitle,
      @NonNull View timeSeperator, @NonNull AppCompatTextView title,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.activityDistance = activityDistance;
    this.activityPace = activityPace;
    this.activityTime = activityTime;
    this.activityTimeLabel = activityTimeLabel;
    this.bodyText = bodyText;
    this.buttonContainer = buttonContainer;
    this.final5kTime = final5kTime;
    this.final5kTimeTitle = final5kTimeTitle;
    this.initial5kTime = initial5kTime;
    this.initial5kTimeTitle = initial5kTimeTitle;
    this.logo = logo;
    this.nextButton = nextButton;
    this.paceLabel = paceLabel;
    this.partingAdviceText = partingAdviceText;
    this.shareButton = shareButton;
    this.skipButton = skipButton;
    this.statsContainer = statsContainer;
    this.subtitle = subtitle;
    this.timeSeperator = timeSeperator;
    this.title = title;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static PaceAcademyFinal5kBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaceAcademyFinal5kBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A true attachToParent then relies on addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.pace_academy_final_5k, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaceAcademyFinal5kBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the last ID tried names the missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order, and an absent view ends bind before any later ID is checked.
      id = R.id.activity_distance;
      AppCompatTextView activityDistance = ViewBindings.findChildViewById(rootView, id);
      if (activityDistance == null) {
        break missingId;
      }

      id = R.id.activity_pace;
      AppCompatTextView activityPace = ViewBindings.findChildViewById(rootView, id);
      if (activityPace == null) {
        break missingId;
      }

      id = R.id.activity_time;
      AppCompatTextView activityTime = ViewBindings.findChildViewById(rootView, id);
      if (activityTime == null) {
        break missingId;
      }

      id = R.id.activity_time_label;
      AppCompatTextView activityTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (activityTimeLabel == null) {
        break missingId;
      }

      id = R.id.body_text;
      AppCompatTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.final_5k_time;
      AppCompatTextView final5kTime = ViewBindings.findChildViewById(rootView, id);
      if (final5kTime == null) {
        break missingId;
      }

      id = R.id.final_5k_time_title;
      AppCompatTextView final5kTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (final5kTimeTitle == null) {
        break missingId;
      }

      id = R.id.initial_5k_time;
      AppCompatTextView initial5kTime = ViewBindings.findChildViewById(rootView, id);
      if (initial5kTime == null) {
        break missingId;
      }

      id = R.id.initial_5k_time_title;
      AppCompatTextView initial5kTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (initial5kTimeTitle == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.next_button;
      PrimaryButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pace_label;
      AppCompatTextView paceLabel = ViewBindings.findChildViewById(rootView, id);
      if (paceLabel == null) {
        break missingId;
      }

      id = R.id.parting_advice_text;
      AppCompatTextView partingAdviceText = ViewBindings.findChildViewById(rootView, id);
      if (partingAdviceText == null) {
        break missingId;
      }

      id = R.id.share_button;
      PrimaryButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      // skip_button must be a BaseButton. Unlike a missing view, a view of another type under this
      // ID throws a ClassCastException instead of reaching the NullPointerException below.
      BaseButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.stats_container;
      LinearLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.time_seperator;
      View timeSeperator = ViewBindings.findChildViewById(rootView, id);
      if (timeSeperator == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast assumes the layout root is a
      // ViewFlipper.
      ViewFlipper viewFlipper = (ViewFlipper) rootView;

      // rootView and viewFlipper refer to the same view, so getRoot and the viewFlipper field are
      // interchangeable.
      return new PaceAcademyFinal5kBinding((ViewFlipper) rootView, activityDistance, activityPace,
          activityTime, activityTimeLabel, bodyText, buttonContainer, final5kTime, final5kTimeTitle,
          initial5kTime, initial5kTimeTitle, logo, nextButton, paceLabel, partingAdviceText,
          shareButton, skipButton, statsContainer, subtitle, timeSeperator, title, viewFlipper);
    }
    // Example: with both subtitle and title missing, subtitle is checked first, so the message
    // names id/subtitle, and title's absence shows up only after that is resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
