/*
 * A ViewGroup that keeps the UUID given at construction and returns it unchanged from getUuid; its
 * onLayout positions no children.
 */
package com.ixmevel.callevel.mock;

import android.content.Context;
import android.view.ViewGroup;

import java.util.UUID;

public class MockViewGroup extends ViewGroup {

    private final UUID uuid;

    public MockViewGroup(Context context, UUID uuid) {
        super(context);
        this.uuid = uuid;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public UUID getUuid() {
        return uuid;
    }
}
