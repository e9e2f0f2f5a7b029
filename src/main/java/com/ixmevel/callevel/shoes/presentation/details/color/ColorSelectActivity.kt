/*
 * Opens the shared autocomplete search screen for colors. callingIntent packs three extras: the
 * current color, whether the view shows a done button, and the details location. The view model
 * gets these extras plus the shoes repository, the common shoe utils and the event logger.
 */
package com.ixmevel.callevel.shoes.presentation.details.color

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchActivity
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider

/**
 * Picks the shoe's color; the pick comes back through
 * AutoCompleteSearchActivity.getResultFromIntent.
 */
class ColorSelectActivity : AutoCompleteSearchActivity() {

    companion object {
        private const val EXTRA_COLOR = "COLOR"
        private const val EXTRA_IS_CHECKING = "IS_CHECKING"
        private const val EXTRA_LOCATION = "LOCATION"

        /**
         * The location travels as its enum name. Without it, building the view model throws from
         * the non-null assertion, and an unknown name throws from valueOf.
         */
        fun callingIntent(
            context: Context,
            color: String,
            viewHasDoneButton: Boolean,
            shoeDetailsLocation: ShoeTrackerConstants.ShoeDetailsLocation
        ): Intent = Intent(context, ColorSelectActivity::class.java)
            .putExtra(EXTRA_COLOR, color)
            .putExtra(EXTRA_IS_CHECKING, viewHasDoneButton)
            .putExtra(EXTRA_LOCATION, shoeDetailsLocation.name)
    }

    /**
     * Lazy, because string resources can only be read once the activity has a context.
     */
    override val searchHint: String by lazy { getString(R.string.shoes_color_hint) }

    override val viewModel: ColorSelectViewModel by viewModelBuilder {
        // A single dependencies object supplies both the repository and the common utils, so the
        // factory is called only once.
        val dependencies = ShoeTrackerDependenciesProvider.Factory.create(applicationContext)
        ColorSelectViewModel(
            dependencies.shoesRepository,
            intent.getStringExtra(EXTRA_COLOR).orEmpty(),
            dependencies.shoeTrackerCommonUtils,
            intent.getBooleanExtra(EXTRA_IS_CHECKING, false),
            EventLoggerFactory.eventLogger,
            ShoeTrackerConstants.ShoeDetailsLocation.valueOf(intent.getStringExtra(EXTRA_LOCATION)!!)
        )
    }
}
