package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.connector.capabilities.Capability;

/**
 * A fitness machine that takes sensor input; it carries no data of its own.
 */
public interface FESensorInput extends Capability {

}
