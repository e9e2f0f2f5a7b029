/*
 * Empty marker type for targeting attributes such as the A/B test bucket.
 */
package com.ixmevel.callevel.ad.targetAttrs;

public interface TargetAttribute {
}
