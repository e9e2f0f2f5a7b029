/*
 * Declares an abstract AsyncTask subtype with the same three type parameters and no members of its
 * own.
 */
package com.ralrevio.common.threading;

import android.os.AsyncTask;

public abstract class AsyncTaskContext<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	
}
