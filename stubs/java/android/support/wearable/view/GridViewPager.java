/*
 * Stand-in for the Wear support library (com.google.android.support:wearable), which no registry
 * serves: only the members the watch app calls, in the plainest working form.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A pager of rows and columns; this stand-in shows the first page (row 0, column 0) only. */
public class GridViewPager extends FrameLayout {
    private GridPagerAdapter adapter;

    public GridViewPager(Context context) {
        super(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(GridPagerAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null && adapter.getRowCount() > 0 && adapter.getColumnCount(0) > 0) {
            adapter.instantiateItem(this, 0, 0);
            adapter.finishUpdate(this);
        }
    }

    public GridPagerAdapter getAdapter() {
        return adapter;
    }
}
