package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;

/**
 * The result of deviceApi/removeProfilePic; only its result code is read.
 */
public class RemoveProfilePicResponse extends WebServiceResponse {
}
