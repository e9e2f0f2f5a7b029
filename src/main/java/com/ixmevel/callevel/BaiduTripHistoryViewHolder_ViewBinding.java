/*
 * Binding for the Baidu holder that runs the base binding first, then fills bMapView from
 * R.id.map. On unbind it nulls that field before delegating to the base unbind, and a second
 * unbind throws because target is already null.
 */
package com.ixmevel.callevel;

import android.view.View;

import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;

public class BaiduTripHistoryViewHolder_ViewBinding extends BaseTripHistoryViewHolder_ViewBinding {
    private BaiduTripHistoryViewHolder target;

    public BaiduTripHistoryViewHolder_ViewBinding(BaiduTripHistoryViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the view is missing or is not a TextureMapView.
        target.bMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'bMapView'", TextureMapView.class);
    }

    @Override
    public void unbind() {
        BaiduTripHistoryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bMapView = null;

        super.unbind();
    }
}
