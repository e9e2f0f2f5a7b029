/*
 * Keeps the loyalty data in local storage in step with the server and turns trial-offer results
 * into the user's comp and pending-trial settings. Each sync fetches a DTO from the API on the IO
 * dispatcher, deletes the stored record and inserts the mapped entity, keyed by a user id read
 * from settings. The Go membership sync and the redeem flow then pass the offer status and trial
 * offer to updateUserCompSettings, which writes to both settings objects. Only the Go membership
 * sync catches errors; the info and streak syncs let exceptions reach the caller.
 */
package com.ixmevel.callevel.loyalty.repository.sync

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.io.DispatcherProvider
import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.api.LoyaltyApi
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOffer
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOfferStatus
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyGoInfoDTO
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyGoMembershipDTO
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyInfoDTO
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyRedeemOfferDto
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyStreakDTO
import com.ixmevel.callevel.loyalty.data.mappers.dtoToDomain.LoyaltyTrialOfferDtoToDomainMapper
import com.ixmevel.callevel.loyalty.data.mappers.dtoToEntity.LoyaltyGoMembershipDtoToEntityMapper
import com.ixmevel.callevel.loyalty.data.mappers.dtoToEntity.LoyaltyInfoDtoToEntityMapper
import com.ixmevel.callevel.loyalty.data.mappers.dtoToEntity.LoyaltyStreakDtoToEntityMapper
import com.ixmevel.callevel.loyalty.repository.LoyaltyPersistence
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.go.GoAccessSettings
import kotlinx.coroutines.withContext

class LoyaltySyncJobImpl(
    private val loyaltyApi: LoyaltyApi,
    private val persistence: LoyaltyPersistence,
    private val dispatcherProvider: DispatcherProvider,
    private val userSettings: UserSettings,
    private val goAccessSettings: GoAccessSettings
): LoyaltySyncJob {

    /**
     * Returns the response's data without checking its result code, unlike redeemLoyaltyTrial.
     */
    private suspend fun fetchLoyaltyGoMembershipFromServer(): LoyaltyGoMembershipDTO {
        return withContext(dispatcherProvider.ioDispatcher) {
           loyaltyApi.getLoyaltyGoMembership().data
        }
    }

    private suspend fun fetchLoyaltyInfoFromServer(): LoyaltyInfoDTO {
        return withContext(dispatcherProvider.ioDispatcher) {
            loyaltyApi.getLoyaltyInfo()
        }
    }

    private suspend fun fetchLoyaltyStreakFromServer(): LoyaltyStreakDTO {
        return withContext(dispatcherProvider.ioDispatcher) {
            loyaltyApi.getStreakInfo()
        }
    }

    /**
     * Deleting first means the new entity replaces the stored one rather than sitting beside it;
     * if the insert throws, the stored membership is left empty.
     */
    private suspend fun insertLoyaltyGoMembershipFetchedData(loyaltyGoMembershipDTO : LoyaltyGoMembershipDTO) {
        persistence.deleteLoyaltyGoMembership()
        val loyaltyGoMembershipDtoToEntityMapper =
            LoyaltyGoMembershipDtoToEntityMapper()
        persistence.insertLoyaltyGoMembership(
            loyaltyGoMembershipDtoToEntityMapper.mapItem(loyaltyGoMembershipDTO, userSettings.getString("asicsId"))
        )
    }

    private suspend fun insertLoyaltyInfoFetchedData(loyaltyInfoDTO : LoyaltyInfoDTO) {
        persistence.deleteLoyaltyInfo()
        val loyaltyInfoDtoToEntityMapper =
            LoyaltyInfoDtoToEntityMapper()
        persistence.insertLoyaltyInfo(
            loyaltyInfoDtoToEntityMapper.mapItem(loyaltyInfoDTO, userSettings.getString("asicsId"))
        )
    }

    private suspend fun insertLoyaltyStreakFetchedData(loyaltyStreakDTO : LoyaltyStreakDTO) {
        persistence.deleteLoyaltyStreak()
        val loyaltyStreakDtoToEntityMapper =
            LoyaltyStreakDtoToEntityMapper()
        persistence.insertLoyaltyStreak(
            loyaltyStreakDtoToEntityMapper.mapItem(loyaltyStreakDTO, userSettings.getString("asicsId"))
        )
    }

    /**
     * Yields null when the result code differs from Success's, and the caller treats that null as
     * a failed redemption.
     */
    private suspend fun redeemLoyaltyTrial(offer: LoyaltyRedeemOfferDto): LoyaltyGoInfoDTO? {
        return withContext(dispatcherProvider.ioDispatcher) {
            loyaltyApi.redeemLoyaltyOffer(offer).takeIf {
                it.resultCode == WebServiceResult.Success.resultCode
            }?.data
        }
    }

    /**
     * Comp is recorded only for AUTO or REDEEMED with a non-null offer, while hasPendingTrial is
     * reassigned on every call. For example, REDEEMED with a 30-day offer sets the comp flag,
     * reports the duration from 30 and clears the pending flag; PENDING with an offer leaves comp
     * untouched and sets pending to true.
     */
    private fun updateUserCompSettings(offerStatus: LoyaltyTrialOfferStatus, trialOffer:LoyaltyTrialOffer?) {
        if((offerStatus == LoyaltyTrialOfferStatus.AUTO || offerStatus == LoyaltyTrialOfferStatus.REDEEMED) && trialOffer!= null) {
         userSettings.setBoolean("PrefHasComped", true)
            goAccessSettings.goSubscriptionWasComped(FreeGoDurationType.fromCompDays(trialOffer.lengthDays))
        }

        goAccessSettings.hasPendingTrial = (trialOffer != null && offerStatus == LoyaltyTrialOfferStatus.PENDING)
    }

    /**
     * Runs fetch, store, map, then settings update in order, so a failure at any step skips the
     * later ones. The exception is logged and not rethrown, so callers cannot tell the sync
     * failed.
     */
    override suspend fun completeLoyaltyGoMembershipSync() {
        try {
            val loyaltyGoMembershipDTO = fetchLoyaltyGoMembershipFromServer()
            insertLoyaltyGoMembershipFetchedData(loyaltyGoMembershipDTO)

            val loyaltyTrialOfferDtoToDomainMapper =
                LoyaltyTrialOfferDtoToDomainMapper()
           // A missing trial offer maps to null, which blocks the comp update and clears
           // hasPendingTrial.
           val loyaltyTrialOffer = loyaltyGoMembershipDTO.trialOffer?.let{
            loyaltyTrialOfferDtoToDomainMapper.mapItem(it,Unit)
            }
          updateUserCompSettings(loyaltyGoMembershipDTO.offerStatus,loyaltyTrialOffer)
        } catch (e: Exception) {
            logE(this, "Error fetching loyalty go membership or insert into DB", e)
            val currentSelectedGoMembershipType =  userSettings.getString("SELECTED_GO_MEMBERSHIP")
        }
    }

    /**
     * Has no try/catch, so network or storage exceptions propagate to the caller.
     */
    override suspend fun completeLoyaltyInfoSync() {
        val loyaltyInfoDTO = fetchLoyaltyInfoFromServer()
        insertLoyaltyInfoFetchedData(loyaltyInfoDTO)
    }

    override suspend fun completeLoyaltyStreakSync() {
        val loyaltyStreakDTO = fetchLoyaltyStreakFromServer()
        insertLoyaltyStreakFetchedData(loyaltyStreakDTO)
    }

    /**
     * Returns false and stores nothing when the server rejects the redemption. Otherwise it saves
     * a membership built locally with status REDEEMED, a null trial offer and the returned Go
     * info. The comp settings are then updated with the caller's offer, so the comp duration comes
     * from that offer's lengthDays.
     */
    override suspend fun redeemLoyaltyGoMembershipAndSync(offer: LoyaltyTrialOffer): Boolean {
        val loyaltyGoInfoDTO = redeemLoyaltyTrial(LoyaltyRedeemOfferDto(offer.uuid)) ?: return false
        val mem= LoyaltyGoMembershipDTO(LoyaltyTrialOfferStatus.REDEEMED ,null, loyaltyGoInfoDTO)
        insertLoyaltyGoMembershipFetchedData(mem)
        updateUserCompSettings(mem.offerStatus,offer)
        return true
    }



}
