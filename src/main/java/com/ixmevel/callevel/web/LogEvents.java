/*
 * Uploads locally logged events to the server and removes them from local storage once the upload
 * succeeds. Building the parameters serializes every event into a JSON array, collects each
 * event's id and hands those ids to EventLogger through setMre. A successful result then deletes
 * exactly those ids. The device string reports "gear" for events from that source, and null is
 * passed to the base request as the handler.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.eventlogging.Event;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventSource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *A request to send logged events to the server
 */
public class LogEvents extends Request {
	
	private static final String OPERATION_URI = "/deviceApi/logEvents";
	
	private final List<Event> eventList;
	private final List<Long> eventIdList;
	private final EventSource eventSource;
	
	public LogEvents(Context context, List<Event> events, EventSource eventSource) {
		super(context, null);
		this.eventList = events;
		this.eventIdList = new ArrayList<Long>();
		this.eventSource  = eventSource;
	}

	@Override
	protected Map<String, String> getHeaders() {
		// Returns a new empty map instead of calling the base method, so no inherited headers are
		// added here.
		Map<String, String> headers = new HashMap<String, String>();
		return headers;
	}

	@Override
	public String getOperationUri()
    {
		return OPERATION_URI;
	}

	@Override
	protected Map<String, String> getEntityParameters()
			throws SerializationException {
		
		JSONArray jsonEvents = new JSONArray();
		JSONObject jsonEvent;
		JSONArray jsonProps;
		JSONObject jsonProp;

		//Create the payload JSON
		Map<String, String> parameters = super.getEntityParameters();
		try {
            for (Event event : eventList) {
                jsonEvent = new JSONObject();
                // Each event becomes an object with "t" for the timestamp, "e" for the type name
                // and "props" for a list of {"pn": property name, "pv": value} objects.
                jsonEvent.put("t", event.getTimestamp());
                jsonEvent.put("e", event.getType().name());

                jsonProps = new JSONArray();
                EnumMap<EventProperty,String> eventProps = event.getProps();
                // An event with no properties gets no "props" key at all, rather than an empty
                // array.
                if (eventProps != null && !eventProps.isEmpty()) {
                    for (EventProperty prop : eventProps.keySet()) {
                        jsonProp = new JSONObject();
                        jsonProp.put("pn", prop.getProp());
                        jsonProp.put("pv", eventProps.get(prop));
                        jsonProps.put(jsonProp);
                    }

                    jsonEvent.put("props", jsonProps);
                }

                jsonEvents.put(jsonEvent);
                // Ids are appended on every call, so building the parameters twice on the same
                // request lists each id twice.
                eventIdList.add(event.getId());
            }
        }
		catch (JSONException e) {
			// A failure here stops before setMre is called, so the collected ids are not handed
			// on.
			throw new SerializationException("Could not serialize parameters", e);
		}

        parameters.put("events",   jsonEvents.toString());
        EventLogger.getInstance(context).setMre(eventIdList);

        return parameters;
	}
	
	@Override
	protected String buildDeviceString() {
		switch (this.eventSource) {
		case GEAR:
			return "gear";
		default:
			return super.buildDeviceString();
		}
	}

	@Override
	public void handleSerializedResponse(WebServiceResult resultCode,
			JSONObject serializedResponse)
    {
		super.handleSerializedResponse(resultCode, serializedResponse);
		
		if (resultCode == WebServiceResult.Success) {
			// Only the ids gathered while building the parameters are deleted, so events logged
			// after that stay stored for a later upload.
			EventLogger.getInstance(context).deleteEvents(eventIdList);
		}
		
		if(responseHandler != null)
	        ((ResponseHandler)responseHandler).handleResponse(resultCode);
	}
	

	public interface ResponseHandler extends Request.ResponseHandler {
		void handleResponse(WebServiceResult webServiceResult);
    }
}
