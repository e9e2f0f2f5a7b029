/*
 * Extends the base binding with the NativeContentAdView lookup and clears it on unbind.
 */
package com.ixmevel.callevel.ad;

import android.view.View;

import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class DfpContentAdViewHolder_ViewBinding<T extends DfpContentAdViewHolder> extends DfpBaseAdViewHolder_ViewBinding<T> {
  public DfpContentAdViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.nativeContentAdView = Utils.findRequiredViewAsType(source, R.id.dfp_native_ad_container, "field 'nativeContentAdView'", NativeContentAdView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind, which sets this.target to null.
    T target = this.target;

    super.unbind();

    // Cleared only after the base checks pass, so a second unbind throws before touching it.
    target.nativeContentAdView = null;
  }
}
