/*
 * Stateless singleton exception; every throw shares one instance and carries no message.
 */
package com.ixmevel.callevel.shoes.domain.model

object InvalidActivityTypeForShoe : Exception()
