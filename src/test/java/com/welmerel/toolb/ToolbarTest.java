/*
 * Drives a toolbar of four 20-pixel buttons with gap 5 through paired press and release calls,
 * recording the client's callbacks. It checks static up/down mode, refused presses, and hidden and
 * disabled buttons.
 */
package com.welmerel.toolb;

import java.awt.Component;
import java.awt.Event;
import java.util.Vector;
import org.junit.Test;

import static org.junit.Assert.*;

public class ToolbarTest {
    Vector<String> calls = new Vector<>();
    boolean accept = true;
    toolbar bar = new toolbar(null, null, new toolbarClient() {
        public boolean toolbarDownCallBack(Component c, int i) { calls.add("down " + i); return accept; }
        public void toolbarUpCallBack(Component c, int i) { calls.add("up " + i); }
        public void toolbarOverCallBack(Component c, int i) { }
        public void toolbarLostFocusCallBack(Component c) { }
    }, 20, 20, 5, 4);

    void click(int i) {
        // A slot is 20 + 4 + 5 = 29 wide after a leading 5-pixel gap, so adding 10 lands inside
        // button i. y 15 falls between 5 and 29.
        int x = 5 + i * 29 + 10;
        bar.mouseDown(new Event(bar, Event.MOUSE_DOWN, null), x, 15);
        bar.mouseUp(new Event(bar, Event.MOUSE_UP, null), x, 15);
    }

    @Test
    public void staticModeKeepsOneButtonDown() {
        bar.setStaticUpDownMode(true);
        bar.setUDState(false, 0);
        click(2);
        assertEquals(2, bar.lastDown());
        assertTrue(bar.down[2]);
        assertFalse(bar.down[0]);
        assertEquals(java.util.Arrays.asList("down 2", "up 2"), calls);
    }

    @Test
    public void aPressOutsideStaticModeComesBackUp() {
        click(1);
        assertFalse(bar.down[1]);
        assertEquals(java.util.Arrays.asList("down 1", "up 1"), calls);
    }

    @Test
    public void aRefusedPressStaysUpAndIsNotReleased() {
        bar.setStaticUpDownMode(true);
        // Button 0 is down before the refused press and stays lastDown, because mouseDown returns
        // before changing any state.
        bar.setUDState(false, 0);
        accept = false;
        click(3);
        assertEquals(0, bar.lastDown());
        assertFalse(bar.down[3]);
        assertEquals(java.util.Arrays.asList("down 3"), calls);
    }

    @Test
    public void hiddenButtonsTakeNoPressAndDisabledOnesLeaveItToTheClient() {
        bar.setHiddenImage(1, true);
        click(1);
        // A hidden button's slot gives -1 from buttonAt, so no callback is made.
        assertTrue(calls.isEmpty());
        bar.setDisableImage(2);
        assertTrue(bar.isDisabled(2));
        // Disabled only changes the drawing; the press still reaches the client.
        click(2);
        assertEquals(java.util.Arrays.asList("down 2", "up 2"), calls);
        bar.setEnableImage(2);
        assertFalse(bar.isDisabled(2));
    }
}
