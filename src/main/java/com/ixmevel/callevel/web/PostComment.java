/*
 * Posts a comment onto a parent object, identified by a UUID the caller chooses. Parameters are
 * built from the three constructor values, and the parent type is fixed. commentUuid and
 * parentObjectId must be non-null when parameters are built, because both are converted with
 * toString.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PostComment extends Request {

    //region - Fields

    private static final String OPERATION_URI = "/deviceApi/postComment";

    private UUID commentUuid;
    private String commentText;
    private UUID parentObjectId;

    //endregion

    /**
     * Constructor.  Posts commentText to parentObjectId.
     * @param appContextIn A context for accessing various resources during processing.
     */
    public PostComment(Context appContextIn, UUID commentUuid, String commentText, UUID parentObjectId) {
        // Uses the base constructor that takes only a context and no handler argument.
        super(appContextIn);

        this.commentUuid = commentUuid;
        this.commentText = commentText;
        this.parentObjectId = parentObjectId;
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String, String> parameters = super.getEntityParameters();

        parameters.put("commentUuid", commentUuid.toString());
        parameters.put("commentText", commentText);
        parameters.put("parentObjectId", parentObjectId.toString());
        // The parent object type is always sent as "0", and callers have no way to choose another.
        parameters.put("parentObjectType", "0");
        return parameters;
    }

    @Override
    public void handleSerializedResponse(final WebServiceResult webServiceResultIn, final JSONObject serializedResponseIn) {
        // Response processing is left to the base class; nothing is read from the body here.
        super.handleSerializedResponse(webServiceResultIn, serializedResponseIn);

        if(webServiceResultIn == WebServiceResult.Success && null != serializedResponseIn) {
        }
    }
}
