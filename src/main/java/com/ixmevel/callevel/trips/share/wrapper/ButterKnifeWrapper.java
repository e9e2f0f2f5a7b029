/*
 * Instance wrapper over ButterKnife binding and a typed findViewById.
 */
package com.ixmevel.callevel.trips.share.wrapper;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Wrapper around butterknife library
 */

public class ButterKnifeWrapper {

    public void bind(Object target, View view) {
        ButterKnife.bind(target, view);
    }

    /**
     * T is inferred from the caller's assignment; the result is null when no view has the id.
     */
    public <T extends View> T findById(View view, int id) {
        return view.findViewById(id);
    }

}
