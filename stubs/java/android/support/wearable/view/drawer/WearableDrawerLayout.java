/*
 * Stand-in for the Wear support library (com.google.android.support:wearable), which no registry
 * serves: only the members the watch app calls, in the plainest working form.
 */
package android.support.wearable.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A layout holding drawers that can peek in from the top or bottom edge. */
public class WearableDrawerLayout extends FrameLayout {
    private DrawerStateCallback drawerStateCallback;

    public WearableDrawerLayout(Context context) {
        super(context);
    }

    public WearableDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WearableDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawerStateCallback(DrawerStateCallback callback) {
        this.drawerStateCallback = callback;
    }

    public void peekDrawer(int gravity) {
    }

    public void closeDrawer(int gravity) {
    }

    public static class DrawerStateCallback {
        public void onDrawerOpened(View drawerView) {
        }

        public void onDrawerClosed(View drawerView) {
        }

        public void onDrawerStateChanged(int newState) {
        }
    }
}
