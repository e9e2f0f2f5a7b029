/*
 * Maps each RaceDiscoveryMode to a RaceDiscoveryValidator, passing the stored context to each
 * mode-specific factory method. The when is exhaustive, so adding a mode fails to compile until it
 * gets a branch here.
 */
package com.ixmevel.callevel.virtualraces.promo

import android.content.Context
import com.ixmevel.callevel.virtualraces.promo.feed.ekiden.promo.EkidenPromoFeedBannerValidator
import com.ixmevel.callevel.virtualraces.promo.modal.ekiden.promo.EkidenPromoModalValidator
import com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden.promo.EkidenPromoStartBannerValidator
import com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden.reminder.EkidenReminderStartBannerValidator

class RaceDiscoveryValidatorFactory(private val context: Context) : RaceDiscoveryValidatorFactoryType {

    override fun create(mode: RaceDiscoveryMode): RaceDiscoveryValidator {
        return when (mode) {
            // Only this branch builds a validator without the context.
            RaceDiscoveryMode.DEFAULT_NONE -> DefaultValidator()
            RaceDiscoveryMode.POST_ACTIVITY_PROMO -> EkidenPromoModalValidator.create(context)
            RaceDiscoveryMode.START_REMINDER -> EkidenReminderStartBannerValidator.create(context)
            RaceDiscoveryMode.FEED_PROMO -> EkidenPromoFeedBannerValidator.create(context)
            RaceDiscoveryMode.START_PROMO -> EkidenPromoStartBannerValidator.create(context)
        }
    }
}
