/*
 * Declares one operation, schedule(), for starting the periodic auth refresh.
 */
package com.ixmevel.callevel.googleNow

interface GoogleNowAuthRefreshScheduler {

    fun schedule()
}
