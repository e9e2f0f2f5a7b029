/*
 * Exposes an A/B test for a context and an async decision on showing ecom.
 */
package com.ixmevel.callevel.ecomm.abtest;

import android.content.Context;

import com.ixmevel.callevel.abtest.ABTest;

import io.reactivex.Single;

public interface EcomUSHoldoutGroupABTest {

    public ABTest getTest(Context context);

    public Single<Boolean> shouldShowEcom();
}
