/*
 * onCreate fills three text views from intent extras and binds an empty list to the comments
 * ListView. onResume fetches only while that list is empty, so coming back after a successful load
 * does not fetch again. The result is validated, then on the main thread the spinner is hidden and
 * the comments go to handleResponse, which appends them and refreshes the adapter; fetch errors
 * are only logged.
 */
package com.ixmevel.callevel.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevel.callevel.RKDisplayUtils;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.api.responses.ActivitySummaryResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.friends.feed.domain.Comment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a feed item's source user, headline and sub text from intent extras. It then loads that
 * item's comments from the web into a list: the comments of the activity that the item shows, as
 * its summary (deviceApi/activitySummary) carries them (a feed item's id is its activity's uuid).
 */
public class CommentsActivity extends BaseActivity {
    private static final String TAG = "CommentsActivity";
    
    private ListView commentsListView;
    /**
     * The adapter is built over this same list, so addAll followed by notifyDataSetChanged is what
     * shows new rows. Its elements are the friends.feed.domain Comment type, which provides
     * getCommenter.
     */
    private List<Comment> commentsList;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_item_comments_layout);
        
        TextView sourceUserDisplayNameTextView = (TextView) findViewById(R.id.feedItemSourceUserDisplayName);
        String feedItemSourceUserDisplayName = getIntent().getStringExtra("feedItemSourceUserDisplayName");
        sourceUserDisplayNameTextView.setText(feedItemSourceUserDisplayName);
        
        TextView headlineTextView = (TextView) findViewById(R.id.feedItemHeadline);
        String feedItemHeadline = getIntent().getStringExtra("feedItemHeadline");
        headlineTextView.setText(feedItemHeadline);
        
        TextView subTextView = (TextView) findViewById(R.id.feedItemSubText);
        String feedItemSubText = getIntent().getStringExtra("feedItemSubText");
        subTextView.setText(feedItemSubText);

        commentsListView = (ListView) findViewById(R.id.commentsListView);
        commentsList = new ArrayList<Comment>();
        commentsListView.setAdapter(new CommentListAdapter(CommentsActivity.this, commentsList));
    }

    protected void onResume() {
        super.onResume();
        
        // The spinner shows only while there is nothing to display yet.
        setSupportProgressBarIndeterminateVisibility(commentsList.isEmpty());
        
        // An empty result leaves the list empty, so the next onResume asks again.
        if (commentsList.isEmpty()) {
            String feedItemId = getIntent().getStringExtra("feedItemId");
            // The validation step runs before the cast to ActivitySummaryResponse; a failed cast
            // reaches the error handler like any other error.
            autoDisposable.add(WebServiceFactory.getRKWebService(getApplicationContext())
                    .getActivitySummary(feedItemId, null, false, false)
                    .flatMap(WebServiceUtil.webResultValidationSingle())
                    .cast(ActivitySummaryResponse.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(summary -> {
                                setSupportProgressBarIndeterminateVisibility(false);
                                handleResponse(WebServiceResult.Success, summary.getComments());
                            },
                            e -> {
                                setSupportProgressBarIndeterminateVisibility(false);
                                LogUtil.e(TAG, "Unable to fetch the comments", e);
                            }));
        }
    }
    
    public void handleResponse(WebServiceResult response, List<Comment> results) {
        // A failed result, a null list or an empty list changes nothing; the call in onResume
        // always passes Success, so there the list contents decide.
        if (WebServiceResult.Success.equals(response) && results != null && !results.isEmpty()) {
            commentsList.addAll(results);
            
            // Called from the subscriber, this is already the main thread because of observeOn, so
            // runOnUiThread runs the refresh at once instead of posting it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CommentListAdapter) commentsListView.getAdapter()).notifyDataSetChanged();
                }
            });
        }
    }
    
    private class CommentListAdapter extends ArrayAdapter<Comment> {
        public CommentListAdapter(Context context, List<Comment> feedItems) {
            // getView inflates its own row layout, so this layout id is not used for list rows.
            super(context, R.layout.feed_item_comments_layout, feedItems);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for each position; convertView is not reused.
            View rowView = CommentsActivity.this.getLayoutInflater().inflate(R.layout.feed_item_comment_layout, parent, false);
            
            Comment comment = getItem(position);
            
            TextView sourceUserNameTextView = (TextView) rowView.findViewById(R.id.commentSourceUserName);
            // Each comment needs a non-null commenter, since its name is read with no check.
            sourceUserNameTextView.setText(comment.getCommenter().getName());
            
            TextView commentTextView = (TextView) rowView.findViewById(R.id.commentText);
            commentTextView.setText(comment.getText()); 
            
            TextView commentPostTimeTextView = (TextView) rowView.findViewById(R.id.commentPostTime);
            commentPostTimeTextView.setText(RKDisplayUtils.prettyDate(comment.getPostTime()));
            
            return rowView;
        }
                
    }
}
