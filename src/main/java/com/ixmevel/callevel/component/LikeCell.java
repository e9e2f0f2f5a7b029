/*
 * Horizontal row that inflates the like summary cell layout into itself and sets that layout's
 * text view through setText.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;

public class LikeCell extends LinearLayout {
    TextView likeTextView;

    public LikeCell(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the parent attaches the inflated layout to this LinearLayout, so the
        // returned root is this view itself.
        View root = inflater.inflate(R.layout.like_summary_cell_layout, this);
        likeTextView = root.findViewById(R.id.liketext);
        this.setOrientation(HORIZONTAL);
    }

    public void setText (CharSequence text) {
        likeTextView.setText(text);
    }
}
