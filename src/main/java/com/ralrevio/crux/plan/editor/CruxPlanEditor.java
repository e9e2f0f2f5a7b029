/*
 * Wraps a native plan editor. It loads a plan file by name and can expand it into graph points
 * kept on the Java side. All work goes through the native handle created in the constructor and
 * released through onDestroyCppObj.
 */
package com.ralrevio.crux.plan.editor;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.plan.CruxPlanGraphPoint;

@SuppressWarnings("unused")
public class CruxPlanEditor extends CruxObject {
    private static final Logger L = new Logger("CruxPlanEditor");

    private static final ReadOnlyArray<CruxPlanStreamEditor> EMPTY_STREAMS = new ReadOnlyArray<>();

    /**
     * Holds the points from the latest successful explode; it is cleared just before each native
     * fetch.
     */
    private final Array<CruxPlanGraphPoint> mGraphPoints = new Array<>();

    public CruxPlanEditor() {
        initCppObj(create_cpp_obj());
    }

    @Override
    protected Logger L() {
        return L;
    }

    public boolean load(String filename) {
        return load(mCppObj, filename);
    }

    public boolean explode() {
        // When the native explode fails, the method returns before clearing, so points from an
        // earlier call stay in place.
        if (!explode(mCppObj)) return false;

        mGraphPoints.clear();
        get_exploded_graph_points(mCppObj);

        return true;
    }

    @Override
    protected void onDestroyCppObj(long obj) {
        destroy_cpp_obj(obj);
    }

    private native long create_cpp_obj();

    private native void destroy_cpp_obj(long obj);

    private native boolean load(long obj, String filename);

    private native boolean explode(long obj);

    private native void get_exploded_graph_points(long obj);
}
