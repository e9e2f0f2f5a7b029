package com.ixmevel.callevel.pro.baseviews;

import android.app.Fragment;
import android.os.Bundle;

import com.ixmevel.callevel.pro.analytics.EventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for the watch's fragments; like BaseWearActivity it logs a view event when the fragment is
 * first created.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, so a fragment restored from saved state does not log twice.
        if (savedInstanceState == null) {
            String viewName = viewName();
            if (viewName != null) {
                EventLogger.getInstance().logViewEvent(viewName, getAttributes());
            }
        }
    }

    /**
     * Extra attributes sent with the view event; none by default.
     */
    protected Map<String, String> getAttributes() {
        return new HashMap<>();
    }

    /**
     * The view name logged as a view event; null skips logging.
     */
    protected abstract String viewName();
}
