/*
 * Loads a URL given a host list, emitting WebViewEvent values as an Observable.
 */
package com.ixmevel.callevel;

import io.reactivex.Observable;

import java.util.List;

public interface WebViewHandler {

    public Observable<WebViewEvent> load(String loginUrl, List<String> validHostList);

}
