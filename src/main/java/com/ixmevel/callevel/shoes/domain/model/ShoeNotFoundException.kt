/*
 * Message-less singleton exception; one shared instance serves every throw.
 */
package com.ixmevel.callevel.shoes.domain.model

object ShoeNotFoundException : Exception()
