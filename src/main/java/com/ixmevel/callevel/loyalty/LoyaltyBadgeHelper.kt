/*
 * Declares a badge-visibility stream and a click handler that needs an activity context.
 */
package com.ixmevel.callevel.loyalty

import android.content.Context
import android.os.Bundle
import io.reactivex.Observable

interface LoyaltyBadgeHelper {
    fun shouldShowBadge(): Observable<Boolean>
    fun handleClick(activityContext: Context, bundle: Bundle? = null)
}
