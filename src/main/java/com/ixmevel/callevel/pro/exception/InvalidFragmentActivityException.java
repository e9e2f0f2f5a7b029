package com.ixmevel.callevel.pro.exception;

import android.app.Activity;

/**
 * Thrown when a fragment is attached to an activity that does not implement the interface the
 * fragment talks to its host through.
 */
@SuppressWarnings("serial")
public class InvalidFragmentActivityException extends RuntimeException {
    public InvalidFragmentActivityException(final Activity activity, final Class<?> expectedInterface) {
        super(activity.getClass().getName() + " must implement " + expectedInterface.getName());
    }
}
