package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.web.DatesForTrainingClassResult;
import com.ixmevel.callevel.web.GetScheduledClasses;
import com.ixmevel.callevel.web.retrofit.ScheduledClassIdResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The trainer-class plan endpoints of the web API (the paths of the web requests that call them:
 * GetScheduledClassIds, GetScheduledClasses, SignUpForTrainingClass, GetDatesForTrainingClass,
 * CompleteTrainingClasses). The plan screens and the plan sync call them and wait for the answer;
 * a failure arrives as a RetrofitError.
 */
public interface TrainingWebInterface {

    /** The user's scheduled classes: id and web sync time of each. */
    @GET("deviceApi/getScheduledClassIds")
    ScheduledClassIdResponse getScheduledClassIds();

    /** The scheduled classes of the plans on offer, free and Go. */
    @GET("deviceApi/getFreeAndPaidScheduledClassIds")
    ScheduledClassIdResponse getFreeAndPaidScheduledClassIds();

    /** The named scheduled classes (a JSON array of ids) with their plans, trainers and sessions. */
    @FormUrlEncoded
    @POST("deviceApi/getScheduledClasses")
    GetScheduledClasses getScheduledClasses(@Field("scheduledClassIds") String scheduledClassIds);

    /** Signs the user up for a plan from the start date (epoch ms); answers the new scheduled class. */
    @FormUrlEncoded
    @POST("deviceApi/signupForTrainingClass")
    GetScheduledClasses signUpForTrainingClass(@Field("trainingClassId") String trainingClassId,
                                               @Field("startDate") String startDate);

    /** The start dates offered for the plans (a JSON array of ids) from the given time (epoch ms). */
    @FormUrlEncoded
    @POST("deviceApi/getDatesForTrainingClass")
    DatesForTrainingClassResult getDatesForTrainingClass(@Field("trainingClassIds") String trainingClassIds,
                                                         @Field("startDate") String startDate);

    /** Reports finished or left plans (a JSON array, as CompleteTrainingClasses writes it). */
    @FormUrlEncoded
    @POST("deviceApi/completeTrainingClasses")
    WebServiceResponse completeTrainingClasses(@Field("trainingClasses") String trainingClasses);
}
