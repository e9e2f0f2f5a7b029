/*
 * Records signup and onboarding analytics by turning each user step into a named event with
 * optional string attributes. It passes the event to the LocalyticsClient singleton, fetched on
 * every call, so the first call creates and opens the session. Event names are "Signup - " plus an
 * EventType text, and attribute keys come from EventProperty names. Several methods chain others
 * so that one user action yields an ordered series of events: provider clicks log a view exit and
 * a Started event before the click, and successful provider signups add Registration complete.
 */
package com.ixmevel.callevel.localytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OnboardEvents {


    /**
     * Attribute keys; the text sent can differ from the constant name, for example SIGNUP_PATH
     * sends "path", ERROR sends "error type" and REGISTERED sends "user".
     */
    public enum EventProperty {
        SUCCESS("success"),
        FAILURE("failure"),
        GENDER("gender"),
        WEIGHT("weight"),
        SKIPPED("skipped"),
        REGISTERED("user"),
        BIRTHDATE("birthdate"),
        ACTIVITY_TYPE("activityType"),
        SIGNUP_PATH("path"),
        ERROR("error type"),
        ANONYMOUS("anonymous");

        private String name;

        EventProperty(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Event suffixes; getEventName adds the prefix, so VIEW becomes "Signup - Signup View" and
     * EXIT becomes "Signup - Signup View exit".
     */
    public enum EventType {
        VIEW("Signup View"),
        EXIT("Signup View exit"),
        TRIAL_CLICK("Try us out click"),
        TRIAL_SIGNUP("Try us out signup"),
        STARTED("Started"),
        FACEBOOK_CLICK("Facebook click"),
        FACEBOOK_SIGNUP("Facebook sign up"),
        GOOGLE_PLUS_CLICK("Google plus click"),
        GOOGLE_PLUS("Google Plus sign up"),
        SAMSUNG_CLICK("Samsung click"),
        SAMSUNG("Samsung sign up"),
        EMAIL("Email sign up"),
        EMAIL_CLICK("Email click"),
        EMAIL_VIEW("Email sign up view"),
        REGISTRATION_COMPLETE("Registration complete"),
        PROFILE_CREATION_VIEWED("Profile creation viewed"),
        PROFILE_CREATION_COMPLETE("Profile creation complete"),
        TUTORIAL_VIEW("Tutorial viewed"),
        TUTORIAL_CLOSED("Tutorial closed"),
        FIRST_ACTIVITY("First activity"),
        RETRY("Retry"),
        ERROR("Error"),
        LOGIN("Login"),
        SIGNUP_COMPLETE("Sign up complete");

        private String value;

        EventType(String value) {
            this.value = value;
        }

        public String getValue() {return this.value;}
    }

    private static String getEventName(EventType eventType) {
        return "Signup - " + eventType.getValue();
    }

    public static void signupViewEvent(Context context) {
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.VIEW));
    }

    /**
     * Callers in this class pass "signup", "Try us out" or "login" as exitPath, which records how
     * the user left the signup screen.
     */
    public static void signupViewExitEvent(Context context, String exitPath) {
        final HashMap<String, String> props = new HashMap<>();
        props.put(EventProperty.SIGNUP_PATH.getName(), exitPath);
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.EXIT), props);
    }

    /**
     * Logs the view exit with path "signup" before the Started event, so the exit comes first in
     * the event stream; the chosen provider travels only in the Started event's path attribute.
     */
    public static void signUpStartedEvent(Context context, String pathType) {
        signupViewExitEvent(context, "signup");

        final HashMap<String, String> props = new HashMap<>();
        props.put(EventProperty.SIGNUP_PATH.getName(), pathType);
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.STARTED), props);
    }

    /**
     * A successful call tags two events in order: Facebook sign up with success=yes, then
     * Registration complete with path "Facebook". On failure only the first event is sent, with
     * success=no. The error type attribute is added only when reason is non-null and non-empty,
     * and a reason passed with a success is dropped.
     */
    public static void facebookSignupEvent(Context context, boolean isSuccess, String reason) {
        final HashMap<String, String> props = new HashMap<>();
        props.put(EventProperty.SUCCESS.getName(), getSuccessFailureString(isSuccess));
        if(!isSuccess && reason != null && !reason.isEmpty()) {
            props.put(EventProperty.ERROR.getName(), reason);
        }
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.FACEBOOK_SIGNUP), props);
        if(isSuccess) {
            registrationCompletedEvent(context, "Facebook");
        }
    }

    /**
     * Produces three events in this order: Signup View exit {path=signup}, Started
     * {path=Facebook}, then Facebook click.
     */
    public static void facebookSignupClickEvent(Context context) {
        signUpStartedEvent(context, "Facebook"); //click event
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.FACEBOOK_CLICK));
    }

    /**
     * Follows the same pattern as facebookSignupEvent, with registration path "Google Plus".
     */
    public static void googlePlusSignupEvent(Context context, boolean isSuccess, String reason) {
        final HashMap<String, String> props = new HashMap<>();
        props.put(EventProperty.SUCCESS.getName(), getSuccessFailureString(isSuccess));
        if(!isSuccess && reason != null && !reason.isEmpty()) {
            props.put(EventProperty.ERROR.getName(), reason);
        }
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.GOOGLE_PLUS), props);
        if(isSuccess) {
            registrationCompletedEvent(context, "Google Plus");
        }
    }

    public static void googlePlusSignupClickEvent(Context context) {
        signUpStartedEvent(context, "Google Plus");
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.GOOGLE_PLUS_CLICK));
    }

    /**
     * Follows the same pattern, with registration path "Samsung".
     */
    public static void samsungSignupEvent(Context context, boolean isSuccess, String reason) {
        final HashMap<String, String> props = new HashMap<>();
        props.put(EventProperty.SUCCESS.getName(), getSuccessFailureString(isSuccess));
        if(!isSuccess && reason != null && !reason.isEmpty()) {
            props.put(EventProperty.ERROR.getName(), reason);
        }
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.SAMSUNG), props);
        if(isSuccess) {
            registrationCompletedEvent(context, "Samsung");
        }
    }

    public static void samsungSignupClickEvent(Context context) {
        signUpStartedEvent(context, "Samsung");
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.SAMSUNG_CLICK));
    }


    public static void emailSignupClickEvent(Context context) {
        signUpStartedEvent(context, "Email");
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.EMAIL_CLICK));
    }

    /**
     * Unlike the click methods, this logs a single event with no chained exit or Started event.
     */
    public static void emailSignupViewEvent(Context context) {
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.EMAIL_VIEW));
    }

    /**
     * Uses the same success and error handling as the provider methods; the registration path is
     * "Email".
     */
    public static void emailSignupEvent(Context context, boolean isSuccess, String reason) {
        final HashMap<String, String> props = new HashMap<>();
        props.put(EventProperty.SUCCESS.getName(), getSuccessFailureString(isSuccess));
        if(!isSuccess && reason != null && !reason.isEmpty()) {
            props.put(EventProperty.ERROR.getName(), reason);
        }
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.EMAIL), props);
        if(isSuccess) {
            registrationCompletedEvent(context, "Email");
        }
    }

    public static void profileCreationViewEvent(Context context) {
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.PROFILE_CREATION_VIEWED));
    }

    /**
     * Routes through profileCreationCompleteEvent with skipped true and the three profile fields
     * false, so the final attributes are skipped=yes, gender=no, birthdate=no and weight=no.
     */
    public static void profileCreationSkipEvent(Context context) {
        final HashMap<String, Boolean> props = new HashMap<>();
        props.put(EventProperty.SKIPPED.getName(), true);
        props.put(EventProperty.GENDER.getName(), false);
        props.put(EventProperty.BIRTHDATE.getName(), false);
        props.put(EventProperty.WEIGHT.getName(), false);
        profileCreationCompleteEvent(context, props);
    }

    /**
     * Copies each key unchanged and converts its Boolean to yes/no. A null value throws
     * NullPointerException when it is unboxed for getSuccessFailureString.
     */
    public static void profileCreationCompleteEvent(Context context, Map<String, Boolean> preferences) {
        final HashMap<String, String> props = new HashMap<>();
        Set<String> keys = preferences.keySet();
        for(String key : keys) {
            props.put(key, getSuccessFailureString(preferences.get(key)));
        }
        // Makes every completion event carry a skipped attribute, which defaults to "no" when the
        // caller did not supply one, as with a normally completed profile.
        if(!props.containsKey(EventProperty.SKIPPED.getName())) {
            props.put(EventProperty.SKIPPED.getName(), getSuccessFailureString(false));
        }
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.PROFILE_CREATION_COMPLETE), props);
    }

    /**
     * Called by the Facebook, Google Plus, Samsung and Email success branches with their path
     * label; it is public and can also be called directly.
     */
    public static void registrationCompletedEvent(Context context, String pathType) {
        final HashMap<String, String> props = new HashMap<>();
        props.put(EventProperty.SIGNUP_PATH.getName(), pathType);
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.REGISTRATION_COMPLETE), props);
    }

    public static void signUpCompletedEvent(Context context) {
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.SIGNUP_COMPLETE));
    }

    public static void tutorialViewedEvent(Context context) {
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.TUTORIAL_VIEW));
    }

    public static void tutorialClosedEvent(Context context) {
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.TUTORIAL_CLOSED));
    }

    public static void firstActivityEvent(Context context, String activityTypeString, boolean anonymous){
        final HashMap<String, String> attrs = new HashMap<>();
        // The anonymous flag is sent as yes/no under the "anonymous" key.
        attrs.put(EventProperty.ANONYMOUS.getName(), getSuccessFailureString(anonymous));
        attrs.put(EventProperty.ACTIVITY_TYPE.getName(), activityTypeString);
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.FIRST_ACTIVITY), attrs);
    }

    /**
     * errorText goes under the "error type" key, the same key the provider methods use for failure
     * reasons.
     */
    public static void errorEvent(Context context, String errorText) {
        final HashMap<String, String> attrs = new HashMap<>();
        attrs.put(EventProperty.ERROR.getName(), errorText);
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.ERROR), attrs);
    }

    public static void retryEvent(Context context, String pathType) {
        final HashMap<String, String> attrs = new HashMap<>();
        attrs.put(EventProperty.SIGNUP_PATH.getName(), pathType);
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.RETRY), attrs);
    }

    /**
     * Logs the view exit with path "Try us out" and then the click; unlike the provider clicks, no
     * Started event is sent.
     */
    public static void trialStartedEvent(Context context) {
        signupViewExitEvent(context, "Try us out");
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.TRIAL_CLICK));
    }

    public static void trialSignupEvent(Context context) {
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.TRIAL_SIGNUP));
    }

    /**
     * Records the view exit with path "login" before the Login event.
     */
    public static void loginEvent(Context context) {
        signupViewExitEvent(context, "login");
        LocalyticsClient.getInstance(context).tagEvent(getEventName(EventType.LOGIN));
    }

    /**
     * Returns lower-case "yes"/"no", unlike LocalyticsClient.getBooleanValue, which returns
     * "Yes"/"No"; keep this in mind when comparing values across events.
     */
    private static String getSuccessFailureString(boolean isSuccess) {
        return isSuccess ? "yes" : "no";
    }
}
