/*
 * Defines the events a dynamic challenge template screen and its view model exchange: View events
 * flow to the view model, ViewModel events flow back, and each sealed group lets a `when` cover
 * every case.
 */
package com.ixmevel.callevel.challenges.ui.detail.dynamic

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeFrequencyType
import com.ixmevel.callevel.challenges.data.model.DurationType
import com.ixmevel.callevel.challenges.data.model.DynamicChallengeTemplate

internal sealed class DynamicChallengeTemplateEvent {

    /**
     *  VIEW emitted events
     */
    sealed class View {
        data object ViewCreated : View()
        /**
         * Supplies the template as a whole object, unlike OnCreateUuid, which passes only its
         * identifier.
         */
        data class OnCreateTemplate(val template: DynamicChallengeTemplate) : View()
        data class OnCreateUuid(val templateUuid: String) : View()
        object JoinChallenge : View()
        object BackClicked : View()
    }

    /**
     *  VIEWMODEL emitted events
     */
    sealed class ViewModel {
        /**
         * Holds the template's fields as separate values; bannerUrl may be null.
         */
        data class TemplateLoaded(
            val name: String,
            val description: String,
            val duration: Int,
            val durationType: DurationType,
            val numTriggers: Int,
            val triggerFrequencyType: ChallengeFrequencyType,
            val lowNumActivities: Int,
            val highNumActivities: Int,
            val qualifyingActivityResIds: List<Int>,
            val bannerUrl: String?
        ): ViewModel()

        /**
         * Carries the Challenge whose details should open.
         */
        data class OpenChallengeDetails(val challenge: Challenge): ViewModel()
    }
}
