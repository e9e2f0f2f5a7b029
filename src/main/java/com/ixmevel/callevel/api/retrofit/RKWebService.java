package com.ixmevel.callevel.api.retrofit;

import com.ixmevel.callevel.api.responses.EmailSettingsResponse;
import com.ixmevel.callevel.api.responses.PushGoalsResponse;
import com.ixmevel.callevel.api.responses.PushChallengeChatItemsResponse;
import com.ixmevel.callevel.api.responses.ProfileResponse;
import com.ixmevel.callevel.api.responses.PullChallengesResponse;
import com.ixmevel.callevel.api.responses.PurchaseVerificationResponse;
import com.ixmevel.callevel.api.responses.FriendsResponse;
import com.ixmevel.callevel.web.retrofit.AuthTokenResponse;
import com.ixmevel.callevel.api.responses.ChallengeChatItemsResponse;
import com.ixmevel.callevel.api.responses.CreateUserChallengeResponse;
import com.ixmevel.callevel.api.responses.GetFriendsByEmailAndFbuuidResponse;
import com.ixmevel.callevel.api.responses.GetUsersResponse;
import com.ixmevel.callevel.api.responses.NewTripResponse;
import com.ixmevel.callevel.api.responses.ForecastResponse;
import com.ixmevel.callevel.api.responses.ElitePromoResponse;
import com.ixmevel.callevel.api.responses.PushNotificationSettingsResponse;
import com.ixmevel.callevel.api.responses.RXWorkoutsResponse;
import com.ixmevel.callevel.api.responses.SyncPaceAcademyDataResponse;
import com.ixmevel.callevel.api.responses.FeedResponse;
import com.ixmevel.callevel.api.responses.CreateInvitationLinkResponse;
import com.ixmevel.callevel.api.responses.PullChallengeDetailsResponse;
import com.ixmevel.callevel.web.retrofit.AutoFriendUserResponse;
import com.ixmevel.callevel.api.responses.WeightsResponse;
import com.ixmevel.callevel.api.responses.UserIdResponse;
import com.ixmevel.callevel.api.responses.ThirdPartyConnectionsResponse;
import com.ixmevel.callevel.api.responses.StatusUpdateResponse;
import com.ixmevel.callevel.api.responses.SmoothTripResponse;
import com.ixmevel.callevel.api.responses.RouteDataResponse;
import com.ixmevel.callevel.api.responses.PushActivityListResponse;
import com.ixmevel.callevel.api.responses.ListRoutesResponse;
import com.ixmevel.callevel.api.responses.HasThirdPartyResponse;
import com.ixmevel.callevel.api.responses.AllStatusUpdatesResponse;
import com.ixmevel.callevel.api.responses.AddPointsResponse;
import com.ixmevel.callevel.api.responses.ActivityIdsResponse;
import com.ixmevel.callevel.api.responses.ActivitySummaryResponse;
import com.ixmevel.callevel.api.responses.PushChallengeEventsResponse;
import com.ixmevel.callevel.api.responses.RemoveProfilePicResponse;
import com.ixmevel.callevel.api.responses.UploadProfilePicResponse;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptationWebResponse;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.AdaptivePlanWebResponse;
import com.ixmevel.callevel.core.network.response.AccountExistsResponse;
import com.ixmevel.callevel.core.network.response.UserLoginResponse;
import com.ixmevel.callevel.core.network.response.UserSettingsResponse;
import com.ixmevel.callevel.settings.responses.SetUserSettingsResponse;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsContentResponseDTO;
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsStateDTO;
import com.ixmevel.callevel.shoes.ShoePhotoBody;
import com.ixmevel.callevel.shoes.ShoeSyncBody;
import com.ixmevel.callevel.virtualraces.service.AvailableEventRegistrationServiceResponse;
import com.ixmevel.callevel.virtualraces.service.AvailableVirtualEventRKServiceResponse;
import com.ixmevel.callevel.virtualraces.service.RaceTripValidationResponse;
import com.ixmevel.callevel.virtualraces.service.RegisteredEventServiceResponse;
import com.ixmevel.callevel.virtualraces.service.VirtualEventRKServiceResponse;
import com.ixmevel.callevel.virtualraces.service.VirtualRaceRKServiceAudioInfoResponse;
import com.ixmevel.callevel.api.ChallengeProgressResult;
import com.ixmevel.callevel.api.responses.FollowUserResponse;
import com.ixmevel.callevel.api.responses.UserFollowProfileResponse;
import com.ixmevel.callevel.comment.network.CommentRepliesResponse;
import com.ixmevel.callevel.comment.network.CommentResponse;
import com.ixmevel.callevel.comment.network.PostCommentBodyDTO;
import com.ixmevel.callevel.comment.network.PostCommentResponseDTO;
import com.ixmevel.callevel.like.network.LikePayloadDTO;
import com.ixmevel.callevel.api.GoalListResult;
import com.ixmevel.callevel.api.NotificationsResult;
import com.ixmevel.callevel.api.UpdatedGoalIdsResult;
import com.ixmevel.callevel.web.param.ActivitiesIds;
import com.ixmevel.callevel.web.retrofit.responseObjects.DateLimitResponse;
import com.ixmevel.callevel.api.responses.UserSettingsV3Response;
import com.ixmevel.callevel.runningGroups.data.dto.RunninGroupsCreateNewAnnouncementDTO;
import com.ixmevel.callevel.runningGroups.ui.admin.UploadImageResponse;
import com.ixmevel.callevel.runningGroups.ui.group.UploadPhotoGroupEventResponse;
import com.ixmevel.callevel.runningGroups.ui.group.announcements.NumberUnviewedRGAnnouncementsResponseDTO;
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RGAnnouncementViewedTimeDTO;
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RGAnnouncementsResponseDTO;
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RGCreateNewAnnouncementResponseDTO;
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RGDeleteAnnouncementResponseDTO;
import com.ixmevel.callevel.runningGroups.ui.group.announcements.SetRGAnnouncementViewedTimeResponseDTO;
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.BulkUploadImagesResponse;
import com.ixmevel.callevel.streaks.data.api.StreakHistoryApiDto;
import com.ixmevel.callevel.streaks.data.api.StreakStatsApiDto;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface for the RK Web Service API
 * This interface is used for Retrofit 2
 */
public interface RKWebService extends NotificationsInboxWebService, com.ixmevel.callevel.coaching.TrainingWebInterface {

    /**
     * Fields declared in an interface are implicitly public static final, so this is a
     * compile-time constant. The compiler copies the value 2 into every class that reads it, which
     * means a new value reaches a caller only when that caller is recompiled. The
     * workoutTypeVersion parameters on the prescribed-workout endpoints below
     * (getNewPrescribedWorkouts, getUpcomingPrescribedWorkouts, getRxWorkouts and pushRxWorkouts)
     * are plain ints with no link to this constant. Each caller has to pass a version itself.
     * According to those parameters' docs, the version selects between RX workouts and the new v2
     * workouts, so changing the value changes which set the server reads and writes. Pulls and
     * pushes for the same plan should use the same version, or the client can push workouts of one
     * kind and later pull a different kind.
     */
    int RX_WORKOUT_WORKOUT_TYPE_VERSION = 2;

    /*****************************************************
     * Device Device Api
     ****************************************************/

    /**
     * Which of the enabled features the server shows (the feature gate), as a "showFeatures" map.
     * GET deviceApi/shouldShowFeature
     *
     * @param feature         the feature asked about (empty for all)
     * @param enabledFeatures JSON array of the features this build has enabled
     */
    @GET("deviceApi/shouldShowFeature")
    io.reactivex.Observable<com.ixmevel.callevel.web.retrofit.ShouldShowFeatureResponse> shouldShowFeature(@Query("feature") String feature,
                                                                                                          @Query("enabledFeatures") String enabledFeatures);

    /**
     * Determines if user needs GDPR compliance
     * GET deviceApi/needsGDPRCompliance
     *
     * @param countryCode String representation of the country code a user is in
     *
     * @return {@link WebServiceResponse} WebServiceResponse
     */
    @GET("deviceApi/needsGDPRCompliance")
    Single<WebServiceResponse> needsGDPRCompliance(@Query("countryCode") String countryCode);

    /**
     * Updates promotional opt ins
     * POST deviceApi/updatePromotionalOptIns
     *
     * @param subscribePromotional boolean of user promotional opt in
     * @param subscribeHealthDataEmails boolean of user health data opt in
     * @param subscribeLocationDataEmails boolean of user location data opt in
     *
     * @return {@link WebServiceResponse} WebServiceResponse observable
     */
    @FormUrlEncoded
    @POST("deviceApi/updatePromotionalOptIns")
    Single<WebServiceResponse> updatePromotionalOptIns(@Field("subscribePromotional") boolean subscribePromotional,
                                                       @Field("subscribeHealthDataEmails") boolean subscribeHealthDataEmails,
                                                       @Field("subscribeLocationDataEmails") boolean subscribeLocationDataEmails);

    /**
     * Gets the user id
     * GET /deviceApi/getUserId
     *
     * @return {@link UserIdResponse}
     */
    @GET("deviceApi/getUserId")
    Single<UserIdResponse> getUserId();

    /**
     * GET deviceApi/getUsersAsicsShoppingData: ad targeting keys and values from the user's shop
     * history.
     */
    @GET("deviceApi/getUsersAsicsShoppingData")
    Single<java.util.Map<String, String>> getUsersAsicsShoppingData();

    /**
     * Logs the user in with the given authorization header
     * GET /deviceApi/login
     *
     * @param authorization Value of the Authorization header
     * @param includeSettings Whether or not the user settings should be included in the response
     * @return {@link UserLoginResponse}
     */
    @GET("deviceApi/login")
    Single<UserLoginResponse> loginWithEmail(@Header("Authorization") String authorization,
                                             @Query("includeSettings") boolean includeSettings);

    /**
     * Logs in with a Facebook access token (Authorization "FacebookBearer <token>")
     * GET /deviceApi/loginWithFacebook
     */
    @GET("deviceApi/loginWithFacebook")
    Single<UserLoginResponse> loginWithFacebook(@Header("Authorization") String authorization,
                                                @Query("includeSettings") boolean includeSettings);

    /**
     * Logs in with a Google account (Authorization "Email <address>")
     * GET /deviceApi/loginWithGoogle
     */
    @GET("deviceApi/loginWithGoogle")
    Single<UserLoginResponse> loginWithGoogle(@Header("Authorization") String authorization,
                                              @Query("includeSettings") boolean includeSettings,
                                              @Query("googleAccessToken") String googleAccessToken,
                                              @Query("googleUserId") String googleUserId);

    /**
     * Logs in with a Samsung account (Authorization "Email <address>")
     * GET /deviceApi/loginWithSamsung
     */
    @GET("deviceApi/loginWithSamsung")
    Single<UserLoginResponse> loginWithSamsung(@Header("Authorization") String authorization,
                                               @Query("includeSettings") boolean includeSettings,
                                               @Query("samsungAccessToken") String samsungAccessToken,
                                               @Query("samsungHostUrl") String samsungHostUrl,
                                               @Query("samsungUserId") String samsungUserId,
                                               @Query("subscribePromotional") boolean subscribePromotional);

    /**
     * Logs the user out
     * POST /deviceApi/logout
     *
     * @return {@link WebServiceResponse}
     */
    @POST("deviceApi/logout")
    Single<WebServiceResponse> logoutWithAsicsId();

    /**
     * Signs the user into ASICS ID
     * GET /deviceApi/signin
     * @param code Code needed for Auth
     * @param codeVerifier codeVerifier needed for Auth
     * @return {@link UserLoginResponse}
     */
    @GET("deviceApi/signin")
    Single<UserLoginResponse> signInWithAsicsId(@Query("code") String code,
                                                @Query("code_verifier") String codeVerifier,
                                                @Query("includeSettings") boolean includeSettings,
                                                @Query("appLanguage") String appLanguage,
                                                @Query("region") String region);

    /**
     * Makes a request to register a virtual race event
     * POST /deviceApi/virtualRaceEventRegistration
     *
     * @param registrationToken Token used with the service
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/virtualRaceEventRegistration")
    Single<WebServiceResponse> registerVirtualRaceToken(@Field("token") String registrationToken);

    /**
     * Makes a request get all virtual race events
     * GET /deviceApi/getVirtualRaceEvents
     *
     * @return {@link VirtualEventRKServiceResponse}
     */
    @GET("deviceApi/getVirtualRaceEvents")
    Single<VirtualEventRKServiceResponse> getVirtualEvents();

    /**
     * get audio cue info every segments for a particular race 
     * GET /deviceApi/getVirtualRaceAudioCue
     *
     * @param raceUuid uuid of individual race
     * @param segmentUuid uuid of individual segment
     * @param locale user's locale
     *
     * @return the response JSON, read by {@link VirtualRaceRKServiceAudioInfoResponse}'s deserializer
     */
    @GET("deviceApi/getVirtualRaceAudioCue")
    Single<JsonObject> getVirtualRaceAudioCue(@Query("raceUuid")String raceUuid,
                                                                  @Query("segmentUuid")String segmentUuid,
                                                                  @Query("locale")String locale);

    /**
     * Gets a list of valid virtual race events for the user.
     * GET deviceApi/getAvailableVirtualRaceEvents
     *
     * @return {@link AvailableVirtualEventRKServiceResponse}
     */
    @GET("deviceApi/getAvailableVirtualRaceEvents")
    Single<AvailableVirtualEventRKServiceResponse> getAvailableVirtualEvents();

    /**
     * Gets the virtual race events the user is registered for.
     * GET deviceApi/getRegisteredVirtualRaceEvents
     *
     * @return {@link RegisteredEventServiceResponse}
     */
    @GET("deviceApi/getRegisteredVirtualRaceEvents")
    Single<RegisteredEventServiceResponse> getRegisteredEvents();

    /**
     * Gets the race events open for registration near the user.
     * GET deviceApi/getAvailableEventRegistrations
     *
     * @param countryCode the user's country (ISO code)
     * @param lat latitude of the user, or null when unknown
     * @param lng longitude of the user, or null when unknown
     *
     * @return {@link AvailableEventRegistrationServiceResponse}
     */
    @GET("deviceApi/getAvailableEventRegistrations")
    Single<AvailableEventRegistrationServiceResponse> getAvailableEventRegistrations(@Query("countryCode") String countryCode,
                                                                                    @Query("lat") Double lat,
                                                                                    @Query("lng") Double lng);

    /**
     * Makes a request to create a status update
     * POST /deviceApi/statusupdate
     *
     * @param imageFile Photo for the status update
     * @param bodyMap Map containing the RequestBody parts of the status update
     *
     * @return {@link StatusUpdateResponse}
     */
    @Multipart
    @POST("deviceApi/statusupdate")
    Call<StatusUpdateResponse> pushStatusUpdate(@Part MultipartBody.Part imageFile,
                                                @PartMap Map<String, RequestBody> bodyMap);

    /**
     * Gets all status updates of the user
     * GET /deviceApi/allStatusUpdates
     *
     * @return {@link AllStatusUpdatesResponse}
     */
    @GET("deviceApi/allStatusUpdates")
    Single<AllStatusUpdatesResponse> getAllStatusUpdates();

    /**
     * Deletes a comment on a status update
     * POST /deviceApi/deleteComment
     *
     * @param commentUuId UUID of the comment to be deleted
     *
     * @return {@link WebServiceResponse}
     */
    @POST("deviceApi/deleteComment")
    Single<WebServiceResponse> deleteComment(@Query("commentUuid") String commentUuId);

    /**
     * Reports the client version to the server
     * GET /deviceApi/updateClientVersion
     *
     * @return {@link WebServiceResponse}
     */
    @GET("deviceApi/updateClientVersion")
    Single<WebServiceResponse> updateClientVersion();

    /**
     * Sign in to 90 Day Go plan
     * GET /deviceApi/90dayGo
     *
     * @return {@link WebServiceResponse}
     */
    @GET("deviceApi/90dayGo")
    Single<WebServiceResponse> giveGoTrial();

    /**
     * Asks the server to grant Go access to the user (the "giveGoAccess" deep link)
     * GET /deviceApi/giveGoAccess
     *
     * @return {@link WebServiceResponse}, result code 0 when access was granted
     */
    @GET("deviceApi/giveGoAccess")
    Single<WebServiceResponse> giveGoAccess();

    /**
     * Check to see if the provided promo code can be used
     * POST /deviceApi/redeemPromoCode
     *
     * @param promoCode   Promo code to validate
     *
     * @return {@link ElitePromoResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/redeemPromoCode")
    Single<ElitePromoResponse> checkPromoCode(@Field("promoCode") String promoCode);

    /**
     * Sends a purchase to the server for verification
     * POST /deviceApi/payments
     *
     * @param purchaseParams Map of the purchase parameters
     *
     * @return {@link PurchaseVerificationResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/payments")
    Call<PurchaseVerificationResponse> androidPurchase(@FieldMap Map<String, String> purchaseParams);

    /**
     * Sends a purchase to the server for verification
     * POST /deviceApi/payments
     *
     * @param purchaseParams Map of the purchase parameters
     *
     * @return {@link PurchaseVerificationResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/payments")
    Single<PurchaseVerificationResponse> observableAndroidPurchase(@FieldMap Map<String, String> purchaseParams);

    /**
     * Tells the server that a discounted upsell was shown
     * POST /deviceApi/discountedUpsellShown
     *
     * @param upsellName Name of the upsell that was shown
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/discountedUpsellShown")
    Single<WebServiceResponse> notifyDiscountUpsellShown(@Field("upsellName") String upsellName);

    /**
     * Tells the server to share an activity on a certain social network
     * POST /deviceApi/share
     *
     * @param socialNetwork Social network to share to
     * @param shareType Type of activity, trip = "trip"
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/share")
    Single<WebServiceResponse> shareAlerts(@Field("socialNetwork") String socialNetwork,
                                                  @Field("shareType") String shareType);

    /**
     * Sets the type of alerts the user wants
     * POST /deviceApi/setCommunicationSetting
     *
     * @param userId User identification
     * @param objectId ID of the object (Usually itself)
     * @param settingKey Setting being changed
     * @param settingValue Value of the setting. Pass true for enabling the setting
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/setCommunicationSetting")
    Single<WebServiceResponse> setCommunicationSetting(@Field("objectId") String objectId,
                                             @Field("userId") int userId,
                                             @Field("settingKey") int settingKey,
                                             @Field("settingValue") boolean settingValue);

    /**
     * Sends log files
     * POST /deviceApi/sendDeviceReport
     *
     * @param clientInfo String containing the information about the device
     * @param dbFile File containing database info
     * @param crashFile File containing crash info
     * @param logFile File containing log information
     * @param traceFile File containing trace information
     * @param userSettings String containing the user settings
     *
     * @return {@link WebServiceResponse}
     */
    @Multipart
    @POST("deviceApi/sendDeviceReport")
    Call<WebServiceResponse> sendDeviceReport(@Part("clientInfo") String clientInfo,
                                              @Part MultipartBody.Part dbFile,
                                              @Part MultipartBody.Part crashFile,
                                              @Part MultipartBody.Part logFile,
                                              @Part MultipartBody.Part traceFile,
                                              @Part("userSettings") String userSettings);

    /**
     * Tells the server about a device crash
     * GET /deviceApi/deviceCrash
     *
     * @param appCrashed Whether or not the app crashed
     *
     * @return {@link WebServiceResponse}
     */
    @GET("deviceApi/deviceCrash")
    Call<WebServiceResponse> pushCrashLogs(@Query("appCrashed") Boolean appCrashed);

    /**
     * Creates one invitation link that can be used by multiple users to friend a given user.
     * GET /deviceApi/createFriendInviteUrl
     *
     * @return {@link CreateInvitationLinkResponse}
     */
    @GET("deviceApi/createFriendInviteUrl")
    Single<CreateInvitationLinkResponse> createFriendInvite();

    /**
     * Creates one invitation link that can be used by multiple users to join a given user's private challenge
     * GET /deviceApi/createFriendChallengeInviteUrl
     *
     * @param challengeId ID of the challenge
     *
     * @return {@link CreateInvitationLinkResponse}
     */
    @GET("deviceApi/createFriendChallengeInviteUrl")
    Single<CreateInvitationLinkResponse> createFriendChallengeInvite(@Query("challengeId") String challengeId);

    /**
     * Revokes google now
     * GET /deviceApi/revokeGoogleNow
     *
     * @param authToken Authorized token used for google now
     *
     * @return {@link WebServiceResponse}
     */
    @GET("deviceApi/revokeGoogleNow")
    Call<WebServiceResponse> revokeGoogleNow(@Query("accessToken") String authToken);

    /**
     * Sets the google now token
     * GET /deviceApi/setGoogleNowToken
     *
     * @param authToken Authorized token used for google now
     *
     * @return {@link WebServiceResponse}
     */
    @GET("deviceApi/setGoogleNowToken")
    Call<WebServiceResponse> setGoogleNowToken(@Query("authToken") String authToken);

    /**
     * Creates google now card
     * GET /deviceApi/createGoogleNowCard
     *
     * @param cardTitle Card title
     * @param cardContent Card content
     * @param cardKcalConsumed Calories consumed value
     * @param cardKcalJustification Justification for calorie value
     * @param currentLocale Locale
     *
     * @return {@link WebServiceResponse}
     */
    @GET("deviceApi/createGoogleNowCard")
    Call<WebServiceResponse> createGoogleNowCard(@Query("title") String cardTitle,
                                                 @Query("content") String cardContent,
                                                 @Query("calories") float cardKcalConsumed,
                                                 @Query("justification") String cardKcalJustification,
                                                 @Query("locale") String currentLocale);

    /**
     * Sends the alerts to the user.
     * POST /deviceApi/sendFirstActivityAlert
     *
     * @param usersFbuid fbuids of the users
     * @param emailAddresses Users email
     * @param tripId ID of the trip
     */
    @FormUrlEncoded
    @POST("deviceApi/sendFirstActivityAlert")
    Call<WebServiceResponse> sendFirstActivityAlert(@Field("fbuids") JSONArray usersFbuid,
                                   @Field("emails") JSONArray emailAddresses,
                                   @Field("tripUuid") String tripId);

    /**
     * Resets the mobile push notification token for APNS/GCM on the device
     * POST /deviceApi/clearPushNotificationToken
     *
     * @param targetDeviceType target device type, "android" or "ios"
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/clearPushNotificationToken")
    Call<WebServiceResponse> clearPushNotificationToken(@Field("targetDeviceType") String targetDeviceType);

    /**
     * Tells the server to set the push notification token for the passed in device type.
     * POST /deviceApi/setPushNotificationToken
     *
     * @param targetDeviceType target device type, "android" or "ios"
     * @param pushNotificationToken Push Notification Token
     * @param isGCM Is android device GCM
     * @param appVersion Application version
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/setPushNotificationToken")
    Single<WebServiceResponse> setPushNotificationToken(@Field("targetDeviceType") String targetDeviceType,
                                                        @Field("isGCM") String isGCM,
                                                        @Field("pushNotificationToken") String pushNotificationToken,
                                                        @Field("version") int appVersion);

    /**
     * Indicates if a Third Party profile has info associated with it
     * GET /deviceApi/hasThirdPartyInfo
     *
     * @param thirdPartyNum  Target Third Party object ID
     *
     * @return {@link HasThirdPartyResponse}
     */
    @GET("deviceApi/hasThirdPartyInfo")
    Call<HasThirdPartyResponse> hasThirdParty(@Query("thirdParty") int thirdPartyNum);

    /**
     * Gets the third party connections of the user
     * GET /deviceApi/getThirdParty
     *
     * @return {@link ThirdPartyConnectionsResponse}
     */
    @GET("deviceApi/getThirdParty")
    Single<ThirdPartyConnectionsResponse> getThirdPartyConnections();

    /**
     * Links the user's Fitbit account
     * POST /deviceApi/fitbitAuthorization/link
     *
     * @param code Authorization code
     * @param state Authorization state
     * @param redirectUriToApp Redirect URI back to the app
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/fitbitAuthorization/link")
    Single<WebServiceResponse> connectFitbit(@Field("code") String code,
                                             @Field("state") String state,
                                             @Field("redirectUriToApp") String redirectUriToApp);

    /**
     * Unlinks the user's Fitbit account
     * GET /deviceApi/fitbitAuthorization/unlink
     *
     * @return {@link WebServiceResponse}
     */
    @GET("deviceApi/fitbitAuthorization/unlink")
    Single<WebServiceResponse> disconnectFitbit();

    /**
     * Unlink the user's Amazfit, COROS, Polar or Suunto account (the "amazfitAuth", ... user settings)
     * GET /deviceApi/{device}Auth/unlink
     *
     * @return {@link WebServiceResponse}
     */
    @GET("deviceApi/amazfitAuth/unlink")
    Single<WebServiceResponse> disconnectAmazfit();

    @GET("deviceApi/corosAuth/unlink")
    Single<WebServiceResponse> disconnectCoros();

    @GET("deviceApi/polarAuth/unlink")
    Single<WebServiceResponse> disconnectPolar();

    @GET("deviceApi/suuntoAuth/unlink")
    Single<WebServiceResponse> disconnectSuunto();

    /**
     * Gets the URL used to authorize with Fitbit
     * POST /deviceApi/fitbitAuthorization/getAuthUrl
     *
     * @param redirectUriToApp Redirect URI back to the app
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/fitbitAuthorization/getAuthUrl")
    Single<WebServiceResponse> getFitbitAuthUrl(@Field("redirectUriToApp") String redirectUriToApp);

    /**
     * Sets the android app rating
     * POST /deviceApi/rateApp
     * @param status Status of the rating (-1 for no rating)
     * @param userLanguage Value sent as the uuid field
     * @param applicationVersion Version of the android app
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/rateApp")
    Single<WebServiceResponse> setAppRating(@Field("status") int status,
                                               @Field("version") int applicationVersion,
                                               @Field("uuid") String userLanguage);

    /**
     * Posts a like to the server
     * POST deviceApi/postLike
     *
     * @param tripUuid UUID of the trip that was liked
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/postLike")
    Call<WebServiceResponse> postLike(@Field("tripUuid") String tripUuid);

    /**
     * Posts a like of a feed trip to the server
     * POST deviceApi/postLike
     *
     * @param tripUuid UUID of the trip that was liked (null when the trip has none)
     * @param tripId server id of the trip
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/postLike")
    Single<WebServiceResponse> postLike(@Field("tripUuid") String tripUuid, @Field("tripId") long tripId);

    /**
     * Posts a comment object on the server
     * POST deviceApi/postComment
     *
     * @param commentUuid UUID of the comment being posted
     * @param commentText Text of the comment
     * @param parentObjectId ID of the parent object
     * @param parentObjectType Type of the parent object
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/postComment")
    Single<WebServiceResponse> postComment(@Field("commentUuid") String commentUuid,
                                           @Field("commentText")String commentText,
                                           @Field("parentObjectId")String parentObjectId,
                                           @Field("parentObjectType")int parentObjectType);

    /**
     * Uploads the profile pic
     * POST deviceApi/uploadProfilePic
     *
     * @param file profile pic to be uploaded
     *
     * @return {@link UploadProfilePicResponse}
     */
    @Multipart
    @POST("deviceApi/uploadProfilePic")
    Single<UploadProfilePicResponse> uploadProfilePic(@Part MultipartBody.Part file);

    @POST("deviceApi/removeProfilePic")
    Single<RemoveProfilePicResponse> removeProfilePic();

    /**
     * Gets the weather forecast for a location
     * GET deviceApi/wxForecast/v1
     *
     * @param latitude Latitude in decimal degrees
     * @param longitude Longitude in decimal degrees
     *
     * @return {@link ForecastResponse}
     */
    @GET("deviceApi/wxForecast/v1")
    Single<ForecastResponse> getWeatherForecast(@Query("latitudeDecDeg") String latitude,
                                                @Query("longitudeDecDeg") String longitude);

    /**
     * Syncs the pace academy data of the user
     * POST deviceApi/syncPaceAcademyDataActionBean
     *
     * @param fiveKmTime 5K time of the user
     * @param referrer Referrer
     * @param timeUnitType Type of the time unit
     * @param distanceUnitType Type of the distance unit
     * @param appsflyerId AppsFlyer id
     *
     * @return {@link SyncPaceAcademyDataResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/syncPaceAcademyDataActionBean")
    Single<SyncPaceAcademyDataResponse> syncPaceAcademyData(@Field("fiveKmTime") Double fiveKmTime,
                                                            @Field("referrer") String referrer,
                                                            @Field("timeUnitType") String timeUnitType,
                                                            @Field("distanceUnitType") String distanceUnitType,
                                                            @Field("appsflyerId") String appsflyerId);

    /*****************************************************
     * Device Api Rx
     ****************************************************/

    /**
     * Get's Rx Workouts for user at new status
     * POST /deviceApi/prescribedWorkouts/v1/new
     *
     * @param skillAnswer Integer representing the skill answer
     * @param longestDistanceAnswer Integer representing longest distance answer
     * @param targetWorkoutNumberAnswer Integer representing target workout number
     * @param currentDay Integer representing the current day of the week
     * @param workoutTypVersion Used to determine whether or not to use RX workouts or the new v2 workouts
     *
     * @return {@link RXWorkoutsResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/prescribedWorkouts/v1/new")
    Single<RXWorkoutsResponse> getNewPrescribedWorkouts(@Field("skillAnswer") int skillAnswer,
                                                             @Field("longestDistanceAnswer") int longestDistanceAnswer,
                                                             @Field("targetWorkoutNumberAnswer") int targetWorkoutNumberAnswer,
                                                             @Field("dayOfWeek") int currentDay,
                                                             @Field("workoutTypeVersion") int workoutTypVersion);

    /**
     * Get's Rx Workouts for user at upcoming status
     * POST /deviceApi/prescribedWorkouts/v1/upcoming
     *
     * @param skillAnswer Integer representing the skill answer
     * @param longestDistanceAnswer Integer representing longest distance answer
     * @param targetWorkoutNumberAnswer Integer representing target workout number
     * @param nextWorkoutNumber Number of the next workout used to generate plan
     * @param stringifiedMap String representing a Map<ID, WorkoutSession>
     * @param stringifiedActivityId String representing the map of Activity Id's for a given workout
     * @param completedWorkouts JSONArray containing the Ids of previously completed workouts
     * @param workoutTypVersion Integer representing the workout type version of the users active plan
     *
     * @return {@link RXWorkoutsResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/prescribedWorkouts/v1/upcoming")
    Single<RXWorkoutsResponse> getUpcomingPrescribedWorkouts(@Field("skillAnswer") int skillAnswer,
                                                                  @Field("longestDistanceAnswer") int longestDistanceAnswer,
                                                                  @Field("targetWorkoutNumberAnswer") int targetWorkoutNumberAnswer,
                                                                  @Field("nextWorkoutNumber") int nextWorkoutNumber,
                                                                  @Field("recentWorkouts") String stringifiedMap,
                                                                  @Field("recentTrips") String stringifiedActivityId,
                                                                  @Field("previouslyCompletedSessionIds") JSONArray completedWorkouts,
                                                                  @Field("workoutTypeVersion") int workoutTypVersion);

    /**
     * Pull's the RxWorkouts for the user
     * GET /deviceApi/pullRxWorkouts
     *
     * @param workoutTypeVersion Used to determine whether or not to pull RX workouts or the new v2 workouts
     *
     * @return {@link RXWorkoutsResponse}
     */
    @GET("deviceApi/pullRxWorkouts")
    Single<RXWorkoutsResponse> getRxWorkouts(@Query("workoutTypeVersion") int workoutTypeVersion);

    /**
     * Updates the rxWorkouts stored on the server
     * POST /deviceApi/pushRxWorkouts
     *
     * @param listOfWorkouts String representation of the list of RX workouts that should be synced
     * @param workoutTypeVersion Used to determine whether or not to push RX workouts or the new v2 workouts
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/pushRxWorkouts")
    Single<WebServiceResponse> pushRxWorkouts(@Field("workouts") String listOfWorkouts,
                                                       @Field("workoutTypeVersion") int workoutTypeVersion);


    /**
     * End's the active plan for the user. This can also be used for new Adaptive plans.
     * POST deviceApi/rxWorkoutsEndPlan
     *
     * @return {@link WebServiceResponse}
     */
    @POST("deviceApi/rxWorkoutsEndPlan")
    Single<WebServiceResponse> endRxWorkoutsPlan();

    /**
     * Schedules push notifications for a user
     * POST deviceApi/schedulePushNotifications
     *
     * @param notifications Notifications to be scheduled
     *
     * @return {@link WebServiceResponse}
     */
    @POST("deviceApi/schedulePushNotifications")
    Single<WebServiceResponse> pushScheduledNotifications(@Query("notifications") String notifications);


    /*****************************************************
     * Device Api Notifications
     ****************************************************/

    /**
     * Updates the notifications changed/pulled from GCM
     * POST deviceApi/pushNotifications
     *
     * @param notificationsChanged String representation of the notifications that have changed or been pulled
     * @param actionsTaken String representation of the map containing the notifications that have been read and/or opened
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/pushNotifications")
    Single<WebServiceResponse> pushNotifications(@Field("notificationsChanged")String notificationsChanged,
                                              @Field("actionsTaken")String actionsTaken);

    /**
     * Makes a request to catch up on any notification events that may have been missed
     * GET deviceApi/pullNotifications
     *
     * @param lastNotificationTimeStr the time of the last notification pulled by the client
     *
     * @return {@link NotificationsResult}
     */
    @GET("deviceApi/pullNotifications")
    Call<NotificationsResult> getNotifications(@Query("lastUpdate") String lastNotificationTimeStr);


    /*****************************************************
     * Device Api Users
     ****************************************************/


    /**
     * Makes a request to the server for the users profile
     * GET deviceApi/userProfile2
     *
     * @param userId User id, -1 for own profile
     * @return {@link ProfileResponse}
     */
    @GET("deviceApi/userProfile2")
    Call<ProfileResponse> getProfile(@Query("today") long today, @Query("userId") long userId, @Query("goalTypes") String goalTypes);

    /**
     * Another user's profile (user, goals, trips, personal totals and records).
     * GET deviceApi/userProfile2
     */
    @GET("deviceApi/userProfile2")
    Single<ProfileResponse> getProfileDetails(@Query("userId") long userId);


    /**
     * Returns the lists of friends for the current user.
     *
     * @return {@link FriendsResponse}
     */
    @GET("deviceApi/getFriends")
    Call<FriendsResponse> getFriends(@Query("includePendingInvitesSent") boolean includePendingInvitesSent, @Query("includeReceivedInvites") boolean includeReceivedInvites);

    /**
     * Returns the lists of friends for the current user.
     *
     * @return {@link FriendsResponse}
     */
    @GET("deviceApi/getFriends")
    Single<FriendsResponse> getFriends(@Query("includePendingInvitesSent") boolean includePendingInvitesSent,
                                                       @Query("includeReceivedInvites") boolean includeReceivedInvites,
                                                       @Query("includePendingEmailInvitesSent") boolean includePendingEmailInvitesSent);

    /**
     * Anonymously friends two users, creating a friendship automatically
     *
     * @param friendId the id of the user to friend
     * @return {@link AutoFriendUserResponse}
     */
    @GET("deviceApi/autoFriendUser")
    Call<AutoFriendUserResponse> autoFriendUser(@Query("friendId")  int friendId);

    /**
     * Post a friend request on the server using email
     *
     * @param emailAddressJson a JSON representation of the array of objects holding the email addresses under the "email" key
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/friendRequest")
    Single<WebServiceResponse> pushFriendRequest(@Field("friendsInfo") String emailAddressJson);

    /**
     * Posts the emails and fbuuids of the user to be matched on the server and returns JSONArray object
     * containing details of friends on CalleVel
     * POST /deviceApi/usersForFbuids
     *
     * @param emails Email addresses of the contacts
     * @param contactsFBUuids Facebook uuids of the users contacts
     *
     * @return {@link GetFriendsByEmailAndFbuuidResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/usersForFbuids")
    Single<GetFriendsByEmailAndFbuuidResponse> getFriendsByEmailAndFbuuid(@Field("emails")JSONArray emails,
                                                                          @Field("fbuids")JSONArray contactsFBUuids);

    /**
     * Sets the settings for alerts that the user shall receive.
     * POST /deviceApi/setUserPushNotificationPreferences
     *
     * @param boolLike Boolean indicating the status of like alerts
     * @param boolComment Boolean indicating the status of comment alerts
     * @param boolWorkoutReminders Boolean indicating the status of workout reminder alerts
     * @param boolRunningGroups Boolean indicating the status of running group alerts
     * @param boolFriendRequest Boolean indicating the status of friend requests
     * @param boolRequestAccepted Boolean indicating the status of friend request accepted alerts
     * @param boolFriendActivities Boolean indicating the status of friend activities alerts
     * @param boolFriendFirstActivities Boolean indicating the status of friend first activities alerts
     * @param boolGoalProgress Boolean indicating the status of goal progress alerts
     * @param boolTrainingTips Boolean indicating the status of training tips alerts
     * @param boolNewChallenge Boolean indicating the status of new challenge alerts
     * @param boolMotivation Boolean indicating the status of motivation alerts
     * @param boolUpdateFromASICS Boolean indicating the status of update from ASICS alerts
     * @param boolRace Boolean indicating the status of race alerts
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/setUserPushNotificationPreferences")
    Single<WebServiceResponse> setUserPushNotifPreferences(@Field("likeEnabled") Boolean boolLike,
                                                           @Field("commentEnabled") Boolean boolComment,
                                                           @Field("workoutRemindersEnabled") Boolean boolWorkoutReminders,
                                                           @Field("runningGroupEnabled") Boolean boolRunningGroups,
                                                           @Field("friendRequestInviteEnabled") Boolean boolFriendRequest,
                                                           @Field("friendRequestAcceptedEnabled") Boolean boolRequestAccepted,
                                                           @Field("friendActivitiesEnabled") Boolean boolFriendActivities,
                                                           @Field("friendFirstActivityEnabled") Boolean boolFriendFirstActivities,
                                                           @Field("goalProgressEnabled") Boolean boolGoalProgress,
                                                           @Field("trainingTipsEnabled") Boolean boolTrainingTips,
                                                           @Field("newChallengeEnabled") Boolean boolNewChallenge,
                                                           @Field("motivationEnabled") Boolean boolMotivation,
                                                           @Field("updateFromASICSEnabled") Boolean boolUpdateFromASICS,
                                                           @Field("raceEnabled") Boolean boolRace,
                                                           @Field("shoeProgressPushEnabled") Boolean boolProgressPush);

    /**
     * Gets the settings for notifications that the user receives
     * GET /deviceApi/getUserPushNotificationPreferences
     *
     * @return {@link PushNotificationSettingsResponse}
     */
    @GET("deviceApi/getUserPushNotificationPreferences")
    Call<PushNotificationSettingsResponse> getUserPushNotifPreferences ();

    /**
     * Sets the settings for email notifications that the user shall receive.
     * POST /deviceApi/setUserEmailPreferences
     *
     * @param boolPromotions Boolean indicating the status of promotions emails
     * @param boolActivities Boolean indicating the status of activities emails
     * @param boolGoals Boolean indicating the status of goals emails
     * @param boolTraining Boolean indicating the status of training emails
     * @param boolGeneral Boolean indicating the status of general emails
     * @param boolSocial Boolean indicating the status of social emails
     * @param boolHealth Boolean indicating the status of health emails
     * @param boolLocation Boolean indicating the status of location emails
     * @param boolShoeProgress Boolean indicating the status of shoe Progress emails
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/setUserEmailPreferences")
    Single<WebServiceResponse> setUserEmailPreferences(@Field("promotionsEnabled") Boolean boolPromotions,
                                                           @Field("activitiesEnabled") Boolean boolActivities,
                                                           @Field("goalsEnabled") Boolean boolGoals,
                                                           @Field("trainingEnabled") Boolean boolTraining,
                                                           @Field("generalEnabled") Boolean boolGeneral,
                                                           @Field("socialEnabled") Boolean boolSocial,
                                                           @Field("healthEnabled") Boolean boolHealth,
                                                           @Field("locationEnabled") Boolean boolLocation,
                                                           @Field("shoeProgressEmailEnabled") Boolean boolShoeProgress);


    /**
     * Gets the settings for email notifications that the user receives
     * GET /deviceApi/getUserEmailPreferences
     *
     * @return {@link EmailSettingsResponse}
     */
    @GET("deviceApi/getUserEmailPreferences")
    Call<EmailSettingsResponse> getUserEmailPreferences ();

    /**
     * Removes a friend of the user
     * POST /deviceApi/friendRemove
     *
     * @param otherUser the id of the other user, you want to remove
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/friendRemove")
    Single<WebServiceResponse> removeFriend(@Field("userId") Long otherUser);

    /**
     * Searches for users matching the given query
     *
     * @param query A search query matched against users.
     * @return {@link GetUsersResponse}
     */
    @GET("deviceApi/findUsers")
    Single<GetUsersResponse> findUsers(@Query("namePart") String query);

    /*****************************************************
     * Device Api Smooth Trip
     ****************************************************/

    /**
     * Makes a request to 'smooth' the data posted inside a live trip.
     * POST deviceApi/gps/filterPoints
     *
     * @param path String representation of the JSONArray object to be filtered by the server
     * @param activityType Type of the activity (walking, running, or cycling)
     * @return {@link SmoothTripResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/gps/filterPoints")
    Single<SmoothTripResponse> filterPoints(@Field("path") String path,
                                            @Field("activityType") String activityType);

    /*****************************************************
     * Device Api Live Trip
     ****************************************************/

    /**
     * Makes a request to the server to add points to a live trip
     * POST trippost/addpoints
     *
     * @param tripId the id of the live trip
     * @param pointJSON the json blob of points
     * @return {@link AddPointsResponse}
     */
    @FormUrlEncoded
    @POST("trippost/addpoints")
    Call<AddPointsResponse> addPointsToLiveTrip(@Field("tripID") long tripId,
                                                     @Field("path") String pointJSON);

    /**
     * Creates a new trip on the server with a broadcast
     * POST deviceApi/newTrip
     *
     * @param body Map<K, V> object
     * @return {@link NewTripResponse}
     */

    @FormUrlEncoded
    @POST("deviceApi/newTrip")
    Single<NewTripResponse> newLiveTrip(@FieldMap Map<String, String> body);

    /**
     * Lists the routes of the user
     * GET deviceApi/listRoutes
     *
     * @return {@link ListRoutesResponse}
     */
    @GET("deviceApi/listRoutes")
    Single<ListRoutesResponse> listRoutes();

    /**
     * Gets a temporary auth token from the service
     * GET deviceApi/tempAuthToken
     *
     * @return {@link AuthTokenResponse}
     */
    @GET("deviceApi/tempAuthToken")
    Single<AuthTokenResponse> getTempAuthToken();

    /*****************************************************
     * Device Api Trip and Activity
     ****************************************************/

    /**
     * Sends multiparts of activity data to the server including activity creation date, activity
     * summary information, third party information (if any), GPS points recorded in the trip, and
     * status updates corresponding to the trip
     * POST deviceApi/pushActivitiesList
     *
     * @param bodyMap Map containing the RequestBody body of the activities to be uploaded
     * @param activitiesFile MultipartBody.Part part containing file info to upload
     *
     * @return {@link PushActivityListResponse}
     */
    @Multipart
    @POST("deviceApi/pushActivitiesList")
    Call<PushActivityListResponse> pushActivitiesList(@Part MultipartBody.Part activitiesFile,
                                                      @PartMap Map<String, RequestBody> bodyMap);

    /**
     * Gets an activity summary for a given trip uuid.
     * GET deviceApi/activitySummary
     *
     * @param uuid Trip UUID associated with the activity
     * @param tripId Long representation of a given trip ID
     * @param includeTrips Boolean indicating whether or not activity trip information should be included in request
     * @param includeWeather Boolean indicating whether or not activity weather should be included with request
     *
     * @return {@link ActivitySummaryResponse}
     */
    @GET("deviceApi/activitySummary")
    Single<ActivitySummaryResponse> getActivitySummary(@Query("tripUuid") String uuid,
                                                       @Query("extTripId") Long tripId,
                                                       @Query("includeTrip") boolean includeTrips,
                                                       @Query("includeWeather") boolean includeWeather);

    /**
     * Gets the data of a route
     * GET deviceApi/getRouteData
     *
     * @param routeId Route ID associated with the request
     *
     * @return {@link RouteDataResponse}
     */
    @GET("deviceApi/getRouteData")
    Single<RouteDataResponse> getRouteData(@Query("routeID") Long routeId);

    /**
     * Sends a POST request to the server to get activity metadata (summary data and start times) associated with a user.
     * POST deviceApi/getActivityUUIDs
     *
     * @param lastSyncTime Last Sync time associated with a request
     * @return {@link ActivityIdsResponse}
     */
    @POST("deviceApi/getActivityUUIDs")
    Call<ActivityIdsResponse> getActivityIds(@Query("lastSyncTime") long lastSyncTime);

    /**
     * Sends a POST request to the server to get a user's activities (including bread crumbs)
     * POST deviceApi/activities
     *
     * @param shouldIncludeBreadCrumbs boolean representing whether or not BCs should be included
     * @param activityJsonObjectIds Ids of the activities
     * @param shouldIncludeStatusUpdates boolean representing whether or not status updates should be included
     *
     * @return {@link ResponseBody}
     */
    @FormUrlEncoded
    @POST("deviceApi/activities")
    Call<ResponseBody> getActivitiesForUuids(@Field("includePoints") boolean shouldIncludeBreadCrumbs,
                                             @Field("cardioActivities")ActivitiesIds activityJsonObjectIds,
                                             @Field("includeStatusUpdates") boolean shouldIncludeStatusUpdates);

    /**
     * Sends a GET request to the server to get feed items
     * GET deviceApi/getFeedItems
     *
     * @param userCountry user's current country
     * @param lastPostTime Time of the last post
     * @param feedItemTypes String that represents all the feed itemTypes the user wants (Structure is "[TYPE_LIKE, TYPE_COMMENT, TYPE_TRIP, TYPE_RACE]")
     * @param shouldIncludesBreadCrumbs Boolean value that defines if the feed items should include bread crumbs
     *
     * @return {@link FeedResponse}
     */
    @GET("deviceApi/getFeedItems")
    Single<FeedResponse> getFeedItems(@Query("countryCode")String userCountry,
                                      @Query("lastPostTime")Long lastPostTime,
                                      @Query("feedItemTypes")String feedItemTypes,
                                      @Query("includePoints") boolean shouldIncludesBreadCrumbs);

    /**
     * The trip feed: feed items posted before lastPostTime (the newest when null)
     * GET deviceApi/getFeedItems
     *
     * @return {@link com.ixmevel.callevel.friends.feed.FeedResponse}
     */
    @GET("deviceApi/getFeedItems")
    Single<com.ixmevel.callevel.friends.feed.FeedResponse> getFeedItems(@Query("lastPostTime") Long lastPostTime,
                                                                        @Query("feedItemTypes") String feedItemTypes,
                                                                        @Query("includePoints") boolean shouldIncludesBreadCrumbs);

    /**
     * Makes a request to retrieve updates goal ids from the server
     * GET deviceApi/getUpdatedGoalIds
     *
     * @param numericalDateString Date in milliseconds (long) formatted as a string
     * @param isOwner String representing the goal types
     *
     * @return {@link UpdatedGoalIdsResult}
     */
    @GET("deviceApi/getUpdatedGoalIds")
    Call<UpdatedGoalIdsResult> getUpdateGoalIds(@Query("lastSyncTime")String numericalDateString,
                                                @Query("goalTypes")String isOwner);

    /**
     * Makes a request to retrieve a list of goals from the server
     * GET deviceApi/getGoalList
     *
     *
     * @param goalIdsJsonString JSON string of goal ids
     *
     * @return {@link GoalListResult}
     */
    @GET("deviceApi/getGoalList")
    Call<GoalListResult> getGoalList(@Query("jsonGoalIds") String goalIdsJsonString);


    /**
     * Makes a request to push a goal to the server. Note that you should add all your goals to the
     * addedOrModifiedGoals JSONArray and deleted goals to <code>deletedGoals</code> and the server will determine
     * what it needs to add vs leave alone
     * POST deviceApi/pushGoalsList
     *
     * @param addedOrModifiedGoals JSON Array of goals that have been added/modified
     * @param deletedGoals JSON Array of goals that have been deleted

     * @return {@link PushGoalsResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/pushGoalsList")
    Call<PushGoalsResponse> pushGoalsList(@Field("addedOrModifiedGoals") JSONArray addedOrModifiedGoals,
                                                @Field("deletedGoals")JSONArray deletedGoals);

    /**
     * Makes a request to delete a goal on the server
     * POST deviceApi/deleteGoals
     *
     * @param goalUUid String representation of the goal ID to delete
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/deleteGoals")
    Call<WebServiceResponse> deleteGoal(@Field("goalUuid") String goalUUid);

    /*****************************************************
     * Device Api Challenges
     ****************************************************/

    /**
     * Makes a request to push current progress percent values for triggers associated with the user on RKServices
     * POST deviceApi/pushChallengeEvents
     *
     * @param events JSONArray with encoded events as collection of JSONObjects
     * @return {@link PushChallengeEventsResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/pushChallengeEvents")
    Call<PushChallengeEventsResponse> pushChallengeEvents(@Field("events")JSONArray events);

    /**
     * Makes a request to server for updated progress information for a specific challenge
     * GET deviceApi/pullChallengeProgressData
     *
     * @param triggerIds String representation of the IDs of the triggers in the challenge
     * which the user wants the progress percent for.
     * @param challengeId challengeId of the specific challenge
     *
     * @return {@link ChallengeProgressResult}
     */
    @GET("deviceApi/pullChallengeProgressData")
    Single<ChallengeProgressResult> getChallengeProgress(@Query("challengeId")String challengeId,
                                                         @Query("triggerIds")String triggerIds);

    /**
     * Makes a request for challenges matching the provided criteria on the service.
     * POST deviceApi/pullChallenges
     *
     * @param challengeTypes String representation of types of challenges to pull
     * @param lastSyncParam Last time the pull was called
     * @param challengeParams JSONArray representation of ids of challenges the user is requesting
     * @param countryCode User's current country
     *
     * @return {@link PullChallengesResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/pullChallenges")
    Call<PullChallengesResponse> pullChallenges(@Field("countryCode") String countryCode,
                                                @Field("challengeIds") JSONArray challengeParams,
                                                @Field("lastSyncDate") long lastSyncParam,
                                                @Field("challengeTypes") String challengeTypes);

    /**
     * Makes a request for details on a specific challenge
     * POST deviceApi/pullChallengeDetails
     *
     * @param challengeParam ID of the challenge to receive details for
     * @return {@link PullChallengeDetailsResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/pullChallengeDetails")
    Single<PullChallengeDetailsResponse> pullChallengeDetails(@Field("challengeId") String challengeParam);

    /**
     * Makes a request for challenge chat items from across all challenges as a result of user motion
     * POST /deviceApi/pullChallengeChatItems
     *
     * @param challengeId String representation of the challengeId
     * @param timeRangeStartLong Long representation of the start range
     * @param timeRangeEndLong Long representation of the end range
     * @param chatItemLimit int representation of the limit of chat items
     * @param chatItemOffset int representation of the offset
     *
     * @return {@link ChallengeChatItemsResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/pullChallengeChatItems")
    Single<ChallengeChatItemsResponse> pullChallengeChatItems(@Field("challengeId") String challengeId,
                                                              @Field("timeRangeStartLong") long timeRangeStartLong,
                                                              @Field("timeRangeEndLong") long timeRangeEndLong,
                                                              @Field("chatItemLimit") int chatItemLimit,
                                                              @Field("chatItemOffset") int chatItemOffset);

    /**
     * Pushes challenge chat items (likes and comments) to the server
     * POST /deviceApi/pushChallengeChatItems
     *
     * @param challengeId String representation of the challengeId
     * @param events String representation of the likes encoded into a string
     * @param comments String representation of the comments encoded into a string
     * @return {@link PushChallengeChatItemsResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/pushChallengeChatItems")
    Single<PushChallengeChatItemsResponse> pushChallengeChatItems(@Field("challengeId") String challengeId,
                                                                  @Field("likesJsonString") String events,
                                                                  @Field("commentsJsonString") String comments);

    /**
     * Sends invites to user on challenges
     * POST /deviceApi/inviteChallengeUsers
     *
     * @param emailString string representation of the email (null if using userId's)
     * @param idString string representation of the userIds (null if using emails)
     * @param challengeId ID of the challenge the users are being targeted for
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/inviteChallengeUsers")
    Single<WebServiceResponse> sendGroupChallengeInvites(@Field("challengeId") String challengeId,
                                                                         @Field("userIds") String idString,
                                                                         @Field("emails") String emailString);

    /**
     * Creates a new group/private challenge
     *
     * POST /deviceApi/createUserChallenge
     * @param challengeJson map representation of the challenge
     *
     * @return {@link CreateUserChallengeResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/createUserChallenge")
    Single<CreateUserChallengeResponse> createGroupChallenge(@Field("challenges") Map<String, String> challengeJson);

    //region Running groups (groups, events, members, associations)

    /**
     * Public running groups near the given position
     * GET /deviceApi/runningGroups/nearMe
     */
    @GET("deviceApi/runningGroups/nearMe")
    Single<com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsDTO> groupsNearMe(@Query("latitude") double latitude,
                                                                                    @Query("longitude") double longitude);

    /**
     * Public running groups of a country (when the position is unknown)
     * GET /deviceApi/runningGroups/nearMe
     */
    @GET("deviceApi/runningGroups/nearMe")
    Single<com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsDTO> groupsNearMe(@Query("country") String country);

    /**
     * The groups the user belongs to
     * GET /deviceApi/runningGroups/myGroups
     */
    @GET("deviceApi/runningGroups/myGroups")
    Single<com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsDTO> myGroups(@Query("userId") long userId);

    @GET("deviceApi/runningGroups/{groupUuid}")
    Single<com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsWrapperDTO> getRunningGroupDetails(@Path("groupUuid") String groupUUID);

    @GET("deviceApi/runningGroups/{groupUuid}/events/{eventUuid}")
    Single<com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventDetailsDTO> getRunningGroupEventDetails(@Path("groupUuid") String groupUUID,
                                                                                                               @Path("eventUuid") String eventUUID);

    /**
     * @param viewable true for the events a member may see
     */
    @GET("deviceApi/runningGroups/{groupUuid}/events")
    Single<com.ixmevel.callevel.runningGroups.service.RGEventsResponseDTO> getRunningGroupEvents(@Path("groupUuid") String groupUuid,
                                                                                               @Query("viewable") boolean viewable);

    @GET("deviceApi/runningGroups/{groupUuid}/events/{eventUuid}/attendees")
    Single<com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventAttendingListDTO> getRunningGroupEventAttendees(@Path("groupUuid") String groupUuid,
                                                                                                                      @Path("eventUuid") String eventUuid);

    @GET("deviceApi/runningGroups/{groupUuid}/members")
    Single<com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsMembersListDTO> getRunningGroupMembersList(@Path("groupUuid") String groupUuid);

    /**
     * The user's RSVP to an event
     */
    @POST("deviceApi/runningGroups/{groupUuid}/events/{eventUuid}/status")
    Single<com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventStatusUpdateDTO> updateRunningGroupEventStatus(@Path("groupUuid") String groupUUID,
                                                                                                                      @Path("eventUuid") String eventUUID,
                                                                                                                      @Body com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventStatusBodyDTO body);

    /**
     * Joins or leaves a group (or an admin's change of a member's status)
     */
    @POST("deviceApi/runningGroups/{groupUuid}/status")
    Single<com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsStatusUpdateDTO> updateRunningGroupStatus(@Path("groupUuid") String groupUUID,
                                                                                                            @Body com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupStatusBodyDTO body);

    @POST("deviceApi/runningGroups/{groupUuid}/events")
    Single<com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateNewEventResponseDTO> createRunningGroupEvent(@Path("groupUuid") String groupUuid,
                                                                                                                     @Body com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO payload);

    @retrofit2.http.PUT("deviceApi/runningGroups/{groupUuid}/events/{eventUuid}")
    Single<com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateNewEventResponseDTO> editRunningGroupEvent(@Path("groupUuid") String groupUuid,
                                                                                                                   @Path("eventUuid") String eventUuid,
                                                                                                                   @Body com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO payload);

    @DELETE("deviceApi/runningGroups/{groupUuid}/events/{eventUuid}")
    Single<WebServiceResponse> deleteEvent(@Path("groupUuid") String groupUuid, @Path("eventUuid") String eventUuid);

    @GET("deviceApi/runningGroups/{groupUuid}/associations")
    Single<com.ixmevel.callevel.runningGroups.domain.association.data.AssociationResponseDTO> fetchRGAssociations(@Path("groupUuid") String groupUuid);

    @POST("deviceApi/runningGroups/{groupUuid}/associations")
    Single<WebServiceResponse> saveAssociations(@Path("groupUuid") String groupUuid,
                                                @Body com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBodyDTO body);

    @DELETE("deviceApi/runningGroups/{groupUuid}/associations/{associationCollectionUuid}/{associationUuid}")
    Single<WebServiceResponse> deleteRunningGroupAssociation(@Path("groupUuid") String groupUuid,
                                                             @Path("associationCollectionUuid") String associationCollectionUuid,
                                                             @Path("associationUuid") String associationUuid);

    @GET("deviceApi/runningGroups/{groupUuid}/associations/{associationCollectionUuid}/{associationUuid}/leaderboard")
    Single<com.ixmevel.callevel.runningGroups.domain.association.data.AssociationLeaderboardResponseDTO> fetchRGAssociationLeaderboard(
            @Path("groupUuid") String groupUuid,
            @Path("associationCollectionUuid") String associationCollectionUuid,
            @Path("associationUuid") String associationUuid);

    //endregion

    /**
     * Creates a new Adaptive plan
     * POST /deviceApi/prescribedWorkouts/v3/createPlan
     *
     * @param workoutTypeVerion workout type version describing the type of workout to generate
     * @param raceDistance race distance
     * @param raceDate race event date
     * @param finalGoalTime final goal time for adaptive plan
     * @param personalBests Map of personal bests
     * @param gender user gender
     * @param runsPerWeek number of runs to complete
     * @param runDays Days to work out
     * @param weeklyMileage user's weekly mileage
     * @param useMetric whether or not to use metric
     * @param countryCode country code
     *
     * @return Single {@link AdaptivePlanWebResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/prescribedWorkouts/v3/createPlan")
    Single<AdaptivePlanWebResponse> createV3AdaptivePlan(@Field("workoutTypeVerion") int workoutTypeVerion,
                                                         @Field("raceDistance") String raceDistance,
                                                         @Field("raceDate") String raceDate,
                                                         @Field("finalGoalTime") Integer finalGoalTime,
                                                         @FieldMap Map<String, Long> personalBests,
                                                         @Field("gender") String gender,
                                                         @Field("runsPerWeek") Integer runsPerWeek,
                                                         @Field("runDays") List<String> runDays,
                                                         @Field("weeklyMileage") Integer weeklyMileage,
                                                         @Field("useMetric") Boolean useMetric,
                                                         @Field("countryCode") String countryCode);

    /**
     * Preview a Adaptive plan on the server
     * POST /deviceApi/prescribedWorkouts/v3/preview
     *
     * @param workoutTypeVerion Type of adaptive plan
     * @param raceDistance Race distance
     * @param raceDate Date the adaptive plan should be ready by
     * @param finalGoalTime Final time goal
     * @param personalBests Current personal PR's
     * @param gender Gender of the user
     * @param runsPerWeek Number of runs per week
     * @param runDays List of days to run on
     * @param weeklyMileage Current weekly mileage
     * @param useMetric If the client should use metric values
     * @param countryCode Country code of the user
     *
     * @return Single {@link AdaptivePlanWebResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/prescribedWorkouts/v3/preview")
    Single<AdaptivePlanWebResponse> getV3AdaptivePlanPreview(@Field("workoutTypeVerion") int workoutTypeVerion,
                                                             @Field("raceDistance") String raceDistance,
                                                             @Field("raceDate") String raceDate,
                                                             @Field("finalGoalTime") Integer finalGoalTime,
                                                             @FieldMap Map<String, Long> personalBests,
                                                             @Field("gender") String gender,
                                                             @Field("runsPerWeek") Integer runsPerWeek,
                                                             @Field("runDays") List<String> runDays,
                                                             @Field("weeklyMileage") Integer weeklyMileage,
                                                             @Field("useMetric") Boolean useMetric,
                                                             @Field("countryCode") String countryCode);

    /**
     * Checks to see if the current plan is out of adherence
     * GET /deviceApi/prescribedWorkouts/v3/checkUserAdaptForAdherence
     *
     * @param currentDateInput Current date on the request
     *
     * @return Single {@link TrainingPlanAdaptationWebResponse}
     */
    @GET("deviceApi/prescribedWorkouts/v3/checkUserAdaptForAdherence")
    Single<TrainingPlanAdaptationWebResponse> checkTrainingPlanNeedsAdaptation(@Query("currentDateInput") String currentDateInput);

    /**
     * Adapts the current plan to the user based off their adherence to their training plan.
     * @param newRaceDate New race date after change
     * @param currentDateInput Current date on the request
     *
     * @return Single {@link AdaptivePlanWebResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/prescribedWorkouts/v3/adaptPlanForAdherence")
    Single<AdaptivePlanWebResponse> adaptTrainingPlan(@Field("newRaceDate") String newRaceDate,
                                                      @Query("currentDateInput") String currentDateInput);

    /**
     * Gets the earliest and latest possible race dates for a race distance.
     * @param raceDistance Race distance
     *
     * @return JSON Object representing the Min and Max possible race date
     */
    @GET("deviceApi/prescribedWorkouts/v3/getEarliestRaceDate")
    Single<DateLimitResponse> getDateLimits(@Query("raceDistance") String raceDistance);

    /**
     * Grabs the current adaptive plan for the user
     *
     * @return Call {@link AdaptivePlanWebResponse}
     */
    @GET("deviceApi/prescribedWorkouts/v2/getPlan")
    Call<AdaptivePlanWebResponse> getAdaptivePlan();

    /**
     * End's the active plan for the user.
     * POST deviceApi/prescribedWorkouts/v2/endPlan
     *
     * @param planId the UUID of the plan being ended
     *
     * @return {@link WebServiceResponse}
     */
    @POST("deviceApi/prescribedWorkouts/v2/endPlan")
    Single<WebServiceResponse> endAdaptivePlan(@Query("planId") String planId);

    /**
     * Updates workout date from the plan creation process
     * POST deviceApi/prescribedWorkouts/v2/updateWorkoutDate
     *
     * @param workoutId ID of the workout that needs an update
     * @param newDate New date string provided by the user
     *
     * @return {@link WebServiceResponse}
     */
    @POST("deviceApi/prescribedWorkouts/v2/updateWorkoutDate")
    Single<WebServiceResponse> updateWorkoutDate(@Query("workoutId") String workoutId,
                                               @Query("newDate") String newDate);

    /*****************************************************
     * Guided Workouts Api
     ****************************************************/

    /**
     * Gets the guided workouts content
     * GET deviceApi/guidedWorkouts/getContent
     *
     * @param lastUpdated Time of the last update
     * @param workflowStep Current workflow step
     *
     * @return {@link GuidedWorkoutsContentResponseDTO}
     */
    @GET("deviceApi/guidedWorkouts/getContent")
    Single<GuidedWorkoutsContentResponseDTO> getGuidedWorkoutsContent(@Query("lastUpdated") String lastUpdated,
                                                                      @Query("workflowStep") String workflowStep);

    /**
     * Syncs the guided workouts progress with the server
     * POST deviceApi/guidedWorkouts/syncProgress
     *
     * @param lastUpdated Time of the last update
     * @param completedWorkouts String representation of the completed workouts
     * @param planEvents String representation of the plan events
     *
     * @return {@link GuidedWorkoutsStateDTO.Remote}
     */
    @FormUrlEncoded
    @POST("deviceApi/guidedWorkouts/syncProgress")
    Single<GuidedWorkoutsStateDTO.Remote> syncGuidedWorkoutsProgress(@Field("lastUpdated") String lastUpdated,
                                                                     @Field("completedWorkouts") String completedWorkouts,
                                                                     @Field("planEvents") String planEvents);

    /****************************************************
     * Other Devices Api
     ***************************************************/

    /**
     * Gets the users weight in between a time range. The values for this endpoint will be in the fitness db
     * POST /deviceApi/getWeights
     *
     * @param lastSyncDate Date of which the weights observable should be pulled after
     *
     * @return {@link WeightsResponse} object
     */
    @FormUrlEncoded
    @POST("deviceApi/getWeights")
    Call<WeightsResponse> getWeights(@Field("lastSyncTime") long lastSyncDate);

    /**
     * Sets the users weight on the server
     * POST /deviceApi/setWeight
     *
     * @param weightInKg User's weight in kilograms
     * @param dateIsToday Integer returning "1" if the weight was set for today
     * @param dateForWeight Long representation of the date the weight was taken
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/setWeight")
    Call<WebServiceResponse> setWeight(@Field("weight") double weightInKg,
                                       @Field("isToday") int dateIsToday,
                                       @Field("dateStr") long dateForWeight);

    /**
     * Sets the user's weight as the sign-up profile step sends it
     * POST /deviceApi/setWeight
     *
     * @param dateForWeight epoch milliseconds of the weighing, as text
     * @param weightInKg the weight in kilograms, as text (none when null)
     */
    @FormUrlEncoded
    @POST("deviceApi/setWeight")
    io.reactivex.Observable<WebServiceResponse> setWeight(@Field("dateStr") String dateForWeight,
                                                          @Field("weight") String weightInKg);

    /**
     * Creates an account from the sign-up form
     * POST /deviceApi/createAccount
     *
     * @return {@link UserLoginResponse} of the new account
     */
    @FormUrlEncoded
    @POST("deviceApi/createAccount")
    io.reactivex.Observable<UserLoginResponse> createUserAccount(@Field("includeSettings") boolean includeSettings,
                                                                 @Field("fullname") String fullName,
                                                                 @Field("email") String email,
                                                                 @Field("password") String password);

    /**
     * Creates an account from the sign-up form with the email opt-ins the user gave
     * POST /deviceApi/createAccount
     */
    @FormUrlEncoded
    @POST("deviceApi/createAccount")
    io.reactivex.Observable<UserLoginResponse> createUserAccount(@Field("includeSettings") boolean includeSettings,
                                                                 @Field("fullname") String fullName,
                                                                 @Field("email") String email,
                                                                 @Field("password") String password,
                                                                 @Field("subscribePromotional") boolean subscribePromotional,
                                                                 @Field("subscribeLocationDataEmails") boolean subscribeLocationDataEmails,
                                                                 @Field("subscribeHealthDataEmails") boolean subscribeHealthDataEmails);

    /**
     * Creates an account from a sign-up form field map (the Google and Facebook sign-ups)
     * POST /deviceApi/createAccount
     */
    @FormUrlEncoded
    @POST("deviceApi/createAccount")
    io.reactivex.Observable<UserLoginResponse> createUserAccount(@FieldMap Map<String, String> fields);

    /**
     * Whether an account uses this email address
     * GET /deviceApi/checkAccountExistsForEmail
     */
    @GET("deviceApi/checkAccountExistsForEmail")
    io.reactivex.Observable<AccountExistsResponse> checkAccountExistsForEmail(@Query("email") String email);

    /**
     * Pushes analytics log events to the server
     * POST /deviceApi/logEvents
     *
     * @param events String of analytics log events
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/logEvents")
    Single<WebServiceResponse> pushEvents(@Field("events") String events);

    /*****************************************************
     * User Api
     ***************************************************/

    /**
     * Updates the user settings
     * POST /deviceApi/setUserSettings
     *
     * @param settingsObject  User's settings
     *
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/setUserSettings")
    Single<SetUserSettingsResponse> setUserSettingsRx(@Field("userSettings") JsonObject settingsObject);

    /**
     * Updates the user settings
     * POST /deviceApi/setUserSettings
     *
     * @param settingsJsonObject  User's settings
     * DEPRECATED. USE RX VERSION
     * @return {@link WebServiceResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/setUserSettings")
    Call<WebServiceResponse> setUserSettings(@Field("userSettings") JsonObject settingsJsonObject);

    /**
     * Gets the user settings
     * GET /deviceApi/getUserSettings
     *
     * @return {@link UserSettingsResponse}
     */
    @GET("deviceApi/getUserSettings")
    Single<UserSettingsResponse> getUserSettings();

    /**
     * The user's settings as a map under "data"
     * GET /deviceApi/v3/userSettings
     */
    @GET("deviceApi/v3/userSettings")
    Single<UserSettingsV3Response> getUserSettingsV3();

    /**
     * Stores the given settings (JSON body), leaving the others as they are
     * POST /deviceApi/v3/userSettings
     */
    @POST("deviceApi/v3/userSettings")
    Single<WebServiceResponse> setUserSettingsV3(@Body Map<String, Object> settings);

    /*****************************************************
     * Shoe Api
     ***************************************************/
    /**
     * Push the shoe data to the server
     * POST deviceApi/shoesDataSync/v1
     *
     * @param startUpdateDateLong the begin date
     * @param shoesJSON the shoe json data
     * @param shoeExtIdJSON    The shoe-trip unique data.
     *
     * @return {@link ShoeSyncBody}
     */
    @FormUrlEncoded
    @POST("deviceApi/shoesDataSync/v1")
    Single<ShoeSyncBody> syncShoes(@Field("dataJsonStartUpdateDate")Long startUpdateDateLong,
                                             @Field("shoesJsonFromClient") String shoesJSON,
                                             @Field("shoeTripDataJsonFromClient") String shoeExtIdJSON);

    /**
     * Uploads shoe photo to server and returns shoe photo uuid.
     * POST deviceApi/shoePhoto/v1
     *
     * @param shoePhoto Part holding the image taken
     * @param shoePhotoUuid Map of the RequestBody parts sent with the photo
     * @return {@link ShoePhotoBody}
     */
    @Multipart
    @POST("deviceApi/shoePhoto/v1")
    Single<ShoePhotoBody> uploadShoePhoto(@Part MultipartBody.Part shoePhoto,
                                                 @PartMap Map<String, RequestBody> shoePhotoUuid);

    //region Race APIs

    /**
     * Attempts to validate a trip as valid to count for a certain RaceTrip
     * POST /deviceApi/validateTripForRace
     *
     * @param registrationUuid Registration UUID is the UUID of the registered race
     * @param raceUuid UUID of the race being validated against
     * @param startTime String representation of the start time of the trip
     * @param distance long representation of the distance in the trip
     * @param tripUuid String representation of the tripId being validated
     * @param points String representation of the geoPoints associated with the trip
     * @return {@link RaceTripValidationResponse}
     */
    @FormUrlEncoded
    @POST("deviceApi/validateTripForRace")
    Single<RaceTripValidationResponse> validateTripForRace(@Field("registrationUuid") String registrationUuid,
                                                           @Field("raceUuid") String raceUuid,
                                                           @Field("startTime") String startTime,
                                                           @Field("distance") long distance,
                                                           @Field("tripUuid") String tripUuid,
                                                           @Field("points") String points);



    //endregion


    //region Follows

    /**
     * One page of the given user's followers and followed users, with the totals.
     */
    @GET("deviceApi/getUserFollowProfile")
    Single<UserFollowProfileResponse> getUserFollowProfile(@Query("userId") long userId,
                                                           @Query("page") int page,
                                                           @Query("pageSize") int pageSize);

    /**
     * Follows, unfollows or cancels a follow request for the user; the answer holds the
     * relationship as it stands after the request.
     */
    @FormUrlEncoded
    @POST("deviceApi/followUser")
    Single<FollowUserResponse> followUser(@Field("userId") long userId,
                                          @Field("relationshipRequest") String relationshipRequest);

    //endregion

    //region Comments and likes on an object (a running group announcement, ...), by the object's uuid

    /**
     * One page of an object's comments, newest first; timestamp is the nextTimestamp of the page
     * before, null for the first page.
     */
    @GET("interactions/comments/{objectUuid}")
    Single<CommentResponse> fetchComments(@Path("objectUuid") String objectUuid,
                                          @Query("include") String includeString,
                                          @Query("timestamp") Long timestamp);

    @GET("interactions/comments/{objectUuid}/{commentUuid}/replies")
    Single<CommentRepliesResponse> fetchCommentReplies(@Path("objectUuid") String objectUuid,
                                                       @Path("commentUuid") String commentUuid,
                                                       @Query("include") String includeString,
                                                       @Query("timestamp") Long timestamp);

    @POST("interactions/comments/{objectUuid}")
    Single<PostCommentResponseDTO> postComment(@Path("objectUuid") String objectUuid,
                                               @Body PostCommentBodyDTO comment);

    @DELETE("interactions/comments/{objectUuid}/{commentUuid}")
    Single<WebServiceResponse> deleteComment(@Path("objectUuid") String objectUuid,
                                             @Path("commentUuid") String commentUuid);

    @POST("interactions/likes/{objectUuid}")
    Single<WebServiceResponse> like(@Path("objectUuid") String objectUuid, @Body LikePayloadDTO like);

    @DELETE("interactions/likes/{objectUuid}")
    Single<WebServiceResponse> unlike(@Path("objectUuid") String objectUuid);

    //endregion

    //region Streaks

    /**
     * The user's streak stats of a type as of the given time
     * GET deviceApi/streaks/stats
     */
    @GET("deviceApi/streaks/stats")
    Single<StreakStatsApiDto> fetchStreakStats(@Query("timestamp") long timestamp, @Query("type") String type);

    /**
     * Past streaks of a user streak, from the given time back
     * GET deviceApi/streaks/{userStreakUuid}/history
     */
    @GET("deviceApi/streaks/{userStreakUuid}/history")
    Single<StreakHistoryApiDto> fetchStreakHistory(@Path("userStreakUuid") String userStreakUuid,
                                                   @Query("timestamp") long fromTimestamp);

    //endregion

    //region Running group announcements and images

    /**
     * One page of a group's announcements, newest first
     * GET deviceApi/runningGroups/{groupUuid}/announcements
     */
    @GET("deviceApi/runningGroups/{groupUuid}/announcements")
    Single<RGAnnouncementsResponseDTO> getRGAnnouncements(@Path("groupUuid") String groupUuid,
                                                          @Query("pageSize") int pageSize,
                                                          @Query("page") int page);

    @POST("deviceApi/runningGroups/{groupUuid}/announcements")
    Single<RGCreateNewAnnouncementResponseDTO> createRGAnnouncement(@Path("groupUuid") String groupUuid,
                                                                    @Body RunninGroupsCreateNewAnnouncementDTO announcement);

    @DELETE("deviceApi/runningGroups/{groupUuid}/announcements/{announcementUuid}")
    Single<RGDeleteAnnouncementResponseDTO> deleteRGAnnouncement(@Path("groupUuid") String groupUuid,
                                                                 @Path("announcementUuid") String announcementUuid);

    /**
     * Number of a group's announcements newer than viewedTime
     */
    @GET("deviceApi/runningGroups/{groupUuid}/announcements/unviewed")
    Single<NumberUnviewedRGAnnouncementsResponseDTO> getNumberUnviewedRGAnnouncements(@Path("groupUuid") String groupUuid,
                                                                                      @Query("viewedTime") long viewedTime);

    @POST("deviceApi/runningGroups/{groupUuid}/announcements/viewed")
    Single<SetRGAnnouncementViewedTimeResponseDTO> setRGAnnouncementsViewedTime(@Path("groupUuid") String groupUuid,
                                                                                @Body RGAnnouncementViewedTimeDTO viewedTime);

    /**
     * Uploads an event picture (part "image") of the given type; answers its picture id
     */
    @Multipart
    @POST("deviceApi/runningGroups/uploadImage")
    Single<UploadPhotoGroupEventResponse> uploadPhotoGroupEvent(@Part MultipartBody.Part image,
                                                                @Part("type") RequestBody type);

    @Multipart
    @POST("deviceApi/runningGroups/uploadImage")
    Single<UploadImageResponse> groupsUploadImage(@Part MultipartBody.Part image,
                                                  @Part("type") RequestBody type);

    /**
     * Uploads several pictures of one type in one request; answers their picture ids in order
     */
    @Multipart
    @POST("deviceApi/runningGroups/bulkUploadImages")
    Single<BulkUploadImagesResponse> groupsBulkUploadImages(@Part List<MultipartBody.Part> images,
                                                            @Part("type") RequestBody type);

    //endregion

    /**
     * Sends the app's recorded performance timers, a stream of length-prefixed protobuf messages.
     * POST deviceApi/mobilePerformanceStats
     */
    @POST("deviceApi/mobilePerformanceStats")
    Single<WebServiceResponse> pushMobilePerformanceStats(@Body RequestBody stats);

    //region Store (the shop's collections, discounts, shipping countries and product metafields)

    /** One page of a store collection: its title, share address and product summaries. */
    @GET("deviceApi/store/collection")
    io.reactivex.Observable<com.ixmevel.callevel.web.retrofit.StoreCollectionResponse> getStoreCollection(
            @Query("collectionId") String collectionId, @Query("page") int page);

    /** A store discount by its id. */
    @GET("deviceApi/store/discount")
    io.reactivex.Observable<JsonObject> getStoreDiscount(@Query("discountId") String discountId);

    /** The countries the store ships to, with their provinces and taxes. */
    @GET("deviceApi/store/shippingLocations")
    io.reactivex.Observable<com.ixmevel.callevel.web.retrofit.StoreShippingLocationResponse> getStoreShippingLocations();

    /** The metafields of one shop product. */
    @GET("deviceApi/store/productMetafields")
    io.reactivex.Observable<com.ixmevel.callevel.web.retrofit.ShopifyMetafieldResponse> getShopifyProductMetafields(
            @Query("productId") String productId);

    /**
     * Sends the workout reward of an ad campaign (its e-mail template and promotion code group) to
     * the address; waits for the answer, a failure arriving as a RetrofitError.
     */
    @FormUrlEncoded
    @POST("deviceApi/sendWorkoutRewardEmail")
    WebServiceResponse sendRewardEmail(@Field("email") String email, @Field("campaignId") String campaignId,
                                       @Field("emailId") String emailId, @Field("promoGroupId") String promoGroupId);

    /** Signs the e-mail address up to hear when an unreleased product comes out. */
    @FormUrlEncoded
    @POST("deviceApi/store/collectEmail")
    io.reactivex.Observable<WebServiceResponse> collectEmail(@Field("email") String email,
                                                             @Field("productId") String productId);

    //endregion

    //region Running classes

    /** The running classes on offer (each with its instructor and audio cues). */
    @GET("deviceApi/classes/list")
    io.reactivex.Observable<com.ixmevel.callevel.web.retrofit.ClassListResponse> getClassList();

    /** Up to size participants of a class, the farthest first. */
    @GET("deviceApi/classes/leaderboard")
    io.reactivex.Observable<com.ixmevel.callevel.web.retrofit.ClassLeaderboardResponse> getClassLeaderboard(
            @Query("classId") String classId, @Query("size") int size);

    /** Another runner's trip of a class, split by split, to compare with the user's. */
    @GET("deviceApi/classes/comparison")
    io.reactivex.Observable<com.ixmevel.callevel.web.retrofit.ClassComparisonResponse> getClassComparison(
            @Query("tripUuid") String tripUuid);

    //endregion
}
