/*
 * Reuses OneLineCellHeaderLeftRightText and changes only the layout inflated by its
 * inflateComponentView override.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;

public class OneLineCellHeaderLeftRightTextWorkout extends OneLineCellHeaderLeftRightText {

    public OneLineCellHeaderLeftRightTextWorkout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View inflateComponentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(2130903115, this);
    }

}
