/*
 * Builds a single-shot request that sends notification state changes and actions taken to the web
 * service, with each JSON object serialized as a string. The request is set up here but runs only
 * when a caller subscribes, as NotificationPullSync does.
 */
package com.ixmevel.callevel.notification;

import android.content.Context;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class NotificationPushTask {
    public static String rkAcceptedFollowRequests = "acceptedFollowRequests";
    public static String rkDeniedFollowRequests = "deniedFollowRequests";

    /**
     * Runs the call on the IO scheduler, delivers on the main thread, then passes the response
     * through the web-result validation step.
     */
    private static Single<WebServiceResponse> continueBuild(Single<WebServiceResponse> upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(WebServiceUtil.webResultValidationSingle());
    }

    public static Single<WebServiceResponse> getObservable(final Context context, final JSONObject notificationsChanged, final JSONObject actionsTaken) {
        return continueBuild(WebServiceFactory.INSTANCE.getRKWebService(context)
                .pushNotifications(notificationsChanged.toString(), actionsTaken.toString()));
    }
}
