/*
 * Requests the comments of one feed item and reports them to a handler supplied by the caller. The
 * caller sets the feed item id before the parameters are built, and that id goes into the
 * parameter map with a fixed medium avatar size. On a successful result with a body, the
 * "comments" array is read entry by entry. The handler is then called with the result code and
 * this request's list, whatever the outcome.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.model.feed.Comment;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetComments extends Request
{
    private static final String TAG = "GetComments";
    private static final String OPERATION_URI = "/deviceApi/getComments";
    /**
     * Kept as the narrower ResponseHandler type so handleSerializedResponse can call it without a
     * cast. The same object is also passed to the base request.
     */
    private final ResponseHandler responseHandler;
    private String feedItemId;
    private List<Comment> commentsList;

    public GetComments(Context context, ResponseHandler responseHandler)
    {
        super(context, responseHandler);
        this.responseHandler = responseHandler;
        this.commentsList = new ArrayList<>();
    }

    @Override
    public String getOperationUri()
    {
        return OPERATION_URI;
    }
  
    public void setFeedItemId(String feedItemId)
    {
        this.feedItemId = feedItemId;
    }
  
    public List<Comment> getCommentsList()
    {
        // Callers get a read-only view, so only this request can change the backing list.
        return Collections.unmodifiableList(commentsList);
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse)
    {
        super.handleSerializedResponse(webServiceResult, serializedResponse);
  
        LogUtil.d(TAG, "Processing web service response -> " + serializedResponse);
        if(serializedResponse != null && WebServiceResult.Success.equals(webServiceResult))
        {
            JSONArray commentsJsonArray = null;
            try
            {
                // getJSONArray throws if the key is missing or is not an array. That is logged and
                // leaves the array null, so the loop below is skipped.
                commentsJsonArray = serializedResponse.getJSONArray("comments");
            }
            catch(JSONException jsone)
            {
                LogUtil.w(TAG, "Unable to read serialized comments: " + serializedResponse, jsone);
            }
      
            if(commentsJsonArray != null)
            {
                for(int i=0; i < commentsJsonArray.length(); i++)
                {
                    try
                    {
                        commentsJsonArray.getJSONObject(i);
              
                        //TODO: create a real Comment for comments json object
                    }
                    catch(JSONException jsone)
                    {
                        LogUtil.w(TAG, "Unable to parse JSON string.", jsone);
                    }
                }
            }
        }
  
        // Runs for every result, including failures and a null body, so responseHandler must be
        // non-null or this throws.
        responseHandler.handleResponse(webServiceResult, commentsList);
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException
    {
        Map<String, String> parameters = super.getEntityParameters();
        // String.valueOf turns an unset id into the text "null" rather than failing, so
        // setFeedItemId has to be called before the parameters are built.
        parameters.put("feedItemId", String.valueOf(feedItemId));
        parameters.put("avatarSize", "MEDIUM");
        return parameters;
    }

    public interface ResponseHandler extends Request.ResponseHandler
    {
        void handleResponse(WebServiceResult webServiceResult, List<Comment> commentList);
    }
}
