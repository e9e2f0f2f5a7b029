/*
 * Adds no fields, so it carries only what WebServiceResponse holds.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;

public class AutoFriendUserResponse extends WebServiceResponse {


}
