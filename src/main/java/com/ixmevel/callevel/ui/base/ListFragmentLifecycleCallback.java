package com.ixmevel.callevel.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Lets the host of a {@link BaseListFragment} take part in the fragment's creation and list clicks.
 */
public interface ListFragmentLifecycleCallback {

    void onActivityCreatedCallback(Bundle savedInstanceState);

    void onListItemClick(ListView l, View v, int position, long id);
}
