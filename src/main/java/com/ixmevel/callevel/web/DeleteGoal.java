package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.goals.Goal;

import java.util.Map;

import org.json.JSONObject;

/**
 * Deletes one goal on the server, identified by its UUID.
 */
public class DeleteGoal extends Request {

    //region - Fields
    private static final String OPERATION_URI = "/deviceApi/deleteGoals";

    private Goal goal;
    //endregion

    //region - Interfaces

    /**
     * Class-specific Request.ResponseHandler extension for use with this Request
     */
    public interface ResponseHandler extends Request.ResponseHandler {
        void handleResponse(final WebServiceResult webServiceResult);
    }

    //endregion

    //region - Object lifecycle

    /**
     *
     * @param contextIn The application context.
     * @param goalIn The goal to be deleted.
     */
    public DeleteGoal(final Context contextIn,
                          final Goal goalIn) {
        // This constructor passes no handler, so the callback below runs only if a handler is set
        // some other way.
        super(contextIn, null);

        this.goal = goalIn;
    }

    //endregion

    //region - Request methods
    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        final Map<String, String> parameters = super.getEntityParameters();

        // The goal and its UUID must be non-null here, or this throws NullPointerException.
        parameters.put("goalUuid", this.goal.getUuid().toString());

        return parameters;
    }

    @Override
    public void handleSerializedResponse(final WebServiceResult webServiceResult, final JSONObject serializedResponse) {
        super.handleSerializedResponse(webServiceResult, serializedResponse);

        // Call the response handler if we have one.
        if (responseHandler != null) {
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult);
        }
    }

    //endregion
}
