/*
 * Looks up each widget of the announcement post screen layout by resource id and keeps them as
 * typed final fields, so screen code can reach views without its own lookups. Callers either
 * inflate the layout through inflate, which then calls bind, or hand an already inflated view tree
 * straight to bind. bind checks the ids one at a time in a fixed order and builds the object only
 * when every required view is found; otherwise it throws with the name of the first missing id.
 * The toolbar is not kept as a plain view but wrapped in its own nested binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Instances exist only through bind, since the constructor is private, so every field has passed
 * bind's null checks; all fields are final and keep pointing at the same views for the object's
 * lifetime.
 */
public final class ActivityAnnouncementPostPageBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
     * cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView announcementCommentButton;

    @NonNull
    public final TextView announcementCommentQuantity;

    @NonNull
    public final LinearLayout announcementLayout;

    @NonNull
    public final LinearLayoutCompat announcementLikeAndUnlikeButtons;

    @NonNull
    public final ImageView announcementLikeButton;

    @NonNull
    public final TextView announcementLikeQuantity;

    @NonNull
    public final TextView announcementMessage;

    @NonNull
    public final TextView announcementTitle;

    @NonNull
    public final ImageView announcementUnlikeButton;

    @NonNull
    public final TextView author;

    @NonNull
    public final TextView commentCount;

    @NonNull
    public final EditText commentEdittext;

    @NonNull
    public final TextView commentErrorCopy;

    @NonNull
    public final RecyclerView commentsRecyclerView;

    @NonNull
    public final ConstraintLayout copyLayout;

    @NonNull
    public final RecyclerView insertedCommentsRecyclerView;

    @NonNull
    public final ConstraintLayout layoutEdittext;

    @NonNull
    public final LinearLayout linksLayout;

    @NonNull
    public final ProgressBar loadingAnimation;

    @NonNull
    public final ShapeableImageView logoIv;

    @NonNull
    public final RecyclerView photoRecyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageView sendButton;

    @NonNull
    public final TextView time;

    /**
     * Holds a nested binding rather than a View, so the toolbar's own children are reached as
     * toolbar's fields instead of being listed here.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbar;

    /**
     * Only stores references; argument order must match the call at the end of bind exactly,
     * because several parameters share a type and swapping two TextViews would still compile.
     */
    private ActivityAnnouncementPostPageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView announcementCommentButton,
            @NonNull TextView announcementCommentQuantity,
            @NonNull LinearLayout announcementLayout,
            @NonNull LinearLayoutCompat announcementLikeAndUnlikeButtons,
            @NonNull ImageView announcementLikeButton,
            @NonNull TextView announcementLikeQuantity,
            @NonNull TextView announcementMessage,
            @NonNull TextView announcementTitle,
            @NonNull ImageView announcementUnlikeButton, @NonNull TextView author,
            @NonNull TextView commentCount, @NonNull EditText commentEdittext,
            @NonNull TextView commentErrorCopy, @NonNull RecyclerView commentsRecyclerView,
            @NonNull ConstraintLayout copyLayout,
            @NonNull RecyclerView insertedCommentsRecyclerView,
            @NonNull ConstraintLayout layoutEdittext, @NonNull LinearLayout linksLayout,
            @NonNull ProgressBar loadingAnimation, @NonNull ShapeableImageView logoIv,
            @NonNull RecyclerView photoRecyclerView, @NonNull NestedScrollView scrollView,
            @NonNull ImageView sendButton, @NonNull TextView time,
            @NonNull ToolbarLayoutBinding toolbar) {
        this.rootView = rootView;
        this.announcementCommentButton = announcementCommentButton;
        this.announcementCommentQuantity = announcementCommentQuantity;
        this.announcementLayout = announcementLayout;
        this.announcementLikeAndUnlikeButtons = announcementLikeAndUnlikeButtons;
        this.announcementLikeButton = announcementLikeButton;
        this.announcementLikeQuantity = announcementLikeQuantity;
        this.announcementMessage = announcementMessage;
        this.announcementTitle = announcementTitle;
        this.announcementUnlikeButton = announcementUnlikeButton;
        this.author = author;
        this.commentCount = commentCount;
        this.commentEdittext = commentEdittext;
        this.commentErrorCopy = commentErrorCopy;
        this.commentsRecyclerView = commentsRecyclerView;
        this.copyLayout = copyLayout;
        this.insertedCommentsRecyclerView = insertedCommentsRecyclerView;
        this.layoutEdittext = layoutEdittext;
        this.linksLayout = linksLayout;
        this.loadingAnimation = loadingAnimation;
        this.logoIv = logoIv;
        this.photoRecyclerView = photoRecyclerView;
        this.scrollView = scrollView;
        this.sendButton = sendButton;
        this.time = time;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout params from the XML are not resolved against
     * any container; suits an activity calling setContentView.
     */
    @NonNull
    public static ActivityAnnouncementPostPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required whenever attachToParent is true, because the view is then
     * added to it directly.
     */
    @NonNull
    public static ActivityAnnouncementPostPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false so the returned view is the layout's own root,
        // not the parent; parent is still passed so the root's layout params are built for that
        // container.
        View root = inflater.inflate(R.layout.activity_announcement_post_page, parent, false);
        if (attachToParent) {
            // Attaching by hand here, after inflation, keeps root pointing at the inflated layout,
            // which bind needs as its starting point.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up 26 views by id beneath rootView and throws NullPointerException if any is absent;
     * rootView itself must be a ConstraintLayout or the final cast fails with ClassCastException.
     */
    @NonNull
    public static ActivityAnnouncementPostPageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each failed lookup breaks out of this labeled block with id still set to the id being
        // searched, so the code after the block runs only on failure and knows which view was
        // missing.
        missingId: {
            id = R.id.announcement_comment_button;
            // findChildViewById searches the children of rootView for the id and returns null when
            // none matches, which is the signal tested on the next line.
            ImageView announcementCommentButton = ViewBindings.findChildViewById(rootView, id);
            if (announcementCommentButton == null) {
                break missingId;
            }

            id = R.id.announcement_comment_quantity;
            TextView announcementCommentQuantity = ViewBindings.findChildViewById(rootView, id);
            if (announcementCommentQuantity == null) {
                break missingId;
            }

            id = R.id.announcement_layout;
            LinearLayout announcementLayout = ViewBindings.findChildViewById(rootView, id);
            if (announcementLayout == null) {
                break missingId;
            }

            id = R.id.announcement_like_and_unlike_buttons;
            LinearLayoutCompat announcementLikeAndUnlikeButtons = ViewBindings.findChildViewById(rootView, id);
            if (announcementLikeAndUnlikeButtons == null) {
                break missingId;
            }

            id = R.id.announcement_like_button;
            ImageView announcementLikeButton = ViewBindings.findChildViewById(rootView, id);
            if (announcementLikeButton == null) {
                break missingId;
            }

            id = R.id.announcement_like_quantity;
            TextView announcementLikeQuantity = ViewBindings.findChildViewById(rootView, id);
            if (announcementLikeQuantity == null) {
                break missingId;
            }

            id = R.id.announcement_message;
            TextView announcementMessage = ViewBindings.findChildViewById(rootView, id);
            if (announcementMessage == null) {
                break missingId;
            }

            id = R.id.announcement_title;
            TextView announcementTitle = ViewBindings.findChildViewById(rootView, id);
            if (announcementTitle == null) {
                break missingId;
            }

            id = R.id.announcement_unlike_button;
            ImageView announcementUnlikeButton = ViewBindings.findChildViewById(rootView, id);
            if (announcementUnlikeButton == null) {
                break missingId;
            }

            id = R.id.author;
            TextView author = ViewBindings.findChildViewById(rootView, id);
            if (author == null) {
                break missingId;
            }

            id = R.id.comment_count;
            TextView commentCount = ViewBindings.findChildViewById(rootView, id);
            if (commentCount == null) {
                break missingId;
            }

            id = R.id.comment_edittext;
            EditText commentEdittext = ViewBindings.findChildViewById(rootView, id);
            if (commentEdittext == null) {
                break missingId;
            }

            id = R.id.comment_error_copy;
            TextView commentErrorCopy = ViewBindings.findChildViewById(rootView, id);
            if (commentErrorCopy == null) {
                break missingId;
            }

            id = R.id.comments_recycler_view;
            RecyclerView commentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (commentsRecyclerView == null) {
                break missingId;
            }

            id = R.id.copy_layout;
            ConstraintLayout copyLayout = ViewBindings.findChildViewById(rootView, id);
            if (copyLayout == null) {
                break missingId;
            }

            id = R.id.inserted_comments_recycler_view;
            RecyclerView insertedCommentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (insertedCommentsRecyclerView == null) {
                break missingId;
            }

            id = R.id.layout_edittext;
            ConstraintLayout layoutEdittext = ViewBindings.findChildViewById(rootView, id);
            if (layoutEdittext == null) {
                break missingId;
            }

            id = R.id.linksLayout;
            LinearLayout linksLayout = ViewBindings.findChildViewById(rootView, id);
            if (linksLayout == null) {
                break missingId;
            }

            id = R.id.loadingAnimation;
            ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.logo_iv;
            ShapeableImageView logoIv = ViewBindings.findChildViewById(rootView, id);
            if (logoIv == null) {
                break missingId;
            }

            id = R.id.photoRecyclerView;
            RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (photoRecyclerView == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.send_button;
            ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Looked up as a plain View because it is only passed on to the nested binding, not
            // stored directly.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Reached only after all 25 earlier lookups succeeded, so the nested toolbar binding
            // is created last.
            ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

            // The checks run in a fixed order, so the reported id is the earliest missing one: if
            // both comment_count and time are absent, the loop stops at comment_count and time is
            // never searched.
            return new ActivityAnnouncementPostPageBinding((ConstraintLayout) rootView,
                    announcementCommentButton, announcementCommentQuantity, announcementLayout,
                    announcementLikeAndUnlikeButtons, announcementLikeButton,
                    announcementLikeQuantity, announcementMessage, announcementTitle,
                    announcementUnlikeButton, author, commentCount, commentEdittext,
                    commentErrorCopy, commentsRecyclerView, copyLayout,
                    insertedCommentsRecyclerView, layoutEdittext, linksLayout, loadingAnimation,
                    logoIv, photoRecyclerView, scrollView, sendButton, time, binding_toolbar);
        }
        // getResourceName turns the numeric id back into its full resource name, of the form
        // package:id/entry, so the message names the missing view instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown rather than returning null, so callers that receive a
        // binding never need to null-check its fields; a layout variant lacking any listed view
        // fails here at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
