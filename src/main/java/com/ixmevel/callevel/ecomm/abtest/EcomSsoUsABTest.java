/*
 * Interface pairing a MultiVariantTest looked up by Context with an asynchronous Single<Boolean>
 * answer.
 */
package com.ixmevel.callevel.ecomm.abtest;

import android.content.Context;

import com.ixmevel.callevel.abtest.MultiVariantTest;

import io.reactivex.Single;

public interface EcomSsoUsABTest {
    MultiVariantTest getTest(Context context);
    Single<Boolean> shouldShowEcom();
}
