/*
 * View binding for the demo_buttons layout. bind looks up the 21 button IDs in a fixed order below
 * the root and throws on the first one that is missing. Otherwise it hands the filled array to the
 * constructor, which spreads it into the fields button1 to button21 by position. Both inflate
 * overloads end in bind, so every binding comes from that same lookup.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseButton;

/**
 * View binding for demo_buttons (debug/DemoButtonsActivity): its 21 buttons in a scroll view.
 */
public final class DemoButtonsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;
  @NonNull
  public final BaseButton button1;
  @NonNull
  public final BaseButton button2;
  @NonNull
  public final BaseButton button3;
  @NonNull
  public final BaseButton button4;
  @NonNull
  public final BaseButton button5;
  @NonNull
  public final BaseButton button6;
  @NonNull
  public final BaseButton button7;
  @NonNull
  public final BaseButton button8;
  @NonNull
  public final BaseButton button9;
  @NonNull
  public final BaseButton button10;
  @NonNull
  public final BaseButton button11;
  @NonNull
  public final BaseButton button12;
  @NonNull
  public final BaseButton button13;
  @NonNull
  public final BaseButton button14;
  @NonNull
  public final BaseButton button15;
  @NonNull
  public final BaseButton button16;
  @NonNull
  public final BaseButton button17;
  @NonNull
  public final BaseButton button18;
  @NonNull
  public final BaseButton button19;
  @NonNull
  public final BaseButton button20;
  @NonNull
  public final BaseButton button21;

  /**
   * Index i becomes field button(i+1), so the array needs at least 21 entries in the same order as
   * the IDs in bind, and bind is the only place that builds it.
   */
  private DemoButtonsBinding(@NonNull ScrollView rootView, @NonNull BaseButton[] buttons) {
    this.rootView = rootView;
    this.button1 = buttons[0];
    this.button2 = buttons[1];
    this.button3 = buttons[2];
    this.button4 = buttons[3];
    this.button5 = buttons[4];
    this.button6 = buttons[5];
    this.button7 = buttons[6];
    this.button8 = buttons[7];
    this.button9 = buttons[8];
    this.button10 = buttons[9];
    this.button11 = buttons[10];
    this.button12 = buttons[11];
    this.button13 = buttons[12];
    this.button14 = buttons[13];
    this.button15 = buttons[14];
    this.button16 = buttons[15];
    this.button17 = buttons[16];
    this.button18 = buttons[17];
    this.button19 = buttons[18];
    this.button20 = buttons[19];
    this.button21 = buttons[20];
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes cannot be resolved against a parent and are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params while still returning the
    // inflated root; attaching during inflate would return the parent instead, and bind would
    // receive the wrong view.
    View root = inflater.inflate(R.layout.demo_buttons, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoButtonsBinding bind(@NonNull View rootView) {
    // The position of each ID must match the constructor's field order: button_7 sits at index 6
    // and ends up in button7.
    int[] ids = {R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9, R.id.button_10, R.id.button_11, R.id.button_12, R.id.button_13, R.id.button_14, R.id.button_15, R.id.button_16, R.id.button_17, R.id.button_18, R.id.button_19, R.id.button_20, R.id.button_21};
    BaseButton[] buttons = new BaseButton[ids.length];
    for (int i = 0; i < ids.length; i++) {
      buttons[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (buttons[i] == null) {
        // The message carries the full resource name, of the form package:id/entry, for example
        // ending in id/button_7.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // If the root is not a ScrollView, this cast throws ClassCastException.
    return new DemoButtonsBinding((ScrollView) rootView, buttons);
  }
}
