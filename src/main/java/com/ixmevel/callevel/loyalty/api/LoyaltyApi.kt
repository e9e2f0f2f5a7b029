package com.ixmevel.callevel.loyalty.api

import com.ixmevel.callevel.loyalty.data.dto.BirthdayCardInfoDTO
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyGoMembershipRedeemResponseDTO
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyGoMembershipResponseDTO
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyInfoDTO
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyRedeemOfferDto
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyStreakDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The loyalty program's calls to the web API. The first commit names no paths for them, so each
 * is named after its call, under deviceApi/loyalty like the app's other calls.
 */
interface LoyaltyApi {
    @GET("deviceApi/loyalty/info")
    suspend fun getLoyaltyInfo(): LoyaltyInfoDTO

    @GET("deviceApi/loyalty/streak")
    suspend fun getStreakInfo(): LoyaltyStreakDTO

    @GET("deviceApi/loyalty/goMembership")
    suspend fun getLoyaltyGoMembership(): LoyaltyGoMembershipResponseDTO

    @POST("deviceApi/loyalty/redeemOffer")
    suspend fun redeemLoyaltyOffer(@Body offer: LoyaltyRedeemOfferDto): LoyaltyGoMembershipRedeemResponseDTO

    @GET("deviceApi/loyalty/birthdayCard")
    suspend fun getBirthdayCardInfo(): BirthdayCardInfoDTO
}
