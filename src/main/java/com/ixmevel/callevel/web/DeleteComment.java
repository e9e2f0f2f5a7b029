/*
 * Builds a request that asks the server to delete one comment, identified by its UUID. The UUID is
 * added as a string to the parameters inherited from the base request, and the response goes to
 * the base handling.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class DeleteComment extends Request
{
    private static final String TAG = "DeleteComment";
    private static final String OPERATION_URI = "/deviceApi/deleteComment";
    private final UUID commentUuid;

    public DeleteComment(Context context, UUID commentUuid)
    {
        super(context);
        this.commentUuid = commentUuid;
    }

    @Override
    public String getOperationUri()
    {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException
    {
        Map<String, String> parameters = super.getEntityParameters();
        // commentUuid must be non-null here, or toString() throws a NullPointerException while the
        // parameters are being built.
        parameters.put("commentUuid", commentUuid.toString());
        return parameters;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse)
    {
        super.handleSerializedResponse(webServiceResult, serializedResponse);
    
        if(webServiceResult == WebServiceResult.Success && serializedResponse != null)
        {
        
        }
    }
}
