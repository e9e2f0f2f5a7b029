/*
 * Declares the device API endpoints that Retrofit turns into HTTP calls; each returns an RxJava
 * Observable whose body Gson converts into the named type. Paths are relative to the base URL that
 * WebClient sets, and WebClient's interceptor adds its headers and device query parameters to
 * every call declared here.
 */
package com.ixmevel.callevel.pro.network;

import com.ixmevel.callevel.core.network.response.AccountExistsResponse;
import com.ixmevel.callevel.core.network.response.UserLoginResponse;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.pro.beans.Settings;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Web Service definition used by {@link WebClient}
 */
public interface CallevelWebService {

    /**
     * The email goes in the URL query string of a GET.
     */
    @GET("deviceApi/checkAccountExistsForEmail")
    Observable<AccountExistsResponse> checkAccountExistsForEmail(@Query("email") String email);

    @FormUrlEncoded
    @POST("deviceApi/logEvents")
    Observable<WebServiceResponse> pushEvents(@Field("events") String events);

    @FormUrlEncoded
    @POST("deviceApi/createAccount")
    Observable<UserLoginResponse> createUserAccount(@Field("includeSettings") boolean includeSettings,
                                                    @Field("fullname") String fullName,
                                                    @Field("email") String email,
                                                    @Field("password") String password,
                                                    @Field("googleSignup") String isGoogleSignup,
                                                    @Field("googleAccessToken") String googleToken,
                                                    @Field("googleUserId") String googleUserId);

    @GET("deviceApi/loginWithGoogle")
    Observable<UserLoginResponse> loginWithGoogle(@Header("Authorization") String basicAuth,
                                                  @Query("includeSettings") boolean includeSettings,
                                                  @Query("googleAccessToken") String googleAccessToken,
                                                  @Query("googleUserId") String googleUserId);

    @GET("deviceApi/getUserSettings")
    Observable<Settings> getUserSettings();

    @FormUrlEncoded
    @POST("deviceApi/setUserSettings")
    Observable<WebServiceResponse> setUserSettings(@Field("userSettings") JsonObject settings);

    /**
     * The part name embeds a closing quote and fileName, so the Content-Disposition header reads
     * name="addedOrModifiedActivities"; fileName="addedOrModifiedActivities" and the body is sent
     * like a file upload.
     */
    @Multipart
    @POST("deviceApi/pushActivitiesList")
    Observable<WebServiceResponse> pushActivitiesList(@Part("addedOrModifiedActivities\"; fileName=\"addedOrModifiedActivities") RequestBody activities);
}
