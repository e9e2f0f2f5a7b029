package com.ixmevel.callevel.web;

import com.ixmevel.callevel.api.RKEnvironmentProvider;
import com.ixmevel.callevel.api.RKEnvironment;
import com.ixmevel.callevel.api.RKUrlCreatorEvent;
import android.net.Uri;

import com.telvedex.id.Environment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RKURLCreator implements RKEnvironmentProvider {
    /**
     * Null until configureUrls first runs; the host getters fill these fields lazily.
     */
    private static String BASE_URL;
    private static String WEB_HOST_URL;
    /**
     * Unlike the host fields, this one is not filled lazily: the environment getter below returns
     * null until init, switchServer or one of the host getters has run configureUrls.
     */
    private static Environment ASICS_ID_ENVIRONMENT;
    private static int stagingServerNum = 0;

    /**
     * A PublishSubject emits only to current subscribers, so a subscriber added after a switch
     * does not see earlier switches.
     */
    private static final PublishSubject<RKUrlCreatorEvent> events = PublishSubject.create();

    public static String defaultApiEndpoint() {
        // The staging choice points at the stand-in server on this machine (stubs/server), plain HTTP.
        return (stagingServerNum == 0 ? "https://" : "http://") + getApiHost();
    }

    private static String getApiHost(){
        if (BASE_URL == null) configureUrls();
        return BASE_URL;
    }

    public static String getWebHost(){
        if (WEB_HOST_URL == null) configureUrls();
        return WEB_HOST_URL;
    }

    public static Environment getAsicsIdEnvironment(){
        return ASICS_ID_ENVIRONMENT;
    }

    /**
     * Reconfigures the URLs without emitting an event, unlike switchServer.
     */
    public static void init(int serverNumber){
        stagingServerNum = serverNumber;
        configureUrls();
    }

    public static void switchServer(int newServerNum){
        stagingServerNum = newServerNum;
        configureUrls();
        // The event is emitted after reconfiguration, so subscribers that read the hosts in
        // response see the new values.
        events.onNext(RKUrlCreatorEvent.RKServerSwitched.INSTANCE);
    }

    private static void configureUrls(){
        if(stagingServerNum == 0) {
            //Don't use stage. This is the configuration for production
            BASE_URL = "api.example/service/";
            WEB_HOST_URL = "https://web.example/";
            ASICS_ID_ENVIRONMENT = Environment.PRODUCTION;
        }
        else{
            // Staging server number N is the stand-in server listening on local port N.
            BASE_URL = "127.0.0.1:" + stagingServerNum + "/service/";
            WEB_HOST_URL = "http://127.0.0.1:" + stagingServerNum + "/";
            ASICS_ID_ENVIRONMENT = Environment.STAGING;
        }
    }

    public static Uri getAsicsIdRedirectURI() {
        return Uri.parse(getWebHost() + "asicsidm");
    }

    public static Uri getTermsOfServiceURI() {
        return Uri.parse(getWebHost() + "termsofservice?mobile=true");
    }

    public static Uri getPrivacyPolicyURI() {
        return Uri.parse(getWebHost() + "privacypolicy?mobile=true");
    }

    public static Uri getCCPANoticeURI() {
        return Uri.parse(getWebHost() + "californianotices");
    }

    /**
     * Emits once each time switchServer changes the server.
     */
    public static Observable<RKUrlCreatorEvent> getEvents() {
        return events;
    }

    @Override
    public String getTermsOfServiceUrl() {
        return getTermsOfServiceURI().toString();
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return getPrivacyPolicyURI().toString();
    }

    @Override
    public RKEnvironment getEnvironment() {
        // Production is a shared singleton, while each staging call creates a new Staging object
        // that carries the server number.
        switch(stagingServerNum) {
            case 0:
                return RKEnvironment.Production.INSTANCE;
            default:
                return new RKEnvironment.Staging(stagingServerNum);

        }
    }
}
