/*
 * Retrofit interface for the training web endpoints: forecast, Rx and prescribed workouts,
 * notification scheduling, pace data sync, V3 adaptive plans and custom workouts. Most methods
 * return an RxJava Single, which sends its request when subscribed. getUserResponse is a suspend
 * function and getAdaptivePlan returns a Retrofit Call, so callers must await, execute or enqueue
 * those differently. In form-encoded POSTs each @Field becomes a body parameter, while each @Query
 * value goes into the URL. Instances are built through TrainingApiFactory and TrainingApiRequest.
 */
package com.ixmevel.callevel.training.api

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.training.api.responses.AdaptivePlanWebResponse
import com.ixmevel.callevel.training.api.responses.DateLimitResponse
import com.ixmevel.callevel.training.api.responses.OnboardingWebResponse
import com.ixmevel.callevel.training.api.responses.RXWorkoutsResponse
import com.ixmevel.callevel.training.api.responses.SyncPaceAcademyDataResponse
import com.ixmevel.callevel.training.customWorkout.data.GetCustomWorkoutDTO
import com.ixmevel.callevel.training.customWorkout.domain.association.data.SaveCustomWorkoutBodyDTO
import com.ixmevel.callevel.training.customWorkout.domain.association.data.SaveCustomWorkoutResponseDTO
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptationWebResponse
import com.ixmevel.callevel.api.responses.ForecastResponse
import io.reactivex.Single
import org.json.JSONArray
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TrainingApi {

    @GET("deviceApi/wxForecast/v1")
    fun getWeatherForecast(
        @Query("latitudeDecDeg") latitudeDecDeg: String?,
        @Query("longitudeDecDeg") longitudeDecDeg: String?
    ): Single<ForecastResponse>

    /**
     * The version is a primitive Int, so it is always sent.
     */
    @GET("deviceApi/pullRxWorkouts")
    fun getRxWorkouts(@Query("workoutTypeVersion") workoutTypeVersion: Int): Single<RXWorkoutsResponse>

    @POST("deviceApi/rxWorkoutsEndPlan")
    fun endRxWorkoutsPlan(): Single<WebServiceResponse>

    /**
     * The five Int answers go as form body fields, sent exactly as given with no range check at
     * this layer.
     */
    @FormUrlEncoded
    @POST("deviceApi/prescribedWorkouts/v1/new")
    fun getNewPrescribedWorkouts(
        @Field("skillAnswer") skillLevelAnswer: Int,
        @Field("longestDistanceAnswer") longestDistanceAnswer: Int,
        @Field("targetWorkoutNumberAnswer") targetWorkoutsPerWeek: Int,
        @Field("dayOfWeek") dayOfWeek: Int,
        @Field("workoutTypeVersion") workoutTypeVersion: Int
    ): Single<RXWorkoutsResponse>

    /**
     * Retrofit skips null fields. A non-String value such as the JSONArray is sent as its
     * toString() text.
     */
    @FormUrlEncoded
    @POST("deviceApi/prescribedWorkouts/v1/upcoming")
    fun getUpcomingPrescribedWorkouts(
        @Field("skillAnswer") skillLevelAnswer: Int,
        @Field("longestDistanceAnswer") longestDistanceAnswer: Int,
        @Field("targetWorkoutNumberAnswer") targetWorkoutsPerWeek: Int,
        @Field("nextWorkoutNumber") nextWorkoutNumber: Int,
        @Field("recentWorkouts") recentWorkouts: String?,
        @Field("recentTrips") recentTrips: String?,
        @Field("previouslyCompletedSessionIds") previouslyCompletedSessionIds: JSONArray?,
        @Field("workoutTypeVersion") workoutTypeVersion: Int
    ): Single<RXWorkoutsResponse>

    /**
     * The workouts arrive as an already serialized JSON string, not as a typed body.
     */
    @FormUrlEncoded
    @POST("deviceApi/pushRxWorkouts")
    fun pushRxWorkouts(
        @Field("workouts") rxWorkoutsJsonArray: String?,
        @Field("workoutTypeVersion") workoutTypeVersion: Int
    ): Single<WebServiceResponse>

    /**
     * The notifications parameter is non-null, so this field is always present.
     */
    @FormUrlEncoded
    @POST("deviceApi/schedulePushNotifications")
    fun pushScheduledNotifications(@Field("notifications") notificationsJsonArray: String): Single<WebServiceResponse>

    /**
     * fiveKmTime is the only nullable field and is omitted when null; the four Strings are always
     * sent.
     */
    @FormUrlEncoded
    @POST("deviceApi/syncPaceAcademyDataActionBean")
    fun syncPaceAcademyData(
        @Field("fiveKmTime") fiveKmTime: Double?,
        @Field("referrer") referrer: String,
        @Field("timeUnitType") timeUnitType: String,
        @Field("distanceUnitType") distanceUnitType: String,
        @Field("appsflyerId") appsflyerId: String
    ): Single<SyncPaceAcademyDataResponse>

    /**
     * As a suspend function it returns the parsed body directly and signals failure by throwing,
     * not through an error emission.
     */
    @GET("deviceApi/prescribedWorkouts/getUserResponse")
    suspend fun getUserResponse(): OnboardingWebResponse

    @GET("deviceApi/prescribedWorkouts/v3/checkUserAdaptForAdherence")
    fun checkTrainingPlanNeedsAdaptation(
        @Query("currentDateInput") currentDateInput: String?
    ): Single<TrainingPlanAdaptationWebResponse>

    @FormUrlEncoded
    @POST("deviceApi/prescribedWorkouts/v3/adaptPlanForAdherence")
    fun adaptTrainingPlan(
        @Field("newRaceDate") raceDate: String?,
        @Query("currentDateInput") currentDateInput: String?
    ): Single<AdaptivePlanWebResponse>

    /**
     * Because runDays is a List, Retrofit adds one runDays field per element, so an empty list
     * sends none.
     */
    @FormUrlEncoded
    @POST("deviceApi/prescribedWorkouts/v3/createPlan")
    fun createV3AdaptivePlan(
        @Field("workoutTypeVersion") workoutTypeVersion: Int,
        @Field("raceDistance") raceDistance: String?,
        @Field("raceDate") raceDate: String?,
        @Field("finalGoalTime") finalGoalTime: Int?,
        @Field("gender") gender: String?,
        @Field("runsPerWeek") runsPerWeek: Int?,
        @Field("runDays") runDays: List<String>?,
        @Field("weeklyMileage") weeklyMileage: Int?,
        @Field("useMetric") useMetric: Boolean?,
        @Field("countryCode") countryCode: String?,
        @Field("lateStart") lateStart: Boolean?,
    ): Single<AdaptivePlanWebResponse>

    /**
     * Unlike create and preview, this endpoint takes no workoutTypeVersion, useMetric, countryCode
     * or lateStart.
     */
    @FormUrlEncoded
    @POST("deviceApi/prescribedWorkouts/v3/updatePlan")
    fun updateV3AdaptivePlan(
        @Field("raceDistance") raceDistance: String?,
        @Field("raceDate") raceDate: String?,
        @Field("finalGoalTime") finalGoalTime: Int?,
        @Field("gender") gender: String?,
        @Field("runsPerWeek") runsPerWeek: Int?,
        @Field("runDays") runDays: List<String>?,
        @Field("weeklyMileage") weeklyMileage: Int?,
    ): Single<AdaptivePlanWebResponse>

    /**
     * Takes the same fields in the same order as createV3AdaptivePlan, posted to the preview path.
     */
    @FormUrlEncoded
    @POST("deviceApi/prescribedWorkouts/v3/preview")
    fun getV3AdaptivePlanPreview(
        @Field("workoutTypeVersion") workoutTypeVersion: Int,
        @Field("raceDistance") raceDistance: String?,
        @Field("raceDate") raceDate: String?,
        @Field("finalGoalTime") finalGoalTime: Int?,
        @Field("gender") gender: String?,
        @Field("runsPerWeek") runsPerWeek: Int?,
        @Field("runDays") runDays: List<String>?,
        @Field("weeklyMileage") weeklyMileage: Int?,
        @Field("useMetric") useMetric: Boolean?,
        @Field("countryCode") countryCode: String?,
        @Field("lateStart") lateStart: Boolean?,
    ): Single<AdaptivePlanWebResponse>

    /**
     * Returns a Call rather than a Single, so the caller runs it with execute() or enqueue(). A
     * Call runs only once; running it again needs clone().
     */
    @GET("deviceApi/prescribedWorkouts/v3/getPlan")
    fun getAdaptivePlan(): Call<AdaptivePlanWebResponse>

    @GET("deviceApi/prescribedWorkouts/v3/getEarliestRaceDate")
    fun getDateLimits(
        @Query("raceDistance") raceDistance: String
    ): Single<DateLimitResponse>

    /**
     * planId travels in the query string of a POST with no body.
     */
    @POST("deviceApi/prescribedWorkouts/v3/endPlan")
    fun endAdaptivePlan(@Query("planId") planId: String?): Single<WebServiceResponse>

    /**
     * Both values go in the query string; the date format is whatever the caller supplies.
     */
    @POST("deviceApi/prescribedWorkouts/v3/updateWorkoutDate")
    fun updateWorkoutDate(@Query("workoutId") workoutId: String?, @Query("newDate") newDate: String?): Single<WebServiceResponse>

    /**
     * The DTO is serialized as the request body by the converter the Retrofit instance was built
     * with.
     */
    @POST("deviceApi/customWorkouts")
    fun saveCustomWorkout(
        @Body body: SaveCustomWorkoutBodyDTO?
    ): Single<SaveCustomWorkoutResponseDTO>

    /**
     * {workoutUuid} in the path is replaced by the encoded workoutUuid value.
     */
    @DELETE("deviceApi/customWorkouts/{workoutUuid}")
    fun deleteCustomWorkout(
        @Path("workoutUuid") workoutUuid: String?
    ): Single<WebServiceResponse>

    @GET("deviceApi/customWorkouts/{workoutUuid}")
    fun getCustomWorkout(
        @Path("workoutUuid") workoutUuid: String?
    ): Single<GetCustomWorkoutDTO>

    companion object {
        // The workout type version that V3AdaptiveEndpointsClient sends to the create and preview
        // endpoints.
        const val RX_WORKOUT_WORKOUT_TYPE_VERSION = 2
    }
}
