/*
 * Looks up each of the holder's seven views by id in a source view, checks its type, and stores it
 * in the matching holder field. unbind nulls those same fields and then drops the target, so the
 * binding can be cleared only once.
 */
package com.ixmevel.callevel.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.MediaView;
import com.ixmevel.callevel.pro.R;

public class FanNativeAdViewHolder_ViewBinding<T extends FanNativeAdViewHolder> implements Unbinder {
    protected T target;

    public FanNativeAdViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type; the
        // quoted field name is used in that error.
        target.adUnitView = Utils.findRequiredViewAsType(source, R.id.fan_ad_unit, "field 'adUnitView'", ViewGroup.class);
        target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.fan_ad_choices_container, "field 'adChoicesContainer'", ViewGroup.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.fan_ad_icon, "field 'iconView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.fan_ad_title, "field 'titleView'", TextView.class);
        target.bodyView = Utils.findRequiredViewAsType(source, R.id.fan_ad_body, "field 'bodyView'", TextView.class);
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.fan_ad_media, "field 'mediaView'", MediaView.class);
        target.callToActionButton = Utils.findRequiredViewAsType(source, R.id.fan_ad_call_to_action, "field 'callToActionButton'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is treated as a caller error rather than being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.adUnitView = null;
        target.adChoicesContainer = null;
        target.iconView = null;
        target.titleView = null;
        target.bodyView = null;
        target.mediaView = null;
        target.callToActionButton = null;

        // Dropping the target last is what makes the check above fail on any later unbind.
        this.target = null;
    }
}
