/*
 * Shows a profile picture, name, comment text and date. The one-argument constructor only inflates
 * and finds the views, for code that fills them through the setters. The XML constructor also
 * seeds all four views from the CommentCell styleable. Both inflate the same comment_cell layout
 * into this view, and every setter writes to a view found there.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.extensions.ComponentExtensionsKt;

public class CommentCell extends LinearLayout {
    private static final String TAG = "CommentCell";

    private ImageView profileImage;
    private TextView nameView;
    private TextView commentView;
    private TextView dateView;

    public CommentCell(Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = layoutInflater.inflate(R.layout.comment_cell, this);

        profileImage = layoutView.findViewById(R.id.profilePicture);
        nameView = layoutView.findViewById(R.id.nameView);
        commentView = layoutView.findViewById(R.id.commentView);
        dateView = layoutView.findViewById(R.id.dateView);
        // Only this constructor sets the foundationLightest background; the XML constructor leaves
        // the background as the layout and attributes give it.
        layoutView.setBackgroundResource(R.color.foundationLightest);
    }

    public CommentCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Load attributes
        final TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CommentCell, 0, 0);

        //Load values for attributes
        Drawable profilePicture;
        String name;
        String comment;
        String date;
        // Values are read by styleable index, and the array is recycled in finally before any view
        // exists. Absent attributes yield null text and no drawable.
        try {
            profilePicture = array.getDrawable(2);
            name = array.getString(3);
            comment = array.getString(0);
            date = array.getString(1);
        } finally {
            array.recycle();
        }

        //Load view
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation must come after the attribute reads and before the lookups, because the found
        // views receive the values read above.
        View layoutView = layoutInflater.inflate(R.layout.comment_cell, this);

        profileImage = layoutView.findViewById(R.id.profilePicture);
        profileImage.setImageDrawable(profilePicture);

        nameView = layoutView.findViewById(R.id.nameView);
        nameView.setText(name);

        commentView = layoutView.findViewById(R.id.commentView);
        commentView.setText(comment);

        dateView = layoutView.findViewById(R.id.dateView);
        dateView.setText(date);
    }

    public void setCommentText(CharSequence commentText) {
        this.commentView.setText(commentText);
    }

    public void setDateText(CharSequence dateText) {
        this.dateView.setText(dateText);
    }

    public void setNameText(CharSequence nameText) {
        this.nameView.setText(nameText);
    }
    
    /**
     * Loads from a URL into the rounded picture with ic_chat_avatar as the fallback, replacing any
     * drawable set from XML.
     */
    public void setProfileImage(String imageUrl) {
        ComponentExtensionsKt.loadRoundedImage(this.profileImage, imageUrl, R.drawable.ic_chat_avatar);
    }
}
