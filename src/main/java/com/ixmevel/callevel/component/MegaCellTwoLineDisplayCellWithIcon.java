/*
 * Reuses the two-line icon cell's behaviour but supplies its own layout, inflated straight into
 * this view.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixmevel.callevel.pro.R;

public class MegaCellTwoLineDisplayCellWithIcon extends TwoLineDisplayCellWithIcon {

  public MegaCellTwoLineDisplayCellWithIcon(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  public View inflateComponentView(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    return inflater.inflate(R.layout.mega_cell_display_cell_two_line_icon, this);
  }
}
