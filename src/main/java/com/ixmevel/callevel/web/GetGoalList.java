package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.database.managers.GoalManager;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulls the full data of the listed goals by UUID.
 */
public class GetGoalList extends Request {

    // region - Fields
	private static final String OPERATION_URI = "/deviceApi/getGoalList";
	private static final String TAG = "GetGoalList";

	/**
	 * Sent as a JSON array of the UUIDs' string forms, under "jsonGoalIds".
	 */
	private final List<UUID> goalUuidList;
    private List<Goal> goalList;
	//endregion

    //region - Interfaces

    /**
     * Class-specific {@link Request.ResponseHandler} extension for use with this Request.
     */
    public interface ResponseHandler extends Request.ResponseHandler {
        void handleResponse(final WebServiceResult webServiceResult,
                            final List<Goal> goalList);
	}

	//endregion

	//region - Object lifecycle
	/**
	 * Constructor.
	 * 
	 * @param contextIn
	 *            A context for accessing various resources during processing.
	 * @param responseHandlerIn
	 *            An object implementing {@link GetGoalList.ResponseHandler} which
	 *            will receive notification of the result upon transfer
     * @param goalIdList
     *            List of goal IDs to pull.
	 */
	public GetGoalList(final Context contextIn,
                       final ResponseHandler responseHandlerIn,
                       final List<UUID> goalIdList) {
		super(contextIn, responseHandlerIn);
		this.goalUuidList = goalIdList;
		this.context = contextIn;
	}

	/**
	 * Constructor.
     *
	 * @param contextIn
	 *            A context for accessing various resources during processing.
	 * @param goalIdList
     *            List of goal IDs to pull.
	 */
	public GetGoalList(final Context contextIn, final List<UUID> goalIdList) {
		this(contextIn, null, goalIdList);
	}
	//endregion

	//region - RequestBase methods
	@Override
	public String getOperationUri() {
		return OPERATION_URI;
	}

	@Override
	protected Map<String, String> getEntityParameters()
			throws SerializationException {
		Map<String, String> parameters = super.getEntityParameters();

		final JSONArray jsonArray = new JSONArray(this.goalUuidList);
		parameters.put("jsonGoalIds", jsonArray.toString());
		return parameters;
	}

	@Override
	public void handleSerializedResponse(final WebServiceResult webServiceResultIn, final JSONObject serializedResponseIn) {
		super.handleSerializedResponse(webServiceResultIn, serializedResponseIn);

		// Reset before parsing, so the handler and getGoalList see an empty list, never null, when
		// the call fails or cannot be parsed.
		goalList = new ArrayList<Goal>();
		if(webServiceResultIn == WebServiceResult.Success && null != serializedResponseIn) {
			try {
                JsonParser parser = new JsonParser();
                // The org.json value is reparsed into a Gson array because
                // GoalManager.deserializeGoalList takes a Gson JsonArray.
                JsonArray jsonArray = parser.parse(serializedResponseIn.get("goals").toString()).getAsJsonArray();
                this.goalList = GoalManager.deserializeGoalList(jsonArray);
			} catch (final JSONException e) {
				LogUtil.w(TAG, "Unable to deserialize response", e);
			}
		}

		// Call the response handler if we have one.
		if(null != responseHandler) {
			((ResponseHandler)responseHandler).handleResponse(webServiceResultIn, goalList);
		}
	}

    public List<Goal> getGoalList() {
        return this.goalList;
    }
	//endregion
}
