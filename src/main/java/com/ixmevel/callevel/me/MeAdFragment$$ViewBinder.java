/*
 * Binds MeAdFragment's three view fields: each required view is found by its id in the source and
 * cast to the field's widget type. Unbinding sets the same three fields back to null, so the
 * fragment stops referring to the destroyed views.
 */
package com.ixmevel.callevel.me;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MeAdFragment$$ViewBinder<T extends MeAdFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131755275, "field 'imageView'");
        target.imageView = finder.<ImageView>castView(view, 2131755275, "field 'imageView'");
        view = finder.findRequiredView(source, 2131755777, "field 'removeAdsClickableText'");
        target.removeAdsClickableText = finder.<TextView>castView(view, 2131755777, "field 'removeAdsClickableText'");
        view = finder.findRequiredView(source, 2131755778, "field 'noAdsButton'");
        target.noAdsButton = finder.<Button>castView(view, 2131755778, "field 'noAdsButton'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.removeAdsClickableText = null;
        target.noAdsButton = null;
    }
}
