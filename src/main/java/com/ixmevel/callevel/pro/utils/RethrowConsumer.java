/*
 * Error consumer that rethrows each Throwable wrapped in an unchecked RuntimeException.
 */
package com.ixmevel.callevel.pro.utils;

import io.reactivex.functions.Consumer;

public class RethrowConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) throws Exception {
        throw new RuntimeException(throwable);
    }
}
