/*
 * Sealed root of the reference variants, so a when over its subtypes can cover them all without an
 * else branch.
 */
package com.ixmevel.callevel.runningGroups.domain.references

sealed class RunningGroupReference {
}
