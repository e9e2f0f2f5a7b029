/*
 * Binds the views of the friend activity summary layout: a ConstraintLayout holding chart, splits
 * and steps action cells, a comments container, a header, five divider views and three included
 * cells wrapped in their own bindings. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already inflated root to bind, and both paths end in bind. bind
 * looks up every required child once and stores it in a public final field. After construction the
 * binding holds no other state, so its fields can be read at any time without further lookups.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.HeaderCell;

public final class FriendActivitySummaryCellLayoutBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and reached only through getRoot; bind casts the
     * view it receives to ConstraintLayout, so any other root type fails there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ActionCell chartsCell;

    @NonNull
    public final LinearLayout commentsCell;

    @NonNull
    public final View dividerLikeCell;

    @NonNull
    public final View dividerNotesCell;

    @NonNull
    public final View dividerSplitsCell;

    @NonNull
    public final View dividerStepsCell;

    @NonNull
    public final View dividerTagsCell;

    /**
     * Unlike the plain view fields, this field, likeCell and tagsCell hold bindings built by
     * calling the included layout's own bind on the found child, so their inner views are reached
     * through them.
     */
    @NonNull
    public final NotesCellBinding friendNotesCell;

    @NonNull
    public final LikeCellBinding likeCell;

    @NonNull
    public final HeaderCell moreInfoHeader;

    @NonNull
    public final ActionCell splitsCell;

    @NonNull
    public final ActionCell stepsCell;

    @NonNull
    public final TagsCellBinding tagsCell;

    /**
     * Private, so bind is the only way to build one; it stores views that bind has already checked
     * and does no lookup of its own.
     */
    private FriendActivitySummaryCellLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ActionCell chartsCell, @NonNull LinearLayout commentsCell,
            @NonNull View dividerLikeCell, @NonNull View dividerNotesCell,
            @NonNull View dividerSplitsCell, @NonNull View dividerStepsCell,
            @NonNull View dividerTagsCell, @NonNull NotesCellBinding friendNotesCell,
            @NonNull LikeCellBinding likeCell, @NonNull HeaderCell moreInfoHeader,
            @NonNull ActionCell splitsCell, @NonNull ActionCell stepsCell,
            @NonNull TagsCellBinding tagsCell) {
        this.rootView = rootView;
        this.chartsCell = chartsCell;
        this.commentsCell = commentsCell;
        this.dividerLikeCell = dividerLikeCell;
        this.dividerNotesCell = dividerNotesCell;
        this.dividerSplitsCell = dividerSplitsCell;
        this.dividerStepsCell = dividerStepsCell;
        this.dividerTagsCell = dividerTagsCell;
        this.friendNotesCell = friendNotesCell;
        this.likeCell = likeCell;
        this.moreInfoHeader = moreInfoHeader;
        this.splitsCell = splitsCell;
        this.stepsCell = stepsCell;
        this.tagsCell = tagsCell;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FriendActivitySummaryCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into layout parameters,
        // and the root stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FriendActivitySummaryCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout parameters;
        // attaching is done separately below, which keeps root pointing at the inflated layout
        // rather than at the parent.
        View root = inflater.inflate(R.layout.friend_activity_summary_cell_layout, parent, false);
        // When attachToParent is true the parent must be non-null, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FriendActivitySummaryCellLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Every failed lookup breaks out of this labelled block and skips the return; the label
        // and the String declared after it share a name, which Java allows because labels live in
        // their own namespace.
        missingId: {
            id = R.id.chartsCell;
            ActionCell chartsCell = ViewBindings.findChildViewById(rootView, id);
            if (chartsCell == null) {
                break missingId;
            }

            id = R.id.commentsCell;
            LinearLayout commentsCell = ViewBindings.findChildViewById(rootView, id);
            if (commentsCell == null) {
                break missingId;
            }

            id = R.id.dividerLikeCell;
            View dividerLikeCell = ViewBindings.findChildViewById(rootView, id);
            if (dividerLikeCell == null) {
                break missingId;
            }

            id = R.id.dividerNotesCell;
            View dividerNotesCell = ViewBindings.findChildViewById(rootView, id);
            if (dividerNotesCell == null) {
                break missingId;
            }

            id = R.id.dividerSplitsCell;
            View dividerSplitsCell = ViewBindings.findChildViewById(rootView, id);
            if (dividerSplitsCell == null) {
                break missingId;
            }

            id = R.id.dividerStepsCell;
            View dividerStepsCell = ViewBindings.findChildViewById(rootView, id);
            if (dividerStepsCell == null) {
                break missingId;
            }

            id = R.id.dividerTagsCell;
            View dividerTagsCell = ViewBindings.findChildViewById(rootView, id);
            if (dividerTagsCell == null) {
                break missingId;
            }

            id = R.id.friendNotesCell;
            View friendNotesCell = ViewBindings.findChildViewById(rootView, id);
            if (friendNotesCell == null) {
                break missingId;
            }
            // NotesCellBinding.bind may itself throw for a view missing inside the included
            // layout, so an error here can name an id that this class never looks up.
            NotesCellBinding binding_friendNotesCell = NotesCellBinding.bind(friendNotesCell);

            id = R.id.likeCell;
            View likeCell = ViewBindings.findChildViewById(rootView, id);
            if (likeCell == null) {
                break missingId;
            }
            LikeCellBinding binding_likeCell = LikeCellBinding.bind(likeCell);

            id = R.id.moreInfoHeader;
            HeaderCell moreInfoHeader = ViewBindings.findChildViewById(rootView, id);
            if (moreInfoHeader == null) {
                break missingId;
            }

            id = R.id.splitsCell;
            ActionCell splitsCell = ViewBindings.findChildViewById(rootView, id);
            if (splitsCell == null) {
                break missingId;
            }

            id = R.id.stepsCell;
            ActionCell stepsCell = ViewBindings.findChildViewById(rootView, id);
            if (stepsCell == null) {
                break missingId;
            }

            id = R.id.tagsCell;
            View tagsCell = ViewBindings.findChildViewById(rootView, id);
            if (tagsCell == null) {
                break missingId;
            }
            TagsCellBinding binding_tagsCell = TagsCellBinding.bind(tagsCell);

            // Reached only when all thirteen lookups succeed; the cast of rootView happens last,
            // so a wrong root type surfaces as a ClassCastException and not as a missing-view
            // message.
            return new FriendActivitySummaryCellLayoutBinding((ConstraintLayout) rootView,
                    chartsCell, commentsCell, dividerLikeCell, dividerNotesCell, dividerSplitsCell,
                    dividerStepsCell, dividerTagsCell, binding_friendNotesCell, binding_likeCell,
                    moreInfoHeader, splitsCell, stepsCell, binding_tagsCell);
        }
        // id still holds the value for the lookup that came back null, because each id is assigned
        // just before its lookup; for example, if likeCell and tagsCell were both absent, likeCell
        // is checked first and getResourceName yields a name of the form package:id/likeCell.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
