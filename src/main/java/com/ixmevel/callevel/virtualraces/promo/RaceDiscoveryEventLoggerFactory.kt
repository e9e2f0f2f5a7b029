/*
 * Maps each race discovery mode to its event logger, building a new logger on every call.
 */
package com.ixmevel.callevel.virtualraces.promo

import com.ixmevel.callevel.virtualraces.promo.feed.ekiden.promo.EkidenPromoFeedBannerEventLogger
import com.ixmevel.callevel.virtualraces.promo.modal.ekiden.promo.EkidenPromoModalEventLogger
import com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden.promo.EkidenPromoStartBannerEventLogger
import com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden.reminder.EkidenReminderStartBannerEventLogger

class RaceDiscoveryEventLoggerFactory: RaceDiscoveryEventLoggerFactoryType {
    override fun create(mode: RaceDiscoveryMode): RaceDiscoveryEventLogger {
        // The when is the returned value and has no else branch, so every RaceDiscoveryMode needs
        // a branch here or the code does not compile.
        return when(mode) {
            RaceDiscoveryMode.FEED_PROMO -> EkidenPromoFeedBannerEventLogger.create()
            RaceDiscoveryMode.POST_ACTIVITY_PROMO -> EkidenPromoModalEventLogger.create()
            RaceDiscoveryMode.START_PROMO -> EkidenPromoStartBannerEventLogger.create()
            RaceDiscoveryMode.START_REMINDER -> EkidenReminderStartBannerEventLogger.create()
            RaceDiscoveryMode.DEFAULT_NONE -> DefaultLogger()
        }
    }
}
