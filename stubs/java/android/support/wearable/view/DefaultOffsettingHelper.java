/*
 * Stand-in for the Wear support library (com.google.android.support:wearable), which no registry
 * serves: only the members the watch app calls, in the plainest working form.
 */
package android.support.wearable.view;

import android.view.View;

/** The default helper leaves each child where the layout put it. */
public class DefaultOffsettingHelper extends WearableRecyclerView.OffsettingHelper {
    @Override
    public void updateChild(View child, WearableRecyclerView parent) {
    }
}
