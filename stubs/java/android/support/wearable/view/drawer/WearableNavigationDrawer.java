/*
 * Stand-in for the Wear support library (com.google.android.support:wearable), which no registry
 * serves: only the members the watch app calls, in the plainest working form.
 */
package android.support.wearable.view.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A top drawer listing navigation items from its adapter. */
public class WearableNavigationDrawer extends FrameLayout {
    private WearableNavigationDrawerAdapter adapter;

    public WearableNavigationDrawer(Context context) {
        super(context);
    }

    public WearableNavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WearableNavigationDrawerAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract static class WearableNavigationDrawerAdapter {
        public abstract String getItemText(int position);

        public abstract Drawable getItemDrawable(int position);

        public abstract void onItemSelected(int position);

        public abstract int getCount();
    }
}
