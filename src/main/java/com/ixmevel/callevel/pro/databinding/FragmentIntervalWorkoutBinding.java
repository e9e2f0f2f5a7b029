/*
 * Binds the fragment_interval_workout layout, rooted in a NestedScrollView, to its action cells,
 * list, divider and surplus section. Both inflate overloads end in bind. bind resolves seven
 * required ids in a fixed order and throws a NullPointerException naming the first one that is
 * absent, so a constructed binding has every field set.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class FragmentIntervalWorkoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ActionCell createNewWorkout;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ActionCell fitConnectionUpsell;

  @NonNull
  public final ActionCell noneWorkout;

  /**
   * The RecyclerView is only located here. No adapter or layout manager is set on it in this
   * class.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout surplusLayout;

  @NonNull
  public final ActionCell surplusText;

  private FragmentIntervalWorkoutBinding(@NonNull NestedScrollView rootView,
      @NonNull ActionCell createNewWorkout, @NonNull View divider,
      @NonNull ActionCell fitConnectionUpsell, @NonNull ActionCell noneWorkout,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout surplusLayout,
      @NonNull ActionCell surplusText) {
    this.rootView = rootView;
    this.createNewWorkout = createNewWorkout;
    this.divider = divider;
    this.fitConnectionUpsell = fitConnectionUpsell;
    this.noneWorkout = noneWorkout;
    this.recyclerView = recyclerView;
    this.surplusLayout = surplusLayout;
    this.surplusText = surplusText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntervalWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container: a null parent and no attach, which also skips
    // the addView path that needs a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntervalWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from attaching the root. It still uses parent, when one is given,
    // to build layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_interval_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntervalWorkoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run top to bottom. If, say, surplus_layout is missing, the first five
    // succeed and the break leaves id set to R.id.surplus_layout for the message below.
    missingId: {
      id = R.id.createNewWorkout;
      ActionCell createNewWorkout = ViewBindings.findChildViewById(rootView, id);
      if (createNewWorkout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fit_connection_upsell;
      ActionCell fitConnectionUpsell = ViewBindings.findChildViewById(rootView, id);
      if (fitConnectionUpsell == null) {
        break missingId;
      }

      id = R.id.noneWorkout;
      ActionCell noneWorkout = ViewBindings.findChildViewById(rootView, id);
      if (noneWorkout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.surplus_layout;
      LinearLayout surplusLayout = ViewBindings.findChildViewById(rootView, id);
      if (surplusLayout == null) {
        break missingId;
      }

      id = R.id.surplus_text;
      ActionCell surplusText = ViewBindings.findChildViewById(rootView, id);
      if (surplusText == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after every child was found, so a wrong root
      // type shows up as a ClassCastException rather than the missing-view error.
      return new FragmentIntervalWorkoutBinding((NestedScrollView) rootView, createNewWorkout,
          divider, fitConnectionUpsell, noneWorkout, recyclerView, surplusLayout, surplusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
