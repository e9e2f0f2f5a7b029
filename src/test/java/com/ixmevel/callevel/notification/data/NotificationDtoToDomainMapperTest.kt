/*
 * Parses a three-item inbox payload with a Gson that has NotificationDTODeserializer registered
 * for NotificationResponse, then maps each item with NotificationDtoToDomainMapper. The first test
 * checks the next timestamp, the number of mapped items and the fields of the first info page. The
 * second test passes the mapped list through NotificationEcomFilter with the ecom flag off and
 * then on. Before each test, LogUtil gets a CrashLogger whose methods all do nothing.
 */
package com.ixmevel.callevel.notification.data

import android.app.Application
import com.google.gson.GsonBuilder
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.notification.repository.Notification
import com.ixmevel.callevel.notification.repository.NotificationEcomFilter
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The inbox payload is parsed, mapped to domain notifications and filtered as the inbox shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationDtoToDomainMapperTest {

    /** The unknown type is logged; no Firebase app is set up here, so the crash log stays quiet. */
    @Before
    fun quietCrashLog() {
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
    }

    private val gson = GsonBuilder()
        .registerTypeAdapter(NotificationResponse::class.java, NotificationDTODeserializer())
        .create()

    /**
     * Builds one item's JSON. The extra text is spliced in after status and before the closing
     * brace, so any field it adds must begin with a comma.
     */
    private fun item(uuid: String, type: String, extra: String) =
        """{"notificationUuid":"$uuid","notificationType":"$type","postTime":1000,"status":"NONE"$extra}"""

    /**
     * Two INFO_PAGE items surround a NUDGE item. The first page's internalName spring_ecom is the
     * one the ecom checks below treat as ecom; the second's, news, is not.
     */
    private val payload = """{"nextTimestamp":5,"notifications":[
        ${item("00000000-0000-0000-0000-000000000001", "INFO_PAGE", ""","infoPage":{"internalName":"spring_ecom","notificationIconUrl":"icon","notificationText":"Sale"}""")},
        ${item("00000000-0000-0000-0000-000000000002", "NUDGE", "")},
        ${item("00000000-0000-0000-0000-000000000003", "INFO_PAGE", ""","infoPage":{"internalName":"news","notificationIconUrl":"i2","notificationText":"News"}""")}
    ]}"""

    @Test
    fun unknownTypeIsDroppedAndInfoPagesAreMapped() {
        val response = gson.fromJson(payload, NotificationResponse::class.java)
        val mapper = NotificationDtoToDomainMapper()
        // map keeps one result per input. The size of 2 asserted below therefore means the NUDGE
        // item is already absent from response.notifications after parsing.
        val notifications = response.notifications.map { mapper.mapItem(it, Unit) }

        assertEquals(5L, response.nextTimestamp)
        assertEquals(2, notifications.size)
        val first = notifications[0] as Notification.InfoPage
        assertEquals("spring_ecom", first.internalName)
        assertEquals("Sale", first.text)
        // isEcom holds for the spring_ecom page, and the filter test below relies on that.
        assertTrue(first.isEcom())
    }

    @Test
    fun ecomInfoPagesAreFilteredOutOnlyWhenEcomIsHidden() {
        val response = gson.fromJson(payload, NotificationResponse::class.java)
        val mapper = NotificationDtoToDomainMapper()
        val list: List<Notification> = response.notifications.map { mapper.mapItem(it, Unit) }

        // With false, the ecom pages are dropped; with true, both pages are kept. The same mapped
        // list feeds both filters.
        val hidden = NotificationEcomFilter(Single.just(false)).filter(Single.just(Pair(list, 5L))).blockingGet()
        val shown = NotificationEcomFilter(Single.just(true)).filter(Single.just(Pair(list, 5L))).blockingGet()

        // The cast also checks that the kept item is still an InfoPage.
        assertEquals(listOf("news"), hidden.first.map { (it as Notification.InfoPage).internalName })
        assertEquals(2, shown.first.size)
    }
}
