/*
 * Shows a selectable list of shoes plus a final "none" row, and tracks which row is checked in
 * clickedId. The starting selection is the first shoe whose isActive() is non-zero, or "none" when
 * no shoe is active. Tapping an unchecked row changes clickedId, redraws every row and tells the
 * ShoeListener, while a shoe row's edit button reports that shoe's id. Both row types inflate the
 * same layout; the footer holder hides the shoe details and the edit button and shows the no-shoe
 * text instead.
 */
package com.ixmevel.callevel.shoes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.pro.R;

import java.util.List;

public class BrowseShoeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private List<Shoe> shoes;

    String clickedId; // shoe ID, or null for "none" option (required)

    ShoeListener shoeListener;

    public BrowseShoeAdapter(Context ctx, List<Shoe> shoes, ShoeListener listener) {
        context = ctx;
        this.shoes = shoes;
        shoeListener = listener;
        checkIfNoneChecked();
    }

    public void setDistanceUnits(Distance.DistanceUnits distanceUnits) {
    }

    private View buildCellView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout attributes on the row's XML root are not
        // applied.
        return inflater.inflate(R.layout.shoe_two_line_cell, null);
    }

    private RecyclerView.ViewHolder buildTwoLineCellView(ViewGroup parent) {
        View view = buildCellView(parent);
        return new ShoeViewHolder(view);
    }

    private RecyclerView.ViewHolder buildSingleCellView(ViewGroup parent) {
        View view = buildCellView(parent);
        ShoeViewFooter holder = new ShoeViewFooter(view);

        return holder;
    }

    private void checkIfNoneChecked() {
        // The scan stops at the first active shoe, so when several shoes are active the earliest
        // in list order is checked; an empty list leaves clickedId null.
        for(int i = 0; i < shoes.size(); i++) {
            Shoe shoe = shoes.get(i);

            //if active set to True
            if ( shoe.isActive() != 0) {
                clickedId = shoe.getShoeId();
                return;
            }
        }

        clickedId = null; // set to None
    }

    /**
     * The listener is called after the redraw and receives the new id, or null when the "none" row
     * was chosen.
     */
    private void setClickedId(String clickedId) {
        this.clickedId = clickedId;
        notifyDataSetChanged();

        if (shoeListener != null) {
            shoeListener.onShoeClicked(clickedId);
        }
    }

    /**
     * The selection is recomputed from the new list, so any earlier user choice is replaced by the
     * new list's active shoe.
     */
    public void setShoes(List<Shoe> shoes) {
        this.shoes = shoes;
        checkIfNoneChecked();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // add extra row for "none" option
        return shoes.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 shoes getItemCount() is 4, so only position 3 gets type 1 and all
        // other positions get the default type 0.
        if (position == getItemCount() - 1) {
            // last line is the "no shoe" view
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // last line is the one without a button
        if(viewType == 1) {
            return buildSingleCellView(parent);
        } else {
            return buildTwoLineCellView(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works for both view types because ShoeViewFooter extends ShoeViewHolder.
        ShoeViewHolder shoeHolder = (ShoeViewHolder) holder; // only one type

        // last position is obligatory "none" option
        int lastPosition = getItemCount() - 1;

        if (position == lastPosition) {
            // final "none" option
            shoeHolder.setContentText(context.getString(R.string.shoes_none));
            shoeHolder.setChecked(clickedId == null); // checked if none are checked

            shoeHolder.asView().setOnClickListener(v -> {
                // Tapping the already checked row does nothing, so the listener fires only on a
                // real change.
                if (clickedId != null) {
                    setClickedId(null);
                }
            });
        } else {
            // shoe list entry
            Shoe shoe = shoes.get(position);
            final String shoeId = shoe.getShoeId(); // final so that we can use it in listeners

            // equals is called on shoeId, so a null clickedId simply leaves this shoe row
            // unchecked.
            shoeHolder.setChecked(shoeId.equals(clickedId));
            shoeHolder.setContentText(shoe.getDistanceString(context));
            shoeHolder.setTitle(shoe.getTitleString());


            shoeHolder.asView().setOnClickListener(v -> {
                // go into "clicked" mode if ID not currently selected
                if (!shoeId.equals(clickedId)) {
                    setClickedId(shoeId);
                }
            });

            // Listeners are set again on every bind because holders are reused for other positions
            // and must capture the current shoeId.
            shoeHolder.getButton().setOnClickListener(v -> {
                if (shoeListener != null) {
                    shoeListener.onEditButtonClicked(shoeId);
                }
            });
        }
    }

    /**
     * A two-line view cell.
     */
    public static class ShoeViewHolder extends RecyclerView.ViewHolder {
        View parent; // to act as a click target
        TextView firstLineText;
        TextView secondLineText;
        ImageView checkBox;
        ImageButton editButton;

        public ShoeViewHolder(View v) {
            super(v);
            parent = v;
            firstLineText = (TextView) v.findViewById(R.id.shoe_first_line);
            secondLineText = (TextView) v.findViewById(R.id.shoe_second_line);
            checkBox = (ImageView) v.findViewById(R.id.check_shoe);
            editButton = (ImageButton) v.findViewById(R.id.edit_shoe_button);
        }

        public View asView() {
            return parent;
        }

        public View getButton() {
            return editButton;
        }

        /**
         * INVISIBLE rather than GONE keeps the row's layout the same whether or not it is checked.
         */
        public void setChecked(boolean checked) {
            checkBox.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }

        public void setContentText(String text) {
            secondLineText.setText(text);
        }

        public void setTitle(String text) {
            firstLineText.setText(text);
        }
    }

    /**
     * A one-text-line version of the above view cell, used for the "none" option
     */
    public static class ShoeViewFooter extends ShoeViewHolder {

        public ShoeViewFooter(View v) {
            super(v);

            // The base constructor has already looked up all the fields; here firstLineText is
            // repointed at the no_shoe view, and the details layout is made invisible but still
            // takes up space.
            editButton.setVisibility(View.GONE);

            firstLineText = (TextView) parent.findViewById(R.id.no_shoe);
            firstLineText.setVisibility(View.VISIBLE);
            parent.findViewById(R.id.shoe_details_layout).setVisibility(View.INVISIBLE);
        }
    }
}
