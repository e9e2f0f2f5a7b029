/*
 * A wearable drawer layout that briefly shows its top drawer once, to hint that it exists. After
 * the first layout pass it waits 1000 ms, peeks the top drawer, then closes it 800 ms later. If a
 * drawer opens before then, every pending post is removed so the timer can't close it. Each
 * constructor registers an internal state callback, which passes opened, closed and state-change
 * events on to an optional callback given through setCallback. Calling setDrawerStateCallback
 * directly would replace the internal callback and stop this forwarding.
 */
package com.ixmevel.callevel.pro.components;

import android.content.Context;
import android.os.Handler;
import android.support.wearable.view.drawer.WearableDrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class SuspendedPeekingDrawerLayout extends WearableDrawerLayout {
    private DrawerStateCallback callback;
    /**
     * Field initialisers run before the constructor body, so this is non-null when each
     * constructor registers it.
     */
    private DrawerStateCallback internalCallback = new DrawerCallback();
    private Handler peekCloseHandler;
    private boolean hasPeeked;

    public SuspendedPeekingDrawerLayout(Context context) {
        super(context);
        this.peekCloseHandler = new Handler();
        this.hasPeeked = false;

        setDrawerStateCallback(internalCallback);
    }

    public SuspendedPeekingDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.peekCloseHandler = new Handler();
        this.hasPeeked = false;

        setDrawerStateCallback(internalCallback);
    }

    public SuspendedPeekingDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.peekCloseHandler = new Handler();
        this.hasPeeked = false;

        setDrawerStateCallback(internalCallback);
    }

    public void setCallback(DrawerStateCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //Peek only on the first layout
        if (!hasPeeked) {
            peek();
        }
    }

    private void peek() {
        hasPeeked = true;
        // From the first layout, the drawer peeks at 1000 ms and closes at 1800 ms.
        peekCloseHandler.postDelayed(() -> {
            peekDrawer(Gravity.TOP);

            peekCloseHandler.postDelayed(() ->
                    SuspendedPeekingDrawerLayout.this.closeDrawer(Gravity.TOP), 800);
        }, 1000);
    }

    private class DrawerCallback extends DrawerStateCallback {
        @Override
        public void onDrawerOpened(View view) {
            if (SuspendedPeekingDrawerLayout.this.callback != null) {
                SuspendedPeekingDrawerLayout.this.callback.onDrawerOpened(view);
            }

            // Drops a pending peek or close, so a drawer that is open isn't shut by the timer.
            SuspendedPeekingDrawerLayout.this.peekCloseHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onDrawerClosed(View view) {
            if (SuspendedPeekingDrawerLayout.this.callback != null) {
                SuspendedPeekingDrawerLayout.this.callback.onDrawerClosed(view);
            }
        }

        @Override
        public void onDrawerStateChanged(int state) {
            if (SuspendedPeekingDrawerLayout.this.callback != null) {
                SuspendedPeekingDrawerLayout.this.callback.onDrawerStateChanged(state);
            }
        }
    }
}
