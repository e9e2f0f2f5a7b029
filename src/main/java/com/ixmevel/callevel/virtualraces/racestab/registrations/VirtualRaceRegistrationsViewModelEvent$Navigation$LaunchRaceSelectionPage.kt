package com.ixmevel.callevel.virtualraces.racestab.registrations
