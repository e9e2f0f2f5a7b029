/*
 * An empty class that only nests one empty annotation type, like the Ant variant.
 */
package com.ralrevio.connector.conn.stacks.ant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ANTDeviceTypeShim {

    /**
     * Source-only retention, so the annotation is never visible through reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ANTDeviceTypeShimEnum {}
}
