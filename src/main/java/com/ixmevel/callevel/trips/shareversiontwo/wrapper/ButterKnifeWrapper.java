/*
 * Exposes ButterKnife binding and a typed findViewById lookup as instance methods rather than
 * static calls.
 */
package com.ixmevel.callevel.trips.shareversiontwo.wrapper;

import android.view.View;

import butterknife.ButterKnife;

public class ButterKnifeWrapper {
    public void bind(Object target, View source) {
        ButterKnife.bind(target, source);
    }

    /**
     * The caller's assignment chooses T; if the found view is some other type, the cast fails
     * there with a ClassCastException.
     */
    public <T extends View> T findById(View parent, int id) {
        return parent.findViewById(id);
    }
}
