package com.ixmevel.callevel.ui;

import android.content.Context;
import android.view.View;

/**
 * A cell of the UI kit that inflates its own layout and then finds its subviews in it.
 */
public interface Component {

    View inflateComponentView(Context context);

    void populateComponentSubviews(View view);
}
