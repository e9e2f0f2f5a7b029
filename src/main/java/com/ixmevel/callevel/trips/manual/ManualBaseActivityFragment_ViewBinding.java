/*
 * Connects a ManualBaseActivityFragment to its layout: it fills the fragment's view fields from
 * ids under the source view, and wires the save button, time picker and date picker to the
 * fragment's click handlers. The three clickable views are also kept in fields of this binding, so
 * unbind can detach their listeners after the fragment's references are cleared. The binding holds
 * the target until unbind, which may run only once.
 */
package com.ixmevel.callevel.trips.manual;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ProgressBarCell;

public class ManualBaseActivityFragment_ViewBinding implements Unbinder {
  private ManualBaseActivityFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's own saveButton field has
   * been nulled.
   */
  private View saveButtonView;

  private View timePickerView;

  private View datePickerView;

  public ManualBaseActivityFragment_ViewBinding(final ManualBaseActivityFragment target, View source) {
    this.target = target;

    target.cellContainer = Utils.findRequiredViewAsType(source, R.id.notesCellContainer, "field 'cellContainer'", FrameLayout.class);
    target.notesGroup = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notesGroup'", Group.class);
    target.durationEditText = Utils.findRequiredViewAsType(source, R.id.durationEditText, "field 'durationEditText'", EditText.class);
    target.distanceHeader = Utils.findRequiredViewAsType(source, R.id.distanceHeader, "field 'distanceHeader'", TextView.class);
    target.distanceEditText = Utils.findRequiredViewAsType(source, R.id.distanceEditText, "field 'distanceEditText'", EditText.class);
    target.calorieEditText = Utils.findRequiredViewAsType(source, R.id.caloriesEditText, "field 'calorieEditText'", EditText.class);
    target.shoeCell = Utils.findRequiredViewAsType(source, R.id.add_shoe_cell, "field 'shoeCell'", ProgressBarCell.class);
    // Each clickable view is found once as a plain View, then cast for the field, stored for
    // unbind and given a listener; the same local is reused for the next one.
    View view;
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'onSaveButtonClicked'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // DebouncingOnClickListener is ButterKnife's listener that ignores further clicks until the
    // main thread has handled the current one, so a quick double tap runs onSaveButtonClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timePicker, "field 'timePicker' and method 'onTimePickerClicked'");
    target.timePicker = Utils.castView(view, R.id.timePicker, "field 'timePicker'", TextView.class);
    timePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other two handlers, onTimePickerClicked takes no argument, so the clicked
        // view is not passed on.
        target.onTimePickerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.datePicker, "field 'datePicker' and method 'onDatePickerClicked'");
    target.datePicker = Utils.castView(view, R.id.datePicker, "field 'datePicker'", TextView.class);
    datePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDatePickerClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManualBaseActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellContainer = null;
    target.notesGroup = null;
    target.durationEditText = null;
    target.distanceHeader = null;
    target.distanceEditText = null;
    target.calorieEditText = null;
    target.shoeCell = null;
    target.saveButton = null;
    target.timePicker = null;
    target.datePicker = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment, which they
    // hold through the final target parameter.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    timePickerView.setOnClickListener(null);
    timePickerView = null;
    datePickerView.setOnClickListener(null);
    datePickerView = null;
  }
}
