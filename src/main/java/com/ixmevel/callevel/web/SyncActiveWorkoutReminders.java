/*
 * Synchronizes workout reminders with the device API. When the request body is built, every
 * reminder stored through the manager is sorted: active ones go into a to-add array, inactive ones
 * already sent go into a to-cancel array, and any other is left out. Each non-empty array is sent
 * as a JSON string parameter. On a successful response, the returned "workoutReminders" list
 * replaces the held active list, which is then passed to any handler and is readable through the
 * getter.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import com.ixmevel.callevel.core.exceptions.DeserializationException;
import android.content.Context;

import com.ixmevel.callevel.coaching.reminder.WorkoutReminder;
import com.ixmevel.callevel.database.managers.WorkoutReminderManager;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncActiveWorkoutReminders extends Request {
	private static final String TAG = "SyncActiveWorkoutReminders";
	private static final String OPERATION_URI = "/deviceApi/syncActiveWorkoutReminders";

	/**
	 * Starts empty and keeps its last value when a response fails or cannot be parsed, so the
	 * handler and getter then see the empty or earlier list.
	 */
	private List<WorkoutReminder> activeReminders;

	private final Context context;
	private final WorkoutReminderManager reminderManager;

	public SyncActiveWorkoutReminders(final Context context) {
		super(context, null);
		activeReminders = new ArrayList<WorkoutReminder>();
		this.context = context;
		reminderManager = WorkoutReminderManager.getInstance(context);
	}

	@Override
	public String getOperationUri() {
		return OPERATION_URI;
	}

	@Override
	protected Map<String, String> getEntityParameters() throws SerializationException {
		final Map<String, String> jsonObject = super.getEntityParameters();
		try {
			JSONArray remindersToAdd = new JSONArray();
			JSONArray remindersToCancel = new JSONArray();
			final List<WorkoutReminder> reminders = reminderManager.getAllReminders();

			for (WorkoutReminder reminder : reminders) {
				if (reminder.getReminderState().isActive()) {
					remindersToAdd.put(reminder.toJson());
				} else if (reminder.getIsSent()) {
					remindersToCancel.put(reminder.toJson());
				}
			}

			// Empty arrays are omitted rather than sent, so with two active reminders and none
			// that are inactive but sent, only remindersToAdd appears.
			if (remindersToAdd.length() > 0) {
				LogUtil.d(TAG, "remindersToAdd: " + remindersToAdd.toString());
				jsonObject.put("remindersToAdd", remindersToAdd.toString());
			}
			if (remindersToCancel.length() > 0) {
				LogUtil.d(TAG, "remindersToCancel: " + remindersToCancel.toString());
				jsonObject.put("remindersToCancel", remindersToCancel.toString());
			}

		} catch (final JSONException e) {
			LogUtil.w(TAG,"Unable to serialize request", e);
			throw new SerializationException("Unable to serialize request", e);
		}
		return jsonObject;
	}

	@Override
	public void handleSerializedResponse(final WebServiceResult result, final JSONObject response) {
		super.handleSerializedResponse(result, response);

		// Any other result or a null body skips parsing; a JSON or deserialization error is only
		// logged, leaving activeReminders unchanged.
		if (result == WebServiceResult.Success && response != null) {
			try {
				LogUtil.d(TAG, "response reminders: " + response.getJSONArray("workoutReminders").toString());
				activeReminders = deserializeWorkoutReminderList(response.getJSONArray("workoutReminders"));
			} catch (DeserializationException e) {
				LogUtil.w(TAG, "Unable to deserialize response", e);
			} catch (JSONException e) {
				LogUtil.w(TAG, "Unable to deserialize response", e);
			}
		}

		// The handler still runs on failure, receiving the result together with the unchanged
		// list.
		if (responseHandler != null) {
			((ResponseHandler) responseHandler).handleResponse(result, activeReminders);
		}
	}

	public List<WorkoutReminder> getActiveReminders() {
		return activeReminders;
	}

	public interface ResponseHandler extends Request.ResponseHandler {
		public void handleResponse(final WebServiceResult serviceResult, final List<WorkoutReminder> activeReminders);
	}
}
