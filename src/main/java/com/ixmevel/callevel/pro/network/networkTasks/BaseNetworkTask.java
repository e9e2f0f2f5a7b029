/*
 * Base for network tasks that must not run unauthenticated: execute checks the client first and
 * emits an InvalidCredentialsException error instead of calling executeTask, which subclasses
 * implement with the actual request.
 */
package com.ixmevel.callevel.pro.network.networkTasks;

import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.pro.Task;
import com.ixmevel.callevel.pro.network.WebClient;

import io.reactivex.Observable;

public abstract class BaseNetworkTask<T> implements Task<T> {

    final WebClient webClient;

    BaseNetworkTask(final WebClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public Observable<T> execute() {

        return !webClient.isAuthenticated() ? Observable.error(new InvalidCredentialsException("Invalid credentials")) : executeTask();
    }

    abstract Observable<T> executeTask();
}
