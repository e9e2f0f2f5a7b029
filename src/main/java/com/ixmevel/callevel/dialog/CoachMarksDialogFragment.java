/*
 * Shows a small frameless dialog holding one line of hint text beside a view that the parent
 * supplies. The parent must implement CoachMarksLayoutListener: onAttach fetches it, and
 * onCreateView later asks it for the source view and the list of directions. The text travels
 * through the arguments written by newInstance and read in onCreate. Placement happens in two
 * parts: the directions become RelativeLayout rules at once, while the window moves to the
 * source's screen position only on the source's next layout pass, through a one-shot listener that
 * onDestroyView removes if it never fired.
 */
package com.ixmevel.callevel.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.util.FragmentUtils;

import java.util.List;

public class CoachMarksDialogFragment extends BaseDialogFragment
{
    /**
     * Argument key under which newInstance stores the hint text and onCreate reads it back.
     */
    private static final String COACH_MARK_TEXT = "coachMarkText";

    private LinearLayout layoutBackground;
    private RelativeLayout triangleLayout;
    private TextView coachMarkTextView;
    private String coachMarkText;
    private CoachMarksLayoutListener listener;
    private View source;
    private List<Direction> placements;
    /**
     * Kept so onDestroyView can unregister a listener that never fired; it is set back to null
     * once the listener has run or been removed, which is how onDestroyView knows whether removal
     * is still needed.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    /**
     * The text goes into the arguments bundle rather than a field, so onCreate can read it again
     * when the framework recreates the fragment.
     */
    public static CoachMarksDialogFragment newInstance(String string)
    {
        CoachMarksDialogFragment fragment = new CoachMarksDialogFragment();

        Bundle args = new Bundle();
        args.putString(COACH_MARK_TEXT, string);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Enum that is used to place the triangle.
     */
    public static enum Direction
    {
        /**
         * Each value maps to one RelativeLayout rule in setupTrianglePosition; LEFTSIDE and
         * RIGHTSIDE also rotate the triangle layout by 90 and 270 degrees.
         */
        LEFT, RIGHT, TOP, BOTTOM, LEFTSIDE, RIGHTSIDE
    }

    /**
     * Both methods are called only from onCreateView, so the values the parent returns when the
     * view is built are the ones used.
     */
    public interface CoachMarksLayoutListener
    {
        View getSourceView();
        List<Direction> getDirections();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // A null result fails attachment here with an exception, before onCreateView would
        // dereference listener.
        listener = FragmentUtils.getParent(this, CoachMarksLayoutListener.class);
        if(listener == null)
        {
            throw new InvalidFragmentParentException(CoachMarksDialogFragment.class, CoachMarksLayoutListener.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the inflater does not apply layout params declared on
        // the root element.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_coach_marks, null);

        layoutBackground = (LinearLayout)view.findViewById(R.id.fragment_dialog_coach_marks_background_layout);
        triangleLayout  = (RelativeLayout)view.findViewById(R.id.fragment_dialog_coach_marks_triangle_layout);
        coachMarkTextView = (TextView) view.findViewById(R.id.fragment_dialog_coach_marks_text);
        // onCreate runs before onCreateView, so the text is already read; it is the empty string
        // when there were no arguments.
        coachMarkTextView.setText(coachMarkText);

        // A tap anywhere on the content dismisses, just as a touch outside the window cancels, as
        // set below.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });

        // setPosition only registers a layout listener, so the window moves later;
        // setupTrianglePosition applies the direction rules now.
        setPosition();
        setupTrianglePosition();

        // A transparent window background with no dimming means only the hint bubble is drawn over
        // the screen behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getDialog().setCanceledOnTouchOutside(true);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_FRAME, R.style.RegistrationDialog);

        Bundle args = getArguments();
        if(args != null)
        {
            coachMarkText = args.getString(COACH_MARK_TEXT);
        }
        else
        {
            coachMarkText = "";
        }
    }

    /**
     * Builds one set of params and adds a rule for every direction in the list, so directions
     * combine; for example [TOP, LEFT] gives BELOW plus ALIGN_LEFT, both anchored to the triangle
     * layout's id. The params are applied to the background layout even when the list is null,
     * leaving it wrap-content with no rules.
     */
    private void setupTrianglePosition()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int alignId;

        placements = listener.getDirections();
        if(placements != null)
        {
            for(Direction direction : placements)
            {
                alignId = 3;

                switch(direction)
                {
                    case TOP:
                        alignId = RelativeLayout.BELOW;
                        break;
                    case BOTTOM:
                        alignId = RelativeLayout.ABOVE;
                        break;
                    case LEFT:
                        alignId = RelativeLayout.ALIGN_LEFT;
                        break;
                    case RIGHT:
                        alignId = RelativeLayout.ALIGN_RIGHT;
                        break;
                    case LEFTSIDE:
                        alignId = RelativeLayout.LEFT_OF;
                        triangleLayout.setRotation(90);
                        break;
                    case RIGHTSIDE:
                        alignId = RelativeLayout.RIGHT_OF;
                        triangleLayout.setRotation(270);
                        break;
                }
                params.addRule(alignId, R.id.fragment_dialog_coach_marks_triangle_layout);
            }
        }
        layoutBackground.setLayoutParams(params);
   }

    /**
     * If there is a source view, this waits for its next layout pass before reading its position,
     * because getLocationOnScreen is only meaningful once the view is laid out. With a null source
     * the dialog keeps its default window placement.
     */
    private void setPosition()
    {
        source = listener.getSourceView();

        if(source != null)
        {
            layoutChangeListener = new View.OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                {
                    // Unregisters itself first, so the window is moved only once, on the first
                    // layout change after registration.
                    source.removeOnLayoutChangeListener(this);
                    layoutChangeListener = null;
                    // The dialog may be gone by the time the layout happens; then there is no
                    // window to move.
                    if(getDialog() == null)
                    {
                        return;
                    }

                    int[] location = new int[2];
                    source.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];

                    Window mWindow = getDialog().getWindow();
                    // With top-left gravity, params.x and params.y are offsets from the screen's
                    // top-left, so the window's corner lands on the source's corner, raised by 25;
                    // a source at (40, 300) puts the window at (40, 275).
                    mWindow.setGravity(Gravity.LEFT | Gravity.TOP);
                    WindowManager.LayoutParams params = mWindow.getAttributes();
                    params.x = x;
                    params.y = y - 25;
                    mWindow.setAttributes(params);

                }
            };
            source.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void onDestroyView()
    {
        // Removes the listener only while it is still registered, meaning the source never laid
        // out while the view existed, so the callback cannot run after the view is destroyed.
        if(source != null && layoutChangeListener != null)
        {
            source.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = null;
        }
        super.onDestroyView();
    }
}
