package com.ixmevel.callevel.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The size and width choices of a product page. It sits inside the page's scroll view, so it
 * measures itself at the height of all its rows instead of scrolling.
 */
public class StoreSelectionGridView extends GridView {

    public StoreSelectionGridView(Context context) {
        super(context);
    }

    public StoreSelectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
