/*
 * Wraps the list of running classes built by ClassListDeserializer; the list is stored and
 * returned as given, with no copy.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.classes.RunningClass;
import java.util.List;

public class ClassListResponse {
    private final List<RunningClass> classList;

    public ClassListResponse(final List<RunningClass> classList) {
        this.classList = classList;
    }

    public List<RunningClass> getClassList() {
        return classList;
    }
}
