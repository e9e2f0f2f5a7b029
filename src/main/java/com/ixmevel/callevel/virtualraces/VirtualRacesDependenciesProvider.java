/*
 * Gives access to the virtual race registration processor.
 */
package com.ixmevel.callevel.virtualraces;

import com.ixmevel.callevel.virtualraces.registration.VirtualRaceRegistrationProcessor;

public interface VirtualRacesDependenciesProvider {

    VirtualRaceRegistrationProcessor getRegistrationProcessor();
}
