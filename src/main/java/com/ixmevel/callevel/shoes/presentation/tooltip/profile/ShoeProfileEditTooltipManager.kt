/*
 * Decides whether the shoe profile edit tooltip may be shown for one shoe, and records when it is.
 * The shoe is loaded from the repository on an IO thread, then checked on the main thread against
 * its retired flag and the visibility validator. A positive result logs a view and marks the
 * tooltip shown through the validator, which can then refuse later calls. Presses are forwarded
 * straight to the event logger.
 */
package com.ixmevel.callevel.shoes.presentation.tooltip.profile

import android.content.Context

import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider
import com.ixmevel.callevel.shoes.presentation.tooltip.TooltipEventLogger
import com.ixmevel.callevel.shoes.presentation.tooltip.TooltipVisibilityValidator

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShoeProfileEditTooltipManager(
    private val shoesRepository: ShoesRepository,
    private val eventLogger: TooltipEventLogger,
    private val visibilityValidator: TooltipVisibilityValidator,
): ShoeProfileEditTooltipManagerType {

    override fun shouldShow(shoeId: String): Single<Boolean> {
        return shoesRepository
            .shoeById(shoeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // show criteria:
                //  - first view of the Shoe Profile screen of a non-retired shoe
                //  - only show once
                if (it.isRetired != 1 && visibilityValidator.isValidToShow()) {
                    // Reached only when isRetired is any value other than 1 and the validator
                    // allows showing. The view is logged before the validator is told the tooltip
                    // was shown, and both happen once per subscription.
                    eventLogger.logView()
                    visibilityValidator.shown()
                    Single.just(true)
                } else {
                    Single.just(false)
                }
            }
    }

    override fun tooltipPressed() {
        eventLogger.logPressed()
    }

    companion object {
        fun create(context: Context): ShoeProfileEditTooltipManager {
            val shoesRepository =
                ShoeTrackerDependenciesProvider.Factory.create(context.applicationContext).shoesRepository
            val eventLogger: TooltipEventLogger = ShoeProfileEditTooltipEventLogger.create()
            val visibilityValidator = ShoeProfileEditTooltipValidator.create(context)
            return ShoeProfileEditTooltipManager(shoesRepository, eventLogger, visibilityValidator)
        }
    }
}
