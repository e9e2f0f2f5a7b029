package com.ixmevel.callevel.web;

import android.net.Uri;

import com.telvedex.id.Environment;

public class RKURLCreator implements RKEnvironmentProvider {
    /**
     * These static fields stay null until init or switchServer has run.
     */
    private static String BASE_URL;
    private static String WEB_HOST_URL;
    private static Environment ASICS_ID_ENVIRONMENT;
    /**
     * 0 selects production. Any other value selects the staging host with that number.
     */
    private static int stagingServerNum = 0;

    public static String defaultApiEndpoint() {
        return "https://" + getApiHost();
    }

    private static String getApiHost(){
        return BASE_URL;
    }

    public static String getWebHost(){
        return WEB_HOST_URL;
    }

    public static Environment getAsicsIdEnvironment(){
        return ASICS_ID_ENVIRONMENT;
    }

    public static void init(int serverNumber){
        stagingServerNum = serverNumber;
        configureUrls();
    }

    public static void switchServer(int newServerNum){
        stagingServerNum = newServerNum;
        configureUrls();
    }

    private static void configureUrls(){
        if(stagingServerNum == 0) {
            //Don't use stage. This is the configuration for production
            BASE_URL = "api.example/service/";
            WEB_HOST_URL = "https://web.example/";
            ASICS_ID_ENVIRONMENT = Environment.PRODUCTION;
        }
        else{
            BASE_URL = "stage" + stagingServerNum + ".staging.example/service/";
            WEB_HOST_URL = "https://stage" + stagingServerNum + ".staging.example/";
            ASICS_ID_ENVIRONMENT = Environment.STAGING;
        }
    }

    public static Uri getAsicsIdRedirectURI() {
        // WEB_HOST_URL ends with a slash, so paths are appended directly.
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

    @Override
    public RKEnvironment getEnvironment() {
        // Uses the same rule as configureUrls: 0 is production, and anything else is staging with
        // that number.
        switch(stagingServerNum) {
            case 0:
                return RKEnvironment.Production.INSTANCE;
            default:
                return new RKEnvironment.Staging(stagingServerNum);

        }
    }
}
