package com.ixmevel.callevel.virtualraces.debug

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.virtualraces.IndividualVirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEventRegistrationStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The debug virtual events a developer adds are kept in the app's files across app starts.
 */
@RunWith(AndroidHostRunner::class)
class DebugVirtualEventStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun event(uuid: String) = IndividualVirtualEvent(
        uuid = uuid,
        externalEventUuid = "ext-$uuid",
        name = "Event $uuid",
        logo = "logo.png",
        status = VirtualEventRegistrationStatus.JOINED,
        subEventName = "5K",
        races = emptyList(),
        primaryColor = "1E90FF",
        completionDate = null
    )

    @Test
    fun addingAnEventAfterAnAppStartKeepsTheEventsSavedBefore() {
        DebugVirtualEventStore(context).addVirtualEvent(event("a")).blockingAwait()

        // A new store is what the next app start has: nothing read from the file yet.
        DebugVirtualEventStore(context).addVirtualEvent(event("b")).blockingAwait()

        val stored = DebugVirtualEventStore(context).getIndividualEvents().map { it.uuid }.toList().blockingGet()
        assertEquals(listOf("a", "b"), stored)
    }
}
