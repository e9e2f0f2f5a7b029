/*
 * Wraps a toolbar layout holding a logo image and a title text. Both views are found once in the
 * constructor and then shown, hidden or retitled on request.
 */
package com.ixmevel.callevel.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.R;

public class CustomToolbarView {

    protected ImageView customToolbarViewLogo;
    protected TextView customToolbarViewTitle;

    public CustomToolbarView(View customToolbarLayout) {
        customToolbarViewLogo = customToolbarLayout.findViewById(com.ixmevel.callevel.pro.R.id.logo);
        // The title id comes from the imported R class, while the logo id uses the app's own R.
        // Both views must exist in the layout, or the later calls dereference null.
        customToolbarViewTitle = customToolbarLayout.findViewById(R.id.title);
    }

    public void HideCustomToolbarLogo() {
        customToolbarViewLogo.setVisibility(View.GONE);
    }

    public void ShowCustomToolbarLogo() {
        customToolbarViewLogo.setVisibility(View.VISIBLE);
    }

    public void HideCustomToolbarTitle() {
        customToolbarViewTitle.setVisibility(View.GONE);
    }

    public void ShowCustomToolbarTitle() {
        customToolbarViewTitle.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        customToolbarViewTitle.setText(title);
    }
}
