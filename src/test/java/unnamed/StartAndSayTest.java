/*
 * Tests starting the applet undocked and docked, a refused logon, saying a line, and the input
 * field's history and length limit. Each user is opened through Tele.open, which waits until the
 * frame is laid out, so layout checks can follow at once.
 */
package unnamed;

import java.awt.Event;
import org.junit.Test;
import stubs.Browser;

import static org.junit.Assert.*;

/** Jobs 1 and 2: start and log on, say. */
public class StartAndSayTest extends Tele {
    @Test
    public void undockedStartOpensTheChatWindowWithEveryPartLaidOut() throws Exception {
        TeleFrame tf = open("alice");
        TeleWorkFrame w = tf.wgt.window;
        // An undocked start opens its own window, 640 pixels wide and with four menus.
        assertEquals("Worldgroup Web Chat", w.getTitle());
        assertEquals(640, w.size().width);
        assertEquals(4, w.getMenuBar().countMenus());
        assertFalse(tf.isdocked);
        java.awt.Component[] parts = {tf.tlb, tf.st, tf.msgWinTab, tf.tCtlTab, tf.msgWin, tf.usertree,
            tf.mwinCBar, tf.treeCBar, tf.inputfld, tf.msgtitle, tf.tb, tf.urlb, tf.statbar};
        // Every part must be showing with a non-zero size; any part left out of the layout fails
        // here.
        for (java.awt.Component c : parts)
            assertTrue(c + " laid out", c.isShowing() && c.size().width > 0 && c.size().height > 0);
        // The user list is filled through the server, so it is waited for.
        waitFor("alice in All Users", () -> child(tf.usertree, "All Users", "alice") != null);
        assertEquals("[ Current Channel: Main ]  ", field(tf.statbar, "StatusString"));
        assertEquals("Welcome to Main, the public channel", field(tf.statbar, "ChannelTopic"));
    }

    @Test
    public void dockedStartFillsTheApplet() throws Exception {
        // The initState parameter makes the frame fill the applet instead of opening a window.
        TeleFrame tf = open("alice", "initState=DOCKED");
        assertTrue(tf.isdocked);
        assertNull(tf.wgt.window);
        assertSame(tf.wgt, tf.getParent());
        assertTrue(tf.dbar.isShowing());
    }

    @Test
    public void aRefusedLogonStopsTheApplet() throws Exception {
        // "nobody" is refused at logon, so the applet stops: no secure close is pending, there is
        // no thread, and its window is not showing.
        Browser b = browser("nobody");
        TeleFrame tf = b.applet.tf;
        assertFalse(tf.DoSecureClose);
        assertNull(tf.th);
        assertFalse(b.applet.window.isShowing());
    }

    @Test
    public void aLineSaidReachesEveryoneInTheChannel() throws Exception {
        TeleFrame alice = open("alice");
        TeleFrame bob = open("bob");
        say(alice, "hello there");
        waitFor("bob hears alice", () -> saw(bob, "From alice: hello there"));
        waitFor("alice hears herself", () -> saw(alice, "From alice: hello there"));
        // Enter clears the input field.
        assertEquals("", alice.inputfld.getText());
    }

    @Test
    public void inputIsRecalledClearedAndCut() throws Exception {
        TeleFrame carol = open("carol");
        say(carol, "first");
        say(carol, "second");
        // Up recalls the latest line first, then the one before it.
        post(carol.inputfld, new Event(carol.inputfld, 0, Event.KEY_ACTION_RELEASE, 0, 0, Event.UP, 0));
        assertEquals("second", carol.inputfld.getText());
        post(carol.inputfld, new Event(carol.inputfld, 0, Event.KEY_ACTION_RELEASE, 0, 0, Event.UP, 0));
        assertEquals("first", carol.inputfld.getText());
        // Escape empties the field.
        post(carol.inputfld, new Event(carol.inputfld, 0, Event.KEY_RELEASE, 0, 0, Event.ESCAPE, 0));
        assertEquals("", carol.inputfld.getText());
        // carol may type 40 characters
        carol.inputfld.setText("12345678901234567890123456789012345678901");
        // carol's limit is 40, and the 41-character text is cut to it on the next key release.
        post(carol.inputfld, new Event(carol.inputfld, 0, Event.KEY_RELEASE, 0, 0, '1', 0));
        assertEquals(40, carol.inputfld.getText().length());
    }
}
