/*
 * Opens the shared autocomplete search screen for shoe models. callingIntent packs four extras:
 * the brand, the current model, whether the view shows a done button, and the details location.
 * The view model is built from these extras plus the shoes repository and the event logger.
 */
package com.ixmevel.callevel.shoes.presentation.details.model

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchActivity
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider

/**
 * Picks the shoe's model among the models of its brand; the pick comes back through
 * AutoCompleteSearchActivity.getResultFromIntent.
 */
class ModelSelectActivity : AutoCompleteSearchActivity() {

    companion object {
        private const val EXTRA_BRAND = "BRAND"
        private const val EXTRA_MODEL = "MODEL"
        private const val EXTRA_IS_CHECKING = "IS_CHECKING"
        private const val EXTRA_LOCATION = "LOCATION"

        /**
         * The brand is passed alongside the model because the choices are the models of that
         * brand. The location travels as its enum name and is required when the view model is
         * built.
         */
        fun callingIntent(
            context: Context,
            brand: String,
            model: String,
            viewHasDoneButton: Boolean,
            shoeDetailsLocation: ShoeTrackerConstants.ShoeDetailsLocation
        ): Intent = Intent(context, ModelSelectActivity::class.java)
            .putExtra(EXTRA_BRAND, brand)
            .putExtra(EXTRA_MODEL, model)
            .putExtra(EXTRA_IS_CHECKING, viewHasDoneButton)
            .putExtra(EXTRA_LOCATION, shoeDetailsLocation.name)
    }

    /**
     * Lazy, because string resources can only be read once the activity has a context.
     */
    override val searchHint: String by lazy { getString(R.string.shoes_model_hint) }

    override val viewModel: ModelSelectViewModel by viewModelBuilder {
        ModelSelectViewModel(
            ShoeTrackerDependenciesProvider.Factory.create(applicationContext).shoesRepository,
            intent.getStringExtra(EXTRA_BRAND).orEmpty(),
            intent.getStringExtra(EXTRA_MODEL).orEmpty(),
            intent.getBooleanExtra(EXTRA_IS_CHECKING, false),
            EventLoggerFactory.eventLogger,
            ShoeTrackerConstants.ShoeDetailsLocation.valueOf(intent.getStringExtra(EXTRA_LOCATION)!!)
        )
    }
}
