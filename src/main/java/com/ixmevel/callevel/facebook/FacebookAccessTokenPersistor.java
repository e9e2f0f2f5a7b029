package com.ixmevel.callevel.facebook;

import java.util.Date;
import java.util.List;

/**
 * An interface for persisting an access token
 */
public interface FacebookAccessTokenPersistor {
    /**
     * Get the string representation of the access token
     * @return String representation of the access token
     */
    public String getToken();

    /**
     * Get the expiration date for the access token
     * @return Expiration date for the access token
     */
    public Date getExpiration();

    /**
     * Get the time/date of the last refresh of the access token
     * @return The last time the token was refreshed
     */
    public Date getLastRefresh();

    /**
     * Get the unique ID (value) associated to this account
     * @return Unique ID for this account
     */
    public String getUserId();

    /**
     * Get the list of permissions for this access token/account
     * @return List of permissions for this access token/account
     */
    public List<String> getPermissions();

    /**
     * Set the string value for the access token
     */
    public void setToken(String token);

    /**
     * Set the expiration date for the access token
     */
    public void setExpiration(Date date);

    /**
     * Set the time/date of the last refresh of the access token
     */
    public void setLastRefresh(Date date);

    /**
     * Set the unique ID (value) associated to this account
     */
    public void setUserId(String userId);

    /**
     * Set the list of permissions for this access token/account
     */
    public void setPermissions(List<String> permissions);
}
