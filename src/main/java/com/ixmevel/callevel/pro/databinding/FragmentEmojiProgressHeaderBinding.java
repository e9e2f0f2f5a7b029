/*
 * Turns the fragment_emoji_progress_header layout into an object with one typed field per required
 * view. Either inflate overload inflates the layout and hands its root to bind, which looks up
 * eleven child ids in a fixed order and builds the binding only when every lookup succeeds;
 * otherwise it throws, naming the first missing id. The instance holds no state beyond these final
 * references, all set once by the private constructor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.progress.halfcircle.HalfCircleProgress;

public final class FragmentEmojiProgressHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final HalfCircleProgress progressBar;

  /**
   * Activities, distance and time each get a label TextView, a value TextView and a LinearLayout
   * container; all nine are required.
   */
  @NonNull
  public final TextView totalActivitiesLabel;

  @NonNull
  public final LinearLayout totalActivitiesStatContainer;

  @NonNull
  public final TextView totalActivitiesVal;

  @NonNull
  public final TextView totalDistanceLabel;

  @NonNull
  public final LinearLayout totalDistanceStatContainer;

  @NonNull
  public final TextView totalDistanceVal;

  @NonNull
  public final TextView totalTimeLabel;

  @NonNull
  public final LinearLayout totalTimeStatContainer;

  @NonNull
  public final TextView totalTimeVal;

  /**
   * Only bind calls this, after checking every view for null, so each field is non-null for the
   * binding's lifetime.
   */
  private FragmentEmojiProgressHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull HalfCircleProgress progressBar,
      @NonNull TextView totalActivitiesLabel,
      @NonNull LinearLayout totalActivitiesStatContainer, @NonNull TextView totalActivitiesVal,
      @NonNull TextView totalDistanceLabel,
      @NonNull LinearLayout totalDistanceStatContainer, @NonNull TextView totalDistanceVal,
      @NonNull TextView totalTimeLabel, @NonNull LinearLayout totalTimeStatContainer,
      @NonNull TextView totalTimeVal) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.progressBar = progressBar;
    this.totalActivitiesLabel = totalActivitiesLabel;
    this.totalActivitiesStatContainer = totalActivitiesStatContainer;
    this.totalActivitiesVal = totalActivitiesVal;
    this.totalDistanceLabel = totalDistanceLabel;
    this.totalDistanceStatContainer = totalDistanceStatContainer;
    this.totalDistanceVal = totalDistanceVal;
    this.totalTimeLabel = totalTimeLabel;
    this.totalTimeStatContainer = totalTimeStatContainer;
    this.totalTimeVal = totalTimeVal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmojiProgressHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes have no parent to build LayoutParams from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmojiProgressHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams; attachToRoot stays false so inflate
    // returns the layout root itself rather than the parent, and attaching is done by addView
    // below.
    View root = inflater.inflate(R.layout.fragment_emoji_progress_header, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmojiProgressHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // For example, if guideline and progressBar are found but totalActivitiesLabel is not, the
    // break leaves id equal to R.id.totalActivitiesLabel and the eight later views are never
    // searched.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.progressBar;
      HalfCircleProgress progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.totalActivitiesLabel;
      TextView totalActivitiesLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalActivitiesLabel == null) {
        break missingId;
      }

      id = R.id.totalActivitiesStatContainer;
      LinearLayout totalActivitiesStatContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalActivitiesStatContainer == null) {
        break missingId;
      }

      id = R.id.totalActivitiesVal;
      TextView totalActivitiesVal = ViewBindings.findChildViewById(rootView, id);
      if (totalActivitiesVal == null) {
        break missingId;
      }

      id = R.id.totalDistanceLabel;
      TextView totalDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalDistanceLabel == null) {
        break missingId;
      }

      id = R.id.totalDistanceStatContainer;
      LinearLayout totalDistanceStatContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalDistanceStatContainer == null) {
        break missingId;
      }

      id = R.id.totalDistanceVal;
      TextView totalDistanceVal = ViewBindings.findChildViewById(rootView, id);
      if (totalDistanceVal == null) {
        break missingId;
      }

      id = R.id.totalTimeLabel;
      TextView totalTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeLabel == null) {
        break missingId;
      }

      id = R.id.totalTimeStatContainer;
      LinearLayout totalTimeStatContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeStatContainer == null) {
        break missingId;
      }

      id = R.id.totalTimeVal;
      TextView totalTimeVal = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeVal == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return non-null; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentEmojiProgressHeaderBinding((ConstraintLayout) rootView, guideline,
          progressBar, totalActivitiesLabel, totalActivitiesStatContainer, totalActivitiesVal,
          totalDistanceLabel, totalDistanceStatContainer, totalDistanceVal, totalTimeLabel,
          totalTimeStatContainer, totalTimeVal);
    }
    // getResourceName turns the numeric id into its package:type/entry form for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so no binding with an absent required
    // view is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
