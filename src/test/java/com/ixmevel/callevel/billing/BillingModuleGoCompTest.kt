/*
 * Checks BillingModule.checkGoComp against the Go comp stored through the Go access settings. A
 * 30-day comp starts the main activity on its training tab the first time only, while an unlimited
 * comp or no comp starts nothing.
 */
package com.ixmevel.callevel.billing

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.preference.PreferencesModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The Go comp offer at start (BillingModule.checkGoComp): a comp of a finite length opens the
 * training tab once; an unlimited comp, or none, opens nothing.
 */
@RunWith(AndroidHostRunner::class)
class BillingModuleGoCompTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aThirtyDayCompOpensTheTrainingTabOnce() {
        PreferencesModule.goAccessSettings(app).goSubscriptionWasComped(FreeGoDurationType.fromCompDays(30))

        BillingModule.checkGoComp(app)
        // nextStartedActivity takes the started intent off the shadow's queue, so the second null
        // below means the second call started nothing new.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.ixmevel.callevel.CalleVelActivity", opened.component!!.className)
        assertEquals("training", opened.getStringExtra("callevel.intent.extra.selectedNavItem"))

        BillingModule.checkGoComp(app)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun anUnlimitedCompOpensNothing() {
        PreferencesModule.goAccessSettings(app).goSubscriptionWasComped(FreeGoDurationType.Unlimited)

        BillingModule.checkGoComp(app)

        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun withoutACompNothingOpens() {
        // No comp has been stored in this test, so the check finds none.
        BillingModule.checkGoComp(app)

        assertNull(shadowOf(app).nextStartedActivity)
    }
}
