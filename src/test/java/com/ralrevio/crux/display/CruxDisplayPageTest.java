package com.ralrevio.crux.display;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A display page prints itself for the log with the number of definitions it holds. */
public class CruxDisplayPageTest {

    @Test
    public void aNewPagePrintsNoDefinitions() {
        assertEquals("CruxDisplayPage [null 0 enabled=false defns=0]", new CruxDisplayPage().toString());
    }
}
