/*
 * Fetches the date ranges available for a set of training classes from a given start date. The id
 * list is sent as a JSON array string and the start date as epoch milliseconds. Each entry of the
 * response's "datesForTrainingClass" array is grouped by class id into dateRangeMap. Its start and
 * end are passed through DateTimeUtils.getDateInterpretedAsLocalTime before storing. This class
 * calls no handler itself, and callers read getDateRangeMap once the response has been handled.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.coaching.DateRange;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDatesForTrainingClass extends Request{

    private static final String TAG = "GetDatesForTrainingClass";
    private static final String OPERATION_URI = "/deviceApi/getDatesForTrainingClass";

    private List<Long> trainingClassIdList;
    private Date startDate;
    /**
     * Created empty in the constructor and only appended to, so it is never null; a second
     * response adds to the earlier entries rather than replacing them.
     */
    private Map<Long, List<DateRange>> dateRangeMap;

    public GetDatesForTrainingClass(final Context contextIn, final ResponseHandler responseHandlerIn, final List<Long> trainingClassIdListIn, Date startDateIn) {
        super(contextIn, responseHandlerIn);

        this.trainingClassIdList = trainingClassIdListIn;
        this.startDate = startDateIn;
        this.dateRangeMap = new HashMap<>();
    }

    public GetDatesForTrainingClass(final Context contextIn, final List<Long> trainingClassIdListIn, Date startDateIn) {
        this(contextIn, null, trainingClassIdListIn, startDateIn);
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        final Map<String, String> parameters = super.getEntityParameters();

        // An empty id list gives "[]", and ids are written as plain numbers, for example [3,7].
        final JSONArray jsonArray = new JSONArray(this.trainingClassIdList);

        parameters.put("trainingClassIds", jsonArray.toString());
        // startDate must be non-null; it is sent as a decimal count of milliseconds.
        parameters.put("startDate",  String.valueOf(startDate.getTime()));
        return parameters;
    }

    @Override
    public void handleSerializedResponse(final WebServiceResult webServiceResultIn, final JSONObject serializedResponseIn) {
        super.handleSerializedResponse(webServiceResultIn, serializedResponseIn);

        if(WebServiceResult.Success == webServiceResultIn && null != serializedResponseIn) {
            try {
                final JSONArray datesForTrainingSession = serializedResponseIn.getJSONArray("datesForTrainingClass");
                for(int i = 0; i < datesForTrainingSession.length(); i++) {
                    final JSONObject jsonObject = datesForTrainingSession.getJSONObject(i);

                    final long trainingSessionId = jsonObject.getLong("trainingClassId");
                    List<DateRange> dateRangeList;
                    // Entries that share an id collect into one list in response order; for
                    // example, ids 5, 9, 5 give two ranges under 5 and one under 9.
                    if(!dateRangeMap.containsKey(trainingSessionId)) {
                        dateRangeList = new ArrayList<DateRange>();
                        dateRangeMap.put(trainingSessionId, dateRangeList);
                    }else {
                        dateRangeList = dateRangeMap.get(trainingSessionId);
                    }
                    final DateRange dateRange = new DateRange();
                    dateRange.setStartDate(DateTimeUtils.getDateInterpretedAsLocalTime(new Date(jsonObject.getLong("startDate"))));
                    dateRange.setEndDate(DateTimeUtils.getDateInterpretedAsLocalTime(new Date(jsonObject.getLong("endDate"))));

                    dateRangeList.add(dateRange);
                }
            } catch (final JSONException e) {
                // A malformed entry stops parsing, but ranges added before it stay in the map.
                LogUtil.w(TAG, "Could not deserialize response", e);
            }
        }
    }

    /**
     * Returns the live map held by this request, not a copy.
     */
    public Map<Long, List<DateRange>> getDateRangeMap() {
        return dateRangeMap;
    }
}
