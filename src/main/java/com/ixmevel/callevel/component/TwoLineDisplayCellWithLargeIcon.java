/*
 * Variant of the two-line display cell that swaps in a layout with a larger icon and keeps the
 * rest of the parent's behavior.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixmevel.callevel.pro.R;

@Deprecated
public class TwoLineDisplayCellWithLargeIcon extends TwoLineDisplayCellWithIcon {

    public TwoLineDisplayCellWithLargeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates into this, so the large-icon layout's children become the cell's own. The inflater
     * comes from the system service.
     */
    @Override
    public View inflateComponentView(final Context context) {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return li.inflate(R.layout.display_cell_two_line_large_icon, this);
    }
}
