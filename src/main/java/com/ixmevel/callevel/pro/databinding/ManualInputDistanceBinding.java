/*
 * Wraps the manual entry form layout, whose root is a RelativeLayout, in a holder of final view
 * fields. inflate creates the tree from R.layout.manual_input_distance and delegates to bind. bind
 * resolves all twenty required children one after another, and only when every lookup succeeds
 * does it build the binding through the private constructor. If any id is absent, bind stops at
 * that id and throws a NullPointerException carrying its resource name, so a partly bound instance
 * is never handed out.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.progress.ProgressCell;

public final class ManualInputDistanceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Named like its own type. Java keeps variable and type names apart, so this compiles, but where
   * both readings could fit, a bare ScrollView is read as the variable.
   */
  @NonNull
  public final ScrollView ScrollView;

  @NonNull
  public final BaseTextView activityNameHeader;

  @NonNull
  public final ProgressCell addShoeCell;

  @NonNull
  public final BaseEditText caloriesEditText;

  @NonNull
  public final BaseTextView caloriesHeader;

  @NonNull
  public final View cellDivider;

  @NonNull
  public final BaseTextView dateHeader;

  @NonNull
  public final BaseTextView datePicker;

  @NonNull
  public final BaseEditText distanceEditText;

  @NonNull
  public final BaseTextView distanceHeader;

  @NonNull
  public final BaseEditText durationEditText;

  @NonNull
  public final BaseTextView durationHeader;

  @NonNull
  public final View manualInputAreaDivider;

  @NonNull
  public final View nameCellDivider;

  @NonNull
  public final BaseEditText nameEditText;

  /**
   * Group is a ConstraintLayout helper that applies its visibility and elevation to the views it
   * references, so one call on notes affects all of them together.
   */
  @NonNull
  public final Group notes;

  @NonNull
  public final FrameLayout notesCellContainer;

  @NonNull
  public final View notesCellDivider;

  @NonNull
  public final PrimaryButton saveButton;

  @NonNull
  public final BaseTextView timePicker;

  /**
   * Private, so instances only come from bind, after every argument has been checked for null.
   */
  private ManualInputDistanceBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView ScrollView, @NonNull BaseTextView activityNameHeader,
      @NonNull ProgressCell addShoeCell, @NonNull BaseEditText caloriesEditText,
      @NonNull BaseTextView caloriesHeader, @NonNull View cellDivider,
      @NonNull BaseTextView dateHeader, @NonNull BaseTextView datePicker,
      @NonNull BaseEditText distanceEditText, @NonNull BaseTextView distanceHeader,
      @NonNull BaseEditText durationEditText, @NonNull BaseTextView durationHeader,
      @NonNull View manualInputAreaDivider, @NonNull View nameCellDivider,
      @NonNull BaseEditText nameEditText, @NonNull Group notes,
      @NonNull FrameLayout notesCellContainer, @NonNull View notesCellDivider,
      @NonNull PrimaryButton saveButton, @NonNull BaseTextView timePicker) {
    this.rootView = rootView;
    this.ScrollView = ScrollView;
    this.activityNameHeader = activityNameHeader;
    this.addShoeCell = addShoeCell;
    this.caloriesEditText = caloriesEditText;
    this.caloriesHeader = caloriesHeader;
    this.cellDivider = cellDivider;
    this.dateHeader = dateHeader;
    this.datePicker = datePicker;
    this.distanceEditText = distanceEditText;
    this.distanceHeader = distanceHeader;
    this.durationEditText = durationEditText;
    this.durationHeader = durationHeader;
    this.manualInputAreaDivider = manualInputAreaDivider;
    this.nameCellDivider = nameCellDivider;
    this.nameEditText = nameEditText;
    this.notes = notes;
    this.notesCellContainer = notesCellContainer;
    this.notesCellDivider = notesCellDivider;
    this.saveButton = saveButton;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualInputDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualInputDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only supplies layout parameters here.
    // The explicit addView below therefore needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.manual_input_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualInputDistanceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, each assigning id first. For example, if nameEditText is
    // missing after the fourteen views before it were found, control jumps past the return with id
    // equal to R.id.nameEditText. The later notes, container, divider, save button and time picker
    // lookups are then skipped.
    missingId: {
      id = R.id.ScrollView;
      // findChildViewById has a generic return type, so a view of another class under this id
      // fails here with ClassCastException rather than giving null.
      ScrollView ScrollView = ViewBindings.findChildViewById(rootView, id);
      if (ScrollView == null) {
        break missingId;
      }

      id = R.id.activityNameHeader;
      BaseTextView activityNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (activityNameHeader == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is camel-cased, so renaming the id in the
      // layout means changing this lookup, not the field.
      id = R.id.add_shoe_cell;
      ProgressCell addShoeCell = ViewBindings.findChildViewById(rootView, id);
      if (addShoeCell == null) {
        break missingId;
      }

      id = R.id.caloriesEditText;
      BaseEditText caloriesEditText = ViewBindings.findChildViewById(rootView, id);
      if (caloriesEditText == null) {
        break missingId;
      }

      id = R.id.caloriesHeader;
      BaseTextView caloriesHeader = ViewBindings.findChildViewById(rootView, id);
      if (caloriesHeader == null) {
        break missingId;
      }

      id = R.id.cellDivider;
      View cellDivider = ViewBindings.findChildViewById(rootView, id);
      if (cellDivider == null) {
        break missingId;
      }

      id = R.id.dateHeader;
      BaseTextView dateHeader = ViewBindings.findChildViewById(rootView, id);
      if (dateHeader == null) {
        break missingId;
      }

      id = R.id.datePicker;
      BaseTextView datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.distanceEditText;
      BaseEditText distanceEditText = ViewBindings.findChildViewById(rootView, id);
      if (distanceEditText == null) {
        break missingId;
      }

      id = R.id.distanceHeader;
      BaseTextView distanceHeader = ViewBindings.findChildViewById(rootView, id);
      if (distanceHeader == null) {
        break missingId;
      }

      id = R.id.durationEditText;
      BaseEditText durationEditText = ViewBindings.findChildViewById(rootView, id);
      if (durationEditText == null) {
        break missingId;
      }

      id = R.id.durationHeader;
      BaseTextView durationHeader = ViewBindings.findChildViewById(rootView, id);
      if (durationHeader == null) {
        break missingId;
      }

      id = R.id.manualInputAreaDivider;
      View manualInputAreaDivider = ViewBindings.findChildViewById(rootView, id);
      if (manualInputAreaDivider == null) {
        break missingId;
      }

      id = R.id.nameCellDivider;
      View nameCellDivider = ViewBindings.findChildViewById(rootView, id);
      if (nameCellDivider == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      BaseEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.notes;
      Group notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notesCellContainer;
      FrameLayout notesCellContainer = ViewBindings.findChildViewById(rootView, id);
      if (notesCellContainer == null) {
        break missingId;
      }

      id = R.id.notesCellDivider;
      View notesCellDivider = ViewBindings.findChildViewById(rootView, id);
      if (notesCellDivider == null) {
        break missingId;
      }

      id = R.id.saveButton;
      PrimaryButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.timePicker;
      BaseTextView timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; any other root type throws ClassCastException
      // even when all twenty children were found.
      return new ManualInputDistanceBinding((RelativeLayout) rootView, ScrollView,
          activityNameHeader, addShoeCell, caloriesEditText, caloriesHeader, cellDivider, dateHeader,
          datePicker, distanceEditText, distanceHeader, durationEditText, durationHeader,
          manualInputAreaDivider, nameCellDivider, nameEditText, notes, notesCellContainer,
          notesCellDivider, saveButton, timePicker);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
