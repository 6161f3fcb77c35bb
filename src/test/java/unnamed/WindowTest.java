/*
 * Checks the life of the chat window: docking into and out of the applet, the ticker and banner
 * fed by the server, the help page, the server's replies to a second logon and to a lost session,
 * and closing by menu or close box. assertDocked and assertStopped gather the checks that several
 * tests share. The tests read the server's state through its sessions map and the pages shown
 * through the browsers kept in opened.
 */
package unnamed;

import java.awt.Event;
import org.junit.Test;
import stubs.Browser;

import static org.junit.Assert.*;

/** Jobs 14, 16, 17, 18 and 19: dock, ticker and banner, help, server status replies, close. */
public class WindowTest extends Tele {
    @Test
    public void dockAndUndockMoveTheChat() throws Exception {
        TeleFrame alice = open("alice");
        WGTele applet = alice.wgt;
        say(alice, "docking now");                          // Enter gives the input field the focus
        waitFor("alice said it", () -> saw(alice, "docking now"));
        menu(alice, "Dock");
        assertDocked(alice);
        // The dock button toggles: pressed once it moves the frame into the applet's own window,
        // which then carries the frame's menu bar; pressed again it docks back.
        press(alice.tlb, TeleFrame.DOCK, 20);
        assertFalse(alice.isdocked);
        assertTrue(applet.window.isShowing());
        assertSame(applet.window, alice.getParent());
        assertSame(alice.m_MenuBar, applet.window.getMenuBar());
        press(alice.tlb, TeleFrame.DOCK, 20);
        assertDocked(alice);
    }

    /**
     * Docked means the frame sits inside the applet at 0,0, the applet has no window of its own,
     * and the dock bar shows.
     */
    static void assertDocked(TeleFrame tf) {
        assertTrue(tf.isdocked);
        assertNull(tf.wgt.window);
        assertSame(tf.wgt, tf.getParent());
        assertEquals(new java.awt.Point(0, 0), tf.location());
        assertTrue(tf.dbar.isShowing());
    }

    @Test
    public void theTickerScrollsTheServersTextAndTheBannerShowsItsImagesInTurn() throws Exception {
        TeleFrame alice = open("alice");
        waitFor("ticker text", () -> "Welcome to the tele server stand-in".equals(alice.st.TickString));
        assertEquals(5, alice.st.tickspeed);
        int at = alice.st.TickPos;
        // Waits on the position moving away from its first value, which shows the ticker thread is
        // running.
        waitFor("ticker moves", () -> alice.st.TickPos != at);
        waitFor("first banner", () -> "images/banner1.gif".equals(field(alice.tb, "thisimage")));
        assertNotNull(alice.tb.CurrentImage);
        // Waiting for banner2 after banner1 shows that the banner images rotate.
        waitFor("second banner", () -> "images/banner2.gif".equals(field(alice.tb, "thisimage")));
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        TeleFrame alice = open("alice");
        menu(alice, "Help");
        assertEquals("http://127.0.0.1:" + port + "/help/tele.htm _blank", opened.lastElement().shown.lastElement());
    }

    static void assertStopped(TeleFrame tf) {
        // Each worker the frame started is dropped once the frame stops.
        assertNull(tf.th);
        assertNull(tf.tup);
        assertNull(tf.tb);
        assertNull(tf.st);
    }

    @Test
    public void aSecondLogonSendsTheFirstToTelealonAndALostSessionToTeleauth() throws Exception {
        TeleFrame first = open("alice");
        Browser firstBrowser = opened.lastElement();
        TeleFrame second = open("alice");
        Browser secondBrowser = opened.lastElement();
        // Logging on again as the same user replaces the first session; the server answers that
        // session's next request with 905, and the first frame then sends its browser to
        // telealon.htm.
        waitFor("first sent away", () -> firstBrowser.shown.contains("http://127.0.0.1:" + port + "/tele/telealon.htm _self"));
        waitFor("first stopped", () -> first.th == null);
        assertStopped(first);
        assertFalse(first.wgt.window.isShowing());
        ((java.util.Map) field(server, "sessions")).clear();                              // the server forgets every session
        // With no session left, the server answers 904 and the second frame goes to teleauth.htm.
        waitFor("second sent away", () -> secondBrowser.shown.contains("http://127.0.0.1:" + port + "/tele/teleauth.htm _self"));
        waitFor("second stopped", () -> second.th == null);
        assertStopped(second);
    }

    @Test
    public void closeLogsOffAndStopsEveryThread() throws Exception {
        TeleFrame alice = open("alice");
        // The threads are saved before Close because Close sets the fields that held them to null.
        Thread[] threads = {alice.th.t_thread, alice.tup.tup_thread, alice.tb.ban_thread, alice.st.st_thread};
        menu(alice, "Close");
        assertStopped(alice);
        for (Thread t : threads) {
            // Joins each for up to five seconds so that a thread still ending is not counted as
            // alive.
            t.join(5000);
            assertFalse(t.isAlive());
        }
        assertFalse(alice.wgt.window.isShowing());
        // Logging off removes the session from the server.
        assertTrue(((java.util.Map) field(server, "sessions")).isEmpty());
    }

    @Test
    public void theCloseBoxClosesToo() throws Exception {
        TeleFrame alice = open("alice");
        // WINDOW_DESTROY is the event the close box sends.
        post(alice.wgt.window, new Event(alice.wgt.window, Event.WINDOW_DESTROY, null));
        assertStopped(alice);
        assertFalse(alice.wgt.window.isShowing());
    }
}
