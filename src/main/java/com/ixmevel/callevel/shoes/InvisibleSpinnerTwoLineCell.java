/*
 * Two-line cell whose spinner is the view found under the invisibleSpinner id, and which also
 * keeps an item-selected listener supplied from outside.
 */
package com.ixmevel.callevel.shoes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.TwoLineCell;

public class InvisibleSpinnerTwoLineCell extends TwoLineCell {

    private AdapterView.OnItemSelectedListener externalListener;

    public InvisibleSpinnerTwoLineCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void handleSpinnerAction() {
        // Overrides the base hook so the inherited spinner field points at this layout's
        // invisibleSpinner view.
        this.spinner = (Spinner) findViewById(R.id.invisibleSpinner);
    }

    public void setExternalSpinnerListener(AdapterView.OnItemSelectedListener externalListener) {
        this.externalListener = externalListener;
    }
}
