/*
 * Binds the goal insight layout, whose root is a ScrollView, and exposes its chart container, trip
 * comparison list, counter texts, header cells, date and line texts, a divider and the weight
 * button as typed fields. Both inflate overloads lead to bind; the one-argument form passes a null
 * parent and never attaches. bind checks sixteen child ids one after another and stops at the
 * first missing one, naming it in a NullPointerException. It calls the private constructor only
 * when all sixteen are found.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentBaseGoalInsightBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final LinearLayout compareTripListContainer;

  @NonNull
  public final RelativeLayout counterCell;

  @NonNull
  public final BaseTextView counterHeader;

  @NonNull
  public final BaseTextView counterNumber;

  @NonNull
  public final BaseTextView counterSubheader;

  @NonNull
  public final HeaderCell distanceLabel;

  @NonNull
  public final BaseTextView finishDate;

  @NonNull
  public final BaseTextView firstLineText;

  @NonNull
  public final BaseTextView graphTitle;

  @NonNull
  public final View headerDivider2;

  @NonNull
  public final HeaderCell rankLabel;

  @NonNull
  public final BaseTextView secondLineText;

  @NonNull
  public final PrimaryButton updateWeightButton;

  private FragmentBaseGoalInsightBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout chartContainer,
      @NonNull LinearLayout compareTripListContainer, @NonNull RelativeLayout counterCell,
      @NonNull BaseTextView counterHeader, @NonNull BaseTextView counterNumber,
      @NonNull BaseTextView counterSubheader, @NonNull HeaderCell distanceLabel,
      @NonNull BaseTextView finishDate, @NonNull BaseTextView firstLineText,
      @NonNull BaseTextView graphTitle, @NonNull View headerDivider,
      @NonNull View headerDivider2, @NonNull HeaderCell overviewLabel,
      @NonNull HeaderCell rankLabel, @NonNull BaseTextView secondLineText,
      @NonNull PrimaryButton updateWeightButton) {
    this.rootView = rootView;
    this.chartContainer = chartContainer;
    this.compareTripListContainer = compareTripListContainer;
    this.counterCell = counterCell;
    this.counterHeader = counterHeader;
    this.counterNumber = counterNumber;
    this.counterSubheader = counterSubheader;
    this.distanceLabel = distanceLabel;
    this.finishDate = finishDate;
    this.firstLineText = firstLineText;
    this.graphTitle = graphTitle;
    this.headerDivider2 = headerDivider2;
    this.rankLabel = rankLabel;
    this.secondLineText = secondLineText;
    this.updateWeightButton = updateWeightButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseGoalInsightBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and is not attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseGoalInsightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent says, so bind always receives the
    // inflated root itself. Attaching is handled by addView below, which requires a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_base_goal_insight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseGoalInsightBinding bind(@NonNull View rootView) {
    // Records each id before its lookup so a missing view can be named below.
    int id;
    // The sixteen lookups below share this exit. A null result breaks here with id set to that
    // lookup's id, and the checks after it are skipped.
    missingId: {
      id = R.id.chartContainer;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view that has this id but a different class throws ClassCastException instead of returning
      // null.
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.compareTripListContainer;
      LinearLayout compareTripListContainer = ViewBindings.findChildViewById(rootView, id);
      if (compareTripListContainer == null) {
        break missingId;
      }

      id = R.id.counterCell;
      RelativeLayout counterCell = ViewBindings.findChildViewById(rootView, id);
      if (counterCell == null) {
        break missingId;
      }

      id = R.id.counterHeader;
      BaseTextView counterHeader = ViewBindings.findChildViewById(rootView, id);
      if (counterHeader == null) {
        break missingId;
      }

      id = R.id.counterNumber;
      BaseTextView counterNumber = ViewBindings.findChildViewById(rootView, id);
      if (counterNumber == null) {
        break missingId;
      }

      id = R.id.counterSubheader;
      BaseTextView counterSubheader = ViewBindings.findChildViewById(rootView, id);
      if (counterSubheader == null) {
        break missingId;
      }

      id = R.id.distanceLabel;
      HeaderCell distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.finishDate;
      BaseTextView finishDate = ViewBindings.findChildViewById(rootView, id);
      if (finishDate == null) {
        break missingId;
      }

      id = R.id.firstLineText;
      BaseTextView firstLineText = ViewBindings.findChildViewById(rootView, id);
      if (firstLineText == null) {
        break missingId;
      }

      id = R.id.graphTitle;
      BaseTextView graphTitle = ViewBindings.findChildViewById(rootView, id);
      if (graphTitle == null) {
        break missingId;
      }

      // headerDivider and headerDivider2 are separate ids and both must be found. The thrown
      // message tells them apart by resource name.
      id = R.id.headerDivider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.headerDivider2;
      View headerDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider2 == null) {
        break missingId;
      }

      id = R.id.overviewLabel;
      HeaderCell overviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (overviewLabel == null) {
        break missingId;
      }

      id = R.id.rankLabel;
      HeaderCell rankLabel = ViewBindings.findChildViewById(rootView, id);
      if (rankLabel == null) {
        break missingId;
      }

      id = R.id.secondLineText;
      BaseTextView secondLineText = ViewBindings.findChildViewById(rootView, id);
      if (secondLineText == null) {
        break missingId;
      }

      id = R.id.updateWeightButton;
      PrimaryButton updateWeightButton = ViewBindings.findChildViewById(rootView, id);
      if (updateWeightButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView. Any other root type throws
      // ClassCastException, and only after all children were found.
      return new FragmentBaseGoalInsightBinding((ScrollView) rootView, chartContainer,
          compareTripListContainer, counterCell, counterHeader, counterNumber, counterSubheader,
          distanceLabel, finishDate, firstLineText, graphTitle, headerDivider, headerDivider2,
          overviewLabel, rankLabel, secondLineText, updateWeightButton);
    }
    // id is assigned just before each lookup, so here it holds the failing id. If counterCell and
    // rankLabel were both missing, counterCell is named because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
