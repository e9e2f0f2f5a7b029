/*
 * A section header row in the follow list. It holds a string resource id for its text and an id,
 * and always reports the section view type.
 */
package com.ixmevel.callevel.profile.followlist.adapter;

import com.ixmevel.callevel.pro.R;

public final class SectionRecyclerItem extends FollowItem {
    private final int textId;
    private final long id;

    public SectionRecyclerItem(int textId, long id) {
        this.textId = textId;
        this.id = id;
    }

    public final int getTextId() {
        return this.textId;
    }

    public final long getId() {
        return this.id;
    }

    /**
     * The adapter's item id is the same value that getId returns.
     */
    protected long getItemId() {
        return this.id;
    }

    protected int getItemViewType() {
        return R.id.view_type_section;
    }
}
