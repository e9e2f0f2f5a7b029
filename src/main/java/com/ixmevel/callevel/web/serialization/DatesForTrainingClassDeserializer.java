/*
 * Gson deserializer that turns a response holding a datesForTrainingClass array into a
 * DatesForTrainingClassResult, grouping each entry's start and end timestamps under its
 * trainingClassId. The grouped map is stored on the result before the base class's
 * finishDeserialization reads the rest of the root object.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.coaching.DateRange;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.web.DatesForTrainingClassResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatesForTrainingClassDeserializer implements JsonDeserializer<DatesForTrainingClassResult> {
    /**
     * Deserialize the dates for training classes response, grouping the date ranges by training class id.
     */
    @Override
    public DatesForTrainingClassResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DatesForTrainingClassResult datesForTrainingClassResult
            = new DatesForTrainingClassResult();

        Map<Long, List<DateRange>> datesForTrainingClassesMap = new HashMap<>();

        JsonObject root = json.getAsJsonObject();
        JsonArray datesForTrainingClassArray = root.getAsJsonArray("datesForTrainingClass");
        // Each element needs trainingClassId, startDate and endDate. A missing array or field
        // makes this loop throw rather than skip the entry, and an empty array leaves the map
        // empty.
        for(int i = 0; i < datesForTrainingClassArray.size(); ++i) {
            JsonObject dateForTrainingClass = datesForTrainingClassArray.get(i)
                    .getAsJsonObject();
            final long trainingClassId = dateForTrainingClass.get("trainingClassId")
                    .getAsLong();

            List<DateRange> dateRangeList;
            // Entries that share an id append to one list in array order. For example, ids 7, 3, 7
            // produce {7: [first, third], 3: [second]}.
            if (!datesForTrainingClassesMap.containsKey(trainingClassId)) {
                dateRangeList = new ArrayList<>();
                datesForTrainingClassesMap.put(trainingClassId, dateRangeList);
            } else {
                dateRangeList = datesForTrainingClassesMap.get(trainingClassId);
            }
            DateRange dateRange = new DateRange();
            // Timestamps are read as long millisecond values for java.util.Date, then passed
            // through DateTimeUtils.getDateInterpretedAsLocalTime before being stored.
            dateRange.setStartDate(DateTimeUtils.getDateInterpretedAsLocalTime(new Date(dateForTrainingClass.get("startDate").getAsLong())));
            dateRange.setEndDate(DateTimeUtils.getDateInterpretedAsLocalTime(new Date(dateForTrainingClass.get("endDate").getAsLong())));
            dateRangeList.add(dateRange);
        }

        datesForTrainingClassResult.setDateRangeMap(datesForTrainingClassesMap);

        // finish off deserialization for the base class
        datesForTrainingClassResult.finishDeserialization(root);

        return datesForTrainingClassResult;
    }
}
