/*
 * Challenge progress cell that uses the leader layout and then fills its subviews through the base
 * class's populateComponentSubviews.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixmevel.callevel.pro.R;

public class ChallengeProgressCellLeader extends ChallengeProgressCell {

	public ChallengeProgressCellLeader(Context context, AttributeSet attrs){
		super(context, attrs);
		
		populateComponentSubviews(attrs, context);
	}
	
	public View inflateComponentView(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		// Attaches the leader layout to this cell and returns the cell itself.
		return inflater.inflate(R.layout.challenge_progress_cell_leader, this);
	}
}
