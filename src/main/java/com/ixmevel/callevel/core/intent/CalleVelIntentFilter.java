package com.ixmevel.callevel.core.intent;

import android.content.IntentFilter;

/**
 * There are some places where we need to examine the intent action of an intent filter ultimately
 * built by us, so we need access to the action.  This wrapper can be used in those places to get the
 * intent action that was used to construct an intent filter, if previously provided.
 *
 */
public class CalleVelIntentFilter extends IntentFilter {
	private final String rkIntentAction;

	public CalleVelIntentFilter() {
		super();
		rkIntentAction = null;
		// Every constructor adds this category, so these filters only match intents that carry it,
		// such as CalleVelIntent.
		addCategory(CalleVelIntent.CATEGORY_CALLEVEL);
	}

	public CalleVelIntentFilter(String action) {
		super(action);
		rkIntentAction = action;
		addCategory(CalleVelIntent.CATEGORY_CALLEVEL);
	}
	 /**
     * Create a new IntentFilter, steal all the values (action, data, categories,
     * components) and other fields (mPriority) from a previous IntentFilter.
     *
     * @param o The original IntentFilter to copy.
     */
    public CalleVelIntentFilter(IntentFilter o) {
    	super(o);
    	// Actions copied from o are not recorded, so getRkIntentAction returns null for a copied
    	// filter.
    	rkIntentAction = null;
		addCategory(CalleVelIntent.CATEGORY_CALLEVEL);
    }
	
	public CalleVelIntentFilter(String action, String dataType) throws MalformedMimeTypeException {
		super(action, dataType);
		rkIntentAction = action;
    	addCategory(CalleVelIntent.CATEGORY_CALLEVEL);
	}

	/**
	 * Return the intent action that was used to create this intent filter
	 * @return The intent action that was used to create this intent filter or null if no intent action was used to construct it
	 */
	public String getRkIntentAction() {
		// Actions added later with addAction are not reflected here.
		return rkIntentAction;
	}

}
