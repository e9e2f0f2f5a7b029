package com.ixmevel.callevel.ui.extensions

import org.junit.Assert.assertEquals
import org.junit.Test

/** The line cut that the autosized cells count their lines with. */
class ComponentExtensionsTest {

    @Test
    fun aLineThatFitsOneCharacterStillTakesThatCharacter() {
        // countLines drops this many characters per line; none would never end its loop.
        assertEquals(1, "Run".lengthToLineBreak(1))
    }
}
