/*
 * Checks that TabControl maps a click's x to the tab under it, for tabs of mixed widths laid side
 * by side, and that deleting a tab moves the rest left.
 */
package com.welmerel.tab;

import java.awt.Event;
import org.junit.Test;

import static org.junit.Assert.*;

public class TabControlTest {
    int clicked = -1;
    TabControl tabs = new TabControl(null, (c, i) -> clicked = i, 3);

    int click(int x) {
        clicked = -1;
        tabs.postEvent(new Event(tabs, 0, Event.MOUSE_DOWN, x, 5, 0, 0));
        return clicked;
    }

    @Test
    public void tabsOfDifferentWidthsLieEdgeToEdgeAndCloseUpWhenOneGoes() {
        tabs.addTab("Main", 50);
        tabs.addTab("Pals", 100);
        tabs.addTab("Chat", 30);
        // Widths 50, 100 and 30 span 0-50, 50-150 and 150-180. Once the first goes, the others
        // span 0-100 and 100-130, so x 140 hits no tab.
        assertEquals(0, click(25));
        assertEquals(1, click(60));
        assertEquals(2, click(170));
        tabs.delTab(0);
        assertEquals(0, click(60));
        assertEquals(1, click(110));
        assertEquals(-1, click(140));
    }
}
