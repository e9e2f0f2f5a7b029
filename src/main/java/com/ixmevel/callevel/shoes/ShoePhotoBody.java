package com.ixmevel.callevel.shoes;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;

/**
 * Answer to a shoe photo upload, read by Gson: the url where the server keeps the photo.
 */
public class ShoePhotoBody extends WebServiceResponse {
    private String url;

    public String getUrl() {
        return url;
    }
}
