/*
 * Butter Knife view binding for ManualBaseActivityFragment. The constructor looks up required
 * views in the inflated layout and stores them in the fragment's fields. It also attaches
 * debounced click listeners that call the fragment's save, time and date handlers. It keeps the
 * three clickable views so that unbind can detach their listeners, and it clears every bound
 * field. Bindings can be cleared only once.
 */
package com.ixmevel.callevel;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.pro.R;

public class ManualBaseActivityFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ManualBaseActivityFragment target;

  /**
   * This and the next two fields hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View view7f100332;

  private View view7f100309;

  private View view7f1001d1;

  public ManualBaseActivityFragment_ViewBinding(final ManualBaseActivityFragment target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or has another view type, and the quoted
    // description is put into the error message.
    target.cellLayout = Utils.findRequiredViewAsType(source, R.id.cellLayout, "field 'cellLayout'", LinearLayout.class);
    target.durationEditText = Utils.findRequiredViewAsType(source, R.id.duration_editText, "field 'durationEditText'", EditText.class);
    target.distanceHeader = Utils.findRequiredViewAsType(source, R.id.distance_textview, "field 'distanceHeader'", TextView.class);
    target.distanceEditText = Utils.findRequiredViewAsType(source, R.id.distance_editText, "field 'distanceEditText'", EditText.class);
    target.calorieEditText = Utils.findRequiredViewAsType(source, R.id.calories_editText, "field 'calorieEditText'", EditText.class);
    target.shoeCell = Utils.findRequiredViewAsType(source, R.id.shoe_cell, "field 'shoeCell'", TwoLineCell.class);
    // A single lookup serves both the saveButton field and its click handler, so the same view is
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.manual_input_save, "field 'saveButton' and method 'onSaveButtonClicked'");
    target.saveButton = Utils.castView(view, R.id.manual_input_save, "field 'saveButton'", Button.class);
    view7f100332 = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps triggers the save
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveButtonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time, "field 'timePicker' and method 'onTimePickerClicked'");
    target.timePicker = Utils.castView(view, R.id.time, "field 'timePicker'", TextView.class);
    view7f100309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimePickerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_textview, "field 'datePicker' and method 'onDatePickerClicked'");
    target.datePicker = Utils.castView(view, R.id.date_textview, "field 'datePicker'", TextView.class);
    view7f1001d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDatePickerClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ManualBaseActivityFragment target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellLayout = null;
    target.durationEditText = null;
    target.distanceHeader = null;
    target.distanceEditText = null;
    target.calorieEditText = null;
    target.shoeCell = null;
    target.saveButton = null;
    target.timePicker = null;
    target.datePicker = null;

    // Listeners are removed so that the views no longer point back to the fragment.
    view7f100332.setOnClickListener(null);
    view7f100332 = null;
    view7f100309.setOnClickListener(null);
    view7f100309 = null;
    view7f1001d1.setOnClickListener(null);
    view7f1001d1 = null;
  }
}
