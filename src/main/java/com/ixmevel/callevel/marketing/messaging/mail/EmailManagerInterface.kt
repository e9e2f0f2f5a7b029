/*
 * Contract for reading email preferences as an Observable of EmailSettingsDTO, and for writing all
 * nine preference flags in one call that returns a Completable.
 */
package com.ixmevel.callevel.marketing.messaging.mail

import com.ixmevel.callevel.marketing.api.data.EmailSettingsDTO
import io.reactivex.Completable
import io.reactivex.Observable

interface EmailManagerInterface {
    fun getEmailSettings(): Observable<EmailSettingsDTO>
    fun setEmailSettings(
        promotionsEnabled: Boolean,
        activitiesEnabled: Boolean,
        goalsEnabled: Boolean,
        trainingEnabled: Boolean,
        generalEnabled: Boolean,
        socialEnabled: Boolean,
        healthEnabled: Boolean,
        locationEnabled: Boolean,
        shoeProgressEmailEnabled: Boolean
    ): Completable
}
