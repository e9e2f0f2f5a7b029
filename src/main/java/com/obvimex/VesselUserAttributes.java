package com.obvimex;

import org.json.JSONException;
import org.json.JSONObject;

import vessel.util.VesselUtils;

/**
 * You can use this class to set a user attributes.
 */
public class VesselUserAttributes extends JSONObject{
    /**
     * These strings are the JSON keys written into this object, which is itself the attribute
     * payload, so changing a value changes the output key.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_ADDRESS = "address_name";
    public static final String KEY_CITY = "city";
    public static final String KEY_STATE = "state";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_ZIPCODE = "zipcode";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_TWITTER = "twitter_id";
    public static final String KEY_FACEBOOK = "facebook_id";
    public static final String KEY_LINKEDIN = "linkedin_id";
    public static final String KEY_META_DATA = "meta_data";
    public static final String KEY_INSTALL_SOURCE = "install_source";
    public static final String KEY_PAIDUSER = "paid_user";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_ID = "given_id";

    /**
     * Caps a value at 100 UTF-16 chars, so a 150-char value keeps only its first 100, and logs the
     * cut. putOpt skips a null value, so passing null leaves any earlier value for the field in
     * place rather than clearing it.
     */
    private void putField(String field, String value){
        if( value != null && value.length() > 100){
            value = value.substring(0, 100);
            VesselUtils.log( "VesselProfile Truncating field " + field + " to 100 characters");
        }
        try {
            this.putOpt(field, value);
        } catch (JSONException e) {
            VesselUtils.log("VesselProfile Value for Field " + field + " is a non-finite number.");
        }
    }

    /**
     * Sets the name of the user
     * @param name
     */
    public void setName(String name) {
        putField(KEY_NAME, name);
    }

    /**
     * Sets the first name of the user
     * @param firstName
     */
    public void setFirstName(String firstName) {
        putField(KEY_FIRST_NAME, firstName);
    }

    /**
     * Sets the last name of the user
     * @param lastName
     */
    public void setLastName(String lastName) {
        putField(KEY_LAST_NAME, lastName);
    }

    /**
     * Sets the address of the user
     * @param address
     */
    public void setAddress(String address) {
        putField(KEY_ADDRESS, address);
    }

    /**
     * Sets the city of the user
     * @param city
     */
    public void setCity(String city) {
        putField(KEY_CITY, city);
    }

    /**
     * Sets the state of the user
     * @param state
     */
    public void setState(String state) {
        putField(KEY_STATE, state);
    }

    /**
     * Sets the country of the user
     * @param country
     */
    public void setCountry(String country) {
        putField(KEY_COUNTRY, country);
    }

    /**
     * Sets the zipcode of the user
     * @param zipcode
     */
    public void setZipCode(String zipcode) {
        putField(KEY_ZIPCODE, zipcode);
    }

    /**
     * Sets the gender of the user
     * @param gender
     */
    public void setGender(String gender){
        putField(KEY_GENDER, gender);
    }

    /**
     * Sets the email of the user
     * @param email
     */
    public void setEmail(String email) {
        putField(KEY_EMAIL, email);
    }

    /**
     * Sets the twitter id of the user
     * @param twitterId
     */
    public void setTwitterId(String twitterId) {
        putField(KEY_TWITTER, twitterId);
    }

    /**
     * Sets the facebook id of the user
     * @param facebookId
     */
    public void setFacebookId(String facebookId) {
        putField(KEY_FACEBOOK, facebookId);
    }

    /**
     * Sets the linkedin id of the user
     * @param linkedinId
     */
    public void setLinkedinId(String linkedinId) {
        putField(KEY_LINKEDIN, linkedinId);
    }

    /**
     * Sets the paid status of the user in application
     * @param isPaidUser
     */
    public void setPaidUser(boolean isPaidUser) {
        // The key is a non-null constant; any failure is only logged and the earlier value stays.
        try {
            this.put(KEY_PAIDUSER, isPaidUser);
        } catch (JSONException e) {
            VesselUtils.log("VesselProfile - Key is null.");
        }
    }

    /**
     * Sets the install source of the user
     * @param installSource
     */
    public void setInstallSource(String installSource) {
        putField(KEY_INSTALL_SOURCE, installSource);
    }

    /**
     * Sets the id of the user.
     * @param id
     */
    public void setGivenId(String id) {
        putField(KEY_ID, id);
    }

    /**
     * Set custom attributes of the user in form of
     * properties
     * @param customAttributes
     */
    public void setCustomAttributes(JSONObject customAttributes) {
        try {
            this.put(KEY_META_DATA, customAttributes);
        } catch (JSONException e) {
            VesselUtils.log("VesselProfile - Key is null.");
        }
    }
}
