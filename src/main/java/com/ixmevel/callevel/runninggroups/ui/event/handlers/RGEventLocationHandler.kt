/*
 * Lets a fragment pick a place through the Places Autocomplete screen and turns the chosen place
 * into a RunningGroupLocationInfo that subscribers receive as a LocationSelected event.
 * startLocationProcess builds the autocomplete intent through the wrapper and launches it with the
 * result launcher registered when the handler is constructed. The launcher callback converts the
 * returned place and pushes it into the shared subject, or logs the error status. Because
 * registration happens during construction, the handler must be created while the fragment is
 * attached but has not yet reached the started state.
 */
package com.ixmevel.callevel.runningGroups.ui.event.handlers

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RGEventLocationHandler(
    private val fragment: Fragment,
    private val placesApiWrapper: PlacesApiWrapper = PlacesApiWrapperImpl()
) {

    /**
     * Runs before the property initializers below because it is declared first; requireContext
     * throws if the fragment is not yet attached.
     */
    init {
        val context = fragment.requireContext()
        placesApiWrapper.initialize(context, "YOUR_PLACES_API_KEY")
    }

    /**
     * Defines all events that this handler will emit
     */
    sealed class HandlerEvents {
        data class LocationSelected(val location: RunningGroupLocationInfo, val text: String) : HandlerEvents()
    }

    /**
     * A PublishSubject does not replay, so a consumer only sees selections made after it
     * subscribes.
     */
    private val eventsSubject = PublishSubject.create<HandlerEvents>()

    /**
     * Register a handler for the result of the Places Autocomplete activity
     */
    private val startForResult = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                result.data?.let {
                    // A null intent or a null place ends the chain silently, with no event and no
                    // log.
                    val place = placesApiWrapper.getPlaceFromIntent(it)
                    place?.let {
                        val locationInfo = place.toRunningGroupLocationInfo()

                        eventsSubject.onNext(
                            HandlerEvents.LocationSelected(
                                locationInfo,
                                text = locationInfo.fullDisplayName()
                            )
                        )
                    }
                }
            }
            AutocompleteActivity.RESULT_ERROR -> {
                result.data?.let {
                    logE("Place error: ${Autocomplete.getStatusFromIntent(it).statusMessage}")
                } ?: logE("Place error: returned intent is null")
            }
        }
    }

    /**
     * Converts a [Place] object into a [RunningGroupLocationInfo] object
     */
    private fun Place.toRunningGroupLocationInfo(): RunningGroupLocationInfo {
        // When the place carries no address components, the elvis branch at the end returns only
        // the display name and coordinates, with every text field empty.
        val placeFields = addressComponents?.asList()

        return placeFields?.let {
            val streetNumber = try {
                // first throws NoSuchElementException when no component has the type; the catch
                // turns that into an empty string. The same pattern repeats for each component
                // below.
                placeFields.first { it.types.contains("street_number") }.name
            } catch (e: Exception) {
                ""
            }

            val route = try {
                placeFields.first { it.types.contains("route") }.name
            } catch (e: Exception) {
                ""
            }

            val locality = try {
                placeFields.first { it.types.contains("locality") }.name
            } catch (e: Exception) {
                ""
            }

            // These three default to null rather than "" so they can be chained with elvis when
            // choosing the city.
            val sublocality = try {
                placeFields.first { it.types.contains("sublocality") }.name
            } catch (e: Exception) {
                null
            }

            val neighborhood = try {
                placeFields.first { it.types.contains("neighborhood") }.name
            } catch (e: Exception) {
                null
            }

            val postalTown = try {
                placeFields.first { it.types.contains("postal_town") }.name
            } catch (e: Exception) {
                null
            }

            // For example, with locality "", postal_town missing and sublocality "Hackney", city
            // becomes "Hackney". If all three fallbacks are missing, city is null, and orEmpty
            // later stores "".
            val city = if (locality.isEmpty()) {
                postalTown ?: sublocality ?: neighborhood
            } else {
                locality
            }

            val state = try {
                placeFields.first { it.types.contains("administrative_area_level_1") }.name
            } catch (e: Exception) {
                ""
            }

            val country = try {
                placeFields.first { it.types.contains("country") }.name
            } catch (e: Exception) {
                ""
            }

            // For example, streetNumber "12" with route "High St" gives "12 High St". Route alone
            // gives "High St". Number "12" without a route gives "12 " with a trailing space.
            val address = when {
                streetNumber.isEmpty() && route.isEmpty() -> {
                    ""
                }
                streetNumber.isNotEmpty() -> {
                    "$streetNumber $route"
                }
                else -> {
                    route
                }
            }

            RunningGroupLocationInfo(
                addressName = this.displayName.orEmpty(),
                address1 = address,
                address2 = "",
                city = city.orEmpty(),
                state = state,
                country = country,
                latitude = this.location?.latitude?.toFloat(),
                longitude = this.location?.longitude?.toFloat()
            )
        } ?: RunningGroupLocationInfo(
            addressName = this.displayName.orEmpty(),
            address1 = "",
            address2 = "",
            city = "",
            state = "",
            country = "",
            latitude = this.location?.latitude?.toFloat(),
            longitude = this.location?.longitude?.toFloat()
        )
    }

    /**
     * The [Observable] that consumers of this handler can subscribe to
     *
     * @return An [Observable] that emits [HandlerEvents].
     * Consumers can subscribe to this stream of events to be informed of what this handler wishes to emit to the outside world
     */
    fun getEventsObservable(): Observable<HandlerEvents> {
        // Returns the subject typed only as an Observable, so callers can subscribe to it but
        // cannot push events into it.
        return eventsSubject
    }

    /**
     * Starts the Places Autocomplete activity
     */
    fun startLocationProcess() {
        // Only these fields are requested. ADDRESS_COMPONENTS, DISPLAY_NAME and LOCATION feed
        // toRunningGroupLocationInfo; ID is not read in this class.
        val fields = listOf(
            Place.Field.ADDRESS_COMPONENTS,
            Place.Field.ID,
            Place.Field.DISPLAY_NAME,
            Place.Field.LOCATION
        )
        val context = fragment.requireContext()
        val intent = placesApiWrapper.createAutocompleteIntent(context, fields)
        // The result arrives asynchronously in the startForResult callback, not as a return value
        // of this method.
        startForResult.launch(intent)
    }
}
