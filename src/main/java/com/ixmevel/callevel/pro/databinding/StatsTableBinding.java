/*
 * Binds the stats_table layout, a LinearLayout root holding three parallel sections (top, middle,
 * bottom) plus one divider View, to eighteen typed public fields. Each section contributes a
 * LinearLayout, an ImageView, a main BaseTextView and two label BaseTextViews; only the top and
 * middle sections also have a units BaseTextView. The inflate overloads build the view tree and
 * hand its root to bind. bind looks up all eighteen children by id and either returns a fully
 * populated instance or throws. Instances hold view references only and contain no logic beyond
 * the lookup.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class StatsTableBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, unlike the child references, which are public final
   * fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomImageview;

  @NonNull
  public final BaseTextView bottomLastWeekLabel;

  /**
   * The section containers are found by id like the leaf views; they are not derived from their
   * children.
   */
  @NonNull
  public final LinearLayout bottomSection;

  @NonNull
  public final BaseTextView bottomTextview;

  @NonNull
  public final BaseTextView bottomThisWeekLabel;

  /**
   * Typed as a plain View, so callers get only the base View API through this field.
   */
  @NonNull
  public final View horizontalDivider1;

  @NonNull
  public final ImageView middleImageview;

  @NonNull
  public final BaseTextView middleLastWeekLabel;

  @NonNull
  public final LinearLayout middleSection;

  @NonNull
  public final BaseTextView middleTextview;

  /**
   * Top and middle each have a units text view; bottom has no counterpart, so per-section code has
   * no bottom units view to set.
   */
  @NonNull
  public final BaseTextView middleTextviewUnits;

  @NonNull
  public final BaseTextView middleThisWeekLabel;

  @NonNull
  public final ImageView topImageview;

  @NonNull
  public final BaseTextView topLastWeekLabel;

  @NonNull
  public final LinearLayout topSection;

  @NonNull
  public final BaseTextView topTextview;

  @NonNull
  public final BaseTextView topTextviewUnits;

  @NonNull
  public final BaseTextView topThisWeekLabel;

  /**
   * Takes the nineteen views with the root first and the rest in alphabetical field order. Most
   * parameters share the BaseTextView type, so swapping two of them would still compile but would
   * wire the fields to the wrong views.
   */
  private StatsTableBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomImageview,
      @NonNull BaseTextView bottomLastWeekLabel, @NonNull LinearLayout bottomSection,
      @NonNull BaseTextView bottomTextview, @NonNull BaseTextView bottomThisWeekLabel,
      @NonNull View horizontalDivider1, @NonNull ImageView middleImageview,
      @NonNull BaseTextView middleLastWeekLabel, @NonNull LinearLayout middleSection,
      @NonNull BaseTextView middleTextview, @NonNull BaseTextView middleTextviewUnits,
      @NonNull BaseTextView middleThisWeekLabel, @NonNull ImageView topImageview,
      @NonNull BaseTextView topLastWeekLabel, @NonNull LinearLayout topSection,
      @NonNull BaseTextView topTextview, @NonNull BaseTextView topTextviewUnits,
      @NonNull BaseTextView topThisWeekLabel) {
    this.rootView = rootView;
    this.bottomImageview = bottomImageview;
    this.bottomLastWeekLabel = bottomLastWeekLabel;
    this.bottomSection = bottomSection;
    this.bottomTextview = bottomTextview;
    this.bottomThisWeekLabel = bottomThisWeekLabel;
    this.horizontalDivider1 = horizontalDivider1;
    this.middleImageview = middleImageview;
    this.middleLastWeekLabel = middleLastWeekLabel;
    this.middleSection = middleSection;
    this.middleTextview = middleTextview;
    this.middleTextviewUnits = middleTextviewUnits;
    this.middleThisWeekLabel = middleThisWeekLabel;
    this.topImageview = topImageview;
    this.topLastWeekLabel = topLastWeekLabel;
    this.topSection = topSection;
    this.topTextview = topTextview;
    this.topTextviewUnits = topTextviewUnits;
    this.topThisWeekLabel = topThisWeekLabel;
  }

  /**
   * Returns the root as its concrete LinearLayout type rather than View, so callers can use
   * LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsTableBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout params are not applied, and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching. If it attached, it would return the parent,
    // and bind must receive the layout root. attachToParent true therefore needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.stats_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsTableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in alphabetical order of the field names. The block is left at the first null,
    // so when several views are missing only the first one in this order appears in the error.
    missingId: {
      id = R.id.bottom_imageview;
      ImageView bottomImageview = ViewBindings.findChildViewById(rootView, id);
      if (bottomImageview == null) {
        break missingId;
      }

      id = R.id.bottom_last_week_label;
      BaseTextView bottomLastWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomLastWeekLabel == null) {
        break missingId;
      }

      id = R.id.bottom_section;
      LinearLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }

      id = R.id.bottom_textview;
      BaseTextView bottomTextview = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextview == null) {
        break missingId;
      }

      id = R.id.bottom_this_week_label;
      BaseTextView bottomThisWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomThisWeekLabel == null) {
        break missingId;
      }

      // Because id is updated before each lookup, a break here leaves R.id.horizontal_divider1 in
      // id for the message below.
      id = R.id.horizontal_divider1;
      View horizontalDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider1 == null) {
        break missingId;
      }

      id = R.id.middle_imageview;
      ImageView middleImageview = ViewBindings.findChildViewById(rootView, id);
      if (middleImageview == null) {
        break missingId;
      }

      id = R.id.middle_last_week_label;
      BaseTextView middleLastWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (middleLastWeekLabel == null) {
        break missingId;
      }

      id = R.id.middle_section;
      LinearLayout middleSection = ViewBindings.findChildViewById(rootView, id);
      if (middleSection == null) {
        break missingId;
      }

      id = R.id.middle_textview;
      BaseTextView middleTextview = ViewBindings.findChildViewById(rootView, id);
      if (middleTextview == null) {
        break missingId;
      }

      id = R.id.middle_textview_units;
      BaseTextView middleTextviewUnits = ViewBindings.findChildViewById(rootView, id);
      if (middleTextviewUnits == null) {
        break missingId;
      }

      id = R.id.middle_this_week_label;
      BaseTextView middleThisWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (middleThisWeekLabel == null) {
        break missingId;
      }

      id = R.id.top_imageview;
      ImageView topImageview = ViewBindings.findChildViewById(rootView, id);
      if (topImageview == null) {
        break missingId;
      }

      id = R.id.top_last_week_label;
      BaseTextView topLastWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (topLastWeekLabel == null) {
        break missingId;
      }

      id = R.id.top_section;
      LinearLayout topSection = ViewBindings.findChildViewById(rootView, id);
      if (topSection == null) {
        break missingId;
      }

      id = R.id.top_textview;
      BaseTextView topTextview = ViewBindings.findChildViewById(rootView, id);
      if (topTextview == null) {
        break missingId;
      }

      id = R.id.top_textview_units;
      BaseTextView topTextviewUnits = ViewBindings.findChildViewById(rootView, id);
      if (topTextviewUnits == null) {
        break missingId;
      }

      id = R.id.top_this_week_label;
      BaseTextView topThisWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (topThisWeekLabel == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast of rootView throws
      // ClassCastException if the root is not a LinearLayout.
      return new StatsTableBinding((LinearLayout) rootView, bottomImageview, bottomLastWeekLabel,
          bottomSection, bottomTextview, bottomThisWeekLabel, horizontalDivider1, middleImageview,
          middleLastWeekLabel, middleSection, middleTextview, middleTextviewUnits,
          middleThisWeekLabel, topImageview, topLastWeekLabel, topSection, topTextview,
          topTextviewUnits, topThisWeekLabel);
    }
    // Example: with middle_section absent, id still holds that value, getResourceName returns a
    // name ending in :id/middle_section, and the thrown message is "Missing required view with ID:
    // " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
