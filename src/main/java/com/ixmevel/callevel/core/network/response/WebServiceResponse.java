/*
 * Base for web service responses. finishDeserialization keeps the whole JSON object as details and
 * reads its integer resultCode, which getWebServiceResult turns into a WebServiceResult constant.
 */
package com.ixmevel.callevel.core.network.response;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class WebServiceResponse {
    private int resultCode;

    protected JsonObject details;

    public void finishDeserialization(JsonObject json) throws JsonParseException {
        this.details = json;
        // A missing resultCode key makes get return null and this line throw; details has already
        // been stored by then.
        this.resultCode = json.get("resultCode").getAsInt();
    }

    public JsonObject getDetails() {
        return details;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setDetails(JsonObject details) {
        this.details = details;
    }

    public WebServiceResult getWebServiceResult(){
        // Codes with no matching constant come back as UnknownError rather than null.
        return WebServiceResult.fromResultCode(resultCode);
    }
}
