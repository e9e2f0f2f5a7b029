/*
 * Decides whether the shoe tracker home settings tooltip should appear. shouldShow fetches the
 * available shoes on the io scheduler, then on the main thread requires more than one shoe and an
 * unseen flag from the validator. When both hold, it logs the view and marks the tooltip seen
 * before emitting true. tooltipPressed only forwards to the event logger.
 */
package com.ixmevel.callevel.shoes.presentation.tooltip.home

import android.content.Context

import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider
import com.ixmevel.callevel.shoes.presentation.tooltip.TooltipEventLogger
import com.ixmevel.callevel.shoes.presentation.tooltip.TooltipVisibilityValidator

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShoeTrackerHomeSettingsTooltipManager(
    private val shoesRepository: ShoesRepository,
    private val eventLogger: TooltipEventLogger,
    private val visibilityValidator: TooltipVisibilityValidator
) : ShoeTrackerHomeSettingsTooltipManagerType {

    override fun shouldShow(): Single<Boolean> {
        return shoesRepository.availableShoes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { shoes ->
                // Shown only once, and only if the user has more than one active shoe
                if (shoes.size > 1 && visibilityValidator.isValidToShow()) {
                    eventLogger.logView()
                    // The flag is set while emitting true, so a later subscription emits false
                    // even if the caller never displayed the tooltip; for example, two shoes give
                    // true once and then false.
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
        fun create(context: Context): ShoeTrackerHomeSettingsTooltipManager {
            // The dependency provider is built from the application context.
            val injector = ShoeTrackerDependenciesProvider.Factory.create(context.applicationContext)
            val shoesRepository = injector.shoesRepository
            val eventLogger = ShoeTrackerHomeSettingsTooltipEventLogger.create()
            val validator = ShoeTrackerHomeSettingsTooltipValidator.create(context)
            return ShoeTrackerHomeSettingsTooltipManager(shoesRepository, eventLogger, validator)
        }
    }
}
