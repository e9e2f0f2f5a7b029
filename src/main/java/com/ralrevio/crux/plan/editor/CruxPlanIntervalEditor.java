/*
 * Java wrapper for a native interval editor. Here it only supplies its logger and releases the
 * native object through onDestroyCppObj; the CruxObject base class handles the handle.
 */
package com.ralrevio.crux.plan.editor;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.crux.CruxObject;

@SuppressWarnings("unused")
public class CruxPlanIntervalEditor extends CruxObject {
    private static final Logger L = new Logger("CruxPlanIntervalEditor");

    private static final ReadOnlyArray<CruxPlanIntervalEditor> EMPTY_INTERVALS = new ReadOnlyArray<>();

    @Override
    protected Logger L() {
        return L;
    }

    @Override
    protected void onDestroyCppObj(long obj) {
        // Called by the CruxObject base class with the handle to free; this class never creates
        // that handle itself.
        destroy_cpp_obj(obj);
    }

    private native void destroy_cpp_obj(long obj);

}
