/*
 * Binds the views of the live trip splits layout to typed fields, so a fragment can reach them
 * without doing its own lookups. Either inflate overload inflates the layout and hands the root to
 * bind. bind finds each required child by id in a fixed order and only then calls the private
 * constructor, so a binding exists only when every child was found. The root is a RelativeLayout,
 * exposed both by getRoot and as mainLayout.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.ResizeTextView;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentLiveTripSplitsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTextView averagePace;

  @NonNull
  public final BaseTextView averagePaceLabel;

  @NonNull
  public final View currentSplitBackground;

  @NonNull
  public final BaseTextView currentSplitDistance;

  @NonNull
  public final BaseTextView currentSplitLabel;

  @NonNull
  public final BaseTextView currentSplitTime;

  @NonNull
  public final ResizeTextView elapsedTime;

  @NonNull
  public final BaseTextView elapsedTimeLabel;

  /**
   * Not looked up by id: bind stores the root view itself here, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final RecyclerView splitsRecyclerView;

  @NonNull
  public final View statsDivider;

  @NonNull
  public final View statsSection;

  @NonNull
  public final View topStatsDivider;

  /**
   * Private, so instances come only from bind after every view has passed its null check; that
   * check is what makes the NonNull fields hold.
   */
  private FragmentLiveTripSplitsBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTextView averagePace, @NonNull BaseTextView averagePaceLabel,
      @NonNull View currentSplitBackground, @NonNull BaseTextView currentSplitDistance,
      @NonNull BaseTextView currentSplitLabel, @NonNull BaseTextView currentSplitTime,
      @NonNull ResizeTextView elapsedTime, @NonNull BaseTextView elapsedTimeLabel,
      @NonNull RelativeLayout mainLayout, @NonNull RecyclerView splitsRecyclerView,
      @NonNull View statsDivider, @NonNull View statsSection, @NonNull View topStatsDivider) {
    this.rootView = rootView;
    this.averagePace = averagePace;
    this.averagePaceLabel = averagePaceLabel;
    this.currentSplitBackground = currentSplitBackground;
    this.currentSplitDistance = currentSplitDistance;
    this.currentSplitLabel = currentSplitLabel;
    this.currentSplitTime = currentSplitTime;
    this.elapsedTime = elapsedTime;
    this.elapsedTimeLabel = elapsedTimeLabel;
    this.mainLayout = mainLayout;
    this.splitsRecyclerView = splitsRecyclerView;
    this.statsDivider = statsDivider;
    this.statsSection = statsSection;
    this.topStatsDivider = topStatsDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveTripSplitsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTripSplitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attach set to false, so the parent's layout params apply to the
    // root while adding it stays optional; parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_live_trip_splits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the same view goes through bind, which throws if a required child
    // is missing.
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTripSplitsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    // Each lookup sets id before searching, so on a break the variable names exactly the view that
    // failed; for example, a layout lacking elapsedTime exits after the seventh lookup with id
    // equal to R.id.elapsedTime.
    missingId: {
      id = R.id.averagePace;
      // findChildViewById returns null rather than throwing when the id is absent, which the break
      // checks rely on.
      BaseTextView averagePace = ViewBindings.findChildViewById(rootView, id);
      if (averagePace == null) {
        break missingId;
      }

      id = R.id.averagePaceLabel;
      BaseTextView averagePaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (averagePaceLabel == null) {
        break missingId;
      }

      id = R.id.currentSplitBackground;
      View currentSplitBackground = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitBackground == null) {
        break missingId;
      }

      id = R.id.currentSplitDistance;
      BaseTextView currentSplitDistance = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitDistance == null) {
        break missingId;
      }

      id = R.id.currentSplitLabel;
      BaseTextView currentSplitLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitLabel == null) {
        break missingId;
      }

      id = R.id.currentSplitTime;
      BaseTextView currentSplitTime = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitTime == null) {
        break missingId;
      }

      id = R.id.elapsedTime;
      ResizeTextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTime == null) {
        break missingId;
      }

      id = R.id.elapsedTimeLabel;
      BaseTextView elapsedTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTimeLabel == null) {
        break missingId;
      }

      // The root is cast with no lookup and no null check, so a root that is not a RelativeLayout
      // fails here with ClassCastException rather than with the missing-view message.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.splitsRecyclerView;
      RecyclerView splitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (splitsRecyclerView == null) {
        break missingId;
      }

      id = R.id.statsDivider;
      View statsDivider = ViewBindings.findChildViewById(rootView, id);
      if (statsDivider == null) {
        break missingId;
      }

      id = R.id.statsSection;
      View statsSection = ViewBindings.findChildViewById(rootView, id);
      if (statsSection == null) {
        break missingId;
      }

      id = R.id.topStatsDivider;
      View topStatsDivider = ViewBindings.findChildViewById(rootView, id);
      if (topStatsDivider == null) {
        break missingId;
      }

      // Reached only when all twelve looked-up views are non-null; the root is cast again for the
      // rootView field.
      return new FragmentLiveTripSplitsBinding((RelativeLayout) rootView, averagePace,
          averagePaceLabel, currentSplitBackground, currentSplitDistance, currentSplitLabel,
          currentSplitTime, elapsedTime, elapsedTimeLabel, mainLayout, splitsRecyclerView,
          statsDivider, statsSection, topStatsDivider);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the exception
    // states which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
