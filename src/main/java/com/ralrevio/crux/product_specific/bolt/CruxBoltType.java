/*
 * Four device kinds; values() and ordinal() follow declaration order, with ELEMNT first at 0.
 */
package com.ralrevio.crux.product_specific.bolt;

public enum CruxBoltType {
    ELEMNT, MINI, BOLT, RIVAL;
}
