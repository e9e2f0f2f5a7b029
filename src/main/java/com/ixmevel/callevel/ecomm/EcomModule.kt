package com.ixmevel.callevel.ecomm

import android.app.Application
import com.ixmevel.callevel.ecomm.abtest.EcomSsoUsABTestHolder
import com.ixmevel.callevel.ecomm.abtest.EcomUSHoldoutGroupABTestHolder
import com.ixmevel.callevel.logging.log.logE

/**
 * Sets up the shop features at app start: creates the ecom A/B tests, whose holders answer with
 * their defaults until a test has been created. A test that cannot be created now is created on
 * its next use.
 */
object EcomModule {
    @JvmStatic
    fun init(app: Application) {
        try {
            EcomUSHoldoutGroupABTestHolder.getTest(app)
            EcomSsoUsABTestHolder.getTest(app)
        } catch (e: IllegalStateException) {
            logE("Could not create the ecom A/B tests", e)
        }
    }
}
