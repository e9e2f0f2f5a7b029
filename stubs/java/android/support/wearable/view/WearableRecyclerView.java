/*
 * Stand-in for the Wear support library (com.google.android.support:wearable), which no registry
 * serves: only the members the watch app calls, in the plainest working form.
 */
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/** A RecyclerView for round screens whose children an OffsettingHelper can move or scale. */
public class WearableRecyclerView extends RecyclerView {
    public WearableRecyclerView(Context context) {
        super(context);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class OffsettingHelper {
        public abstract void updateChild(View child, WearableRecyclerView parent);
    }
}
