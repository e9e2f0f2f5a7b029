/*
 * Stateless singleton list item of HEADER type, compared by identity.
 */
package com.ixmevel.callevel.virtualraces.selection.races.adapter

object ActiveVirtualRaceHeader: VirtualRaceListItem(VirtualRaceListItemType.HEADER)
