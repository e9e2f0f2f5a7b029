package com.ixmevel.callevel.io.sync;

import android.content.Context;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.io.LongRunningIORateLimiter;
import com.ixmevel.callevel.goals.model.Goal;

import java.io.IOException;

/**
 * The delete goal task is responsible for deleting the goal from the server.
 */
public class DeleteGoalTask extends BaseLongRunningIOTask {

    private final Goal goal;

    public DeleteGoalTask(Goal goal) {
      this.goal = goal;
    }

    @Override
    protected CompletedStatus doInBackground(Context context) {
        WebServiceResponse response;
        try {
            // An IOException or an empty body becomes a ConnectionError response, so the code below
            // always has a response to read.
            response = WebServiceFactory.INSTANCE.getRKWebService(context).deleteGoal(goal.getUuid().toString()).execute().body();
        } catch (IOException e) {
            //Just use the non success result.
            response = new WebServiceResponse();
            response.setResultCode(WebServiceResult.ConnectionError.getResultCode());
        }
        if (response == null) {
            response = new WebServiceResponse();
            response.setResultCode(WebServiceResult.ConnectionError.getResultCode());
        }
        WebServiceResult result = response.getWebServiceResult();
        // The result name goes into the broadcast extras on success and on failure alike.
        extrasForCompletedBroadcast.putString("webServiceResult", result.name());
        if (result != WebServiceResult.Success)
            return CompletedStatus.FAILED;
        else {
            // GoalPullSync's rate limit is cleared only after the server confirms the delete.
            LongRunningIORateLimiter.getInstance().resetRateLimitForTask(GoalPullSync.class);
            return CompletedStatus.COMPLETED;
        }
    }
}
