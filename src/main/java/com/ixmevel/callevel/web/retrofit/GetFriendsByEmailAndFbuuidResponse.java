/*
 * Holds two CalleVelFriend lists, emailUsers and facebookUsers, which start null and are filled
 * only through their setters. The getters return the stored lists themselves.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import java.util.List;

public class GetFriendsByEmailAndFbuuidResponse extends WebServiceResponse {

    private List<CalleVelFriend> emailUsers;
    private List<CalleVelFriend> facebookUsers;

    public List<CalleVelFriend> getEmailUsers() { return emailUsers;}

    public List<CalleVelFriend> getFacebookUsers() { return facebookUsers;}

    public void setEmailUsers(List<CalleVelFriend> emailUsers) { this.emailUsers = emailUsers; }

    public void setFacebookUsers(List<CalleVelFriend> facebookUsers) { this.facebookUsers = facebookUsers;}
}
