/*
 * Drives chat frames through posted AWT events and checks the message window, the URL list and the
 * user tree. view and shows read the stored lines of a message window by field name and search
 * them for text. pick selects a Choice item and posts the matching action event, key posts a key
 * release to the message window, and setFont picks 18 points in the open font dialog and presses
 * Set. Each test opens one or two frames and speaks through them, waits for the lines to arrive,
 * then checks colours, fonts, scroll position, status text and the documents the browser was asked
 * to show.
 */
package unnamed;

import com.welmerel.tree.Tree;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Scrollbar;
import java.util.Vector;
import org.junit.Test;
import stubs.Browser;

import static org.junit.Assert.*;

/** Jobs 4, 5 and 15: message views, URLs in messages, tree fonts and colours. */
public class ViewsTest extends Tele {
    /**
     * Reads the named Vector held by the frame's message window, such as mainvec or friendvec
     * below; a field of another type makes the cast fail.
     */
    static Vector view(TeleFrame tf, String name) throws Exception {
        return (Vector) field(tf.msgWin, name);
    }

    /**
     * Each element must be a MessageStor, and a substring match on telemsg is enough, so "out
     * loud" matches the whole line "From bob: out loud".
     */
    static boolean shows(Vector view, String text) {
        for (Object m : view)
            if (((MessageStor) m).telemsg.contains(text))
                return true;
        return false;
    }

    static void pick(Choice c, String item) throws Exception {
        // Choice.select fires no event by itself, so the action event is posted to make the frame
        // react as it would to a user's pick.
        c.select(item);
        post(c, new Event(c, Event.ACTION_EVENT, item));
    }

    static void key(TeleFrame tf, int key) throws Exception {
        // A KEY_ACTION_RELEASE carrying the given action key, such as Event.HOME, with time, x, y
        // and modifiers all zero.
        post(tf.msgWin, new Event(tf.msgWin, 0, Event.KEY_ACTION_RELEASE, 0, 0, key, 0));
    }

    /** Picks 18 points in the open FontDialog and presses Set; returns the font chosen. */
    static Font setFont(TeleFrame tf) throws Exception {
        pick((Choice) field(tf.fd, "sizes"), "18");
        Button set = (Button) field(tf.fd, "ok");
        // Read before Set is pressed, so the test can compare the font the dialog held with the
        // font its target ends up with.
        Font chosen = (Font) field(tf.fd, "curFont");
        post(set, new Event(set, Event.ACTION_EVENT, "Set"));
        return chosen;
    }

    @Test
    public void eachViewKeepsItsLinesColoursAndFont() throws Exception {
        TeleFrame alice = open("alice");
        TeleFrame bob = open("bob");
        say(bob, "/alice secret");
        say(bob, "out loud");
        // Bob sends the whisper before the line said aloud, so once that line has arrived the
        // whisper is checked at once.
        waitFor("alice shows both", () -> shows(view(alice, "mainvec"), "From bob: out loud"));
        assertTrue(shows(view(alice, "mainvec"), "From bob (whispered): secret"));
        assertTrue(shows(view(alice, "friendvec"), "From bob (whispered): secret"));
        // friendvec holds whispered lines only, so the line said aloud must be missing from it.
        assertFalse(shows(view(alice, "friendvec"), "out loud"));
        tab(alice.msgWinTab, TeleFrame.FRNDMSGWIN, 3);
        assertEquals(TeleFrame.FRNDMSGWIN, alice.MsgWinToggle);
        pick(alice.mwinCBar.bcChoice, "Yellow");
        assertEquals(Color.yellow, alice.msgWin.getCurrentBGColor());
        menu(alice, "Message Window");
        Font chosen = setFont(alice);
        assertEquals(chosen, alice.msgWin.getFont());
        // The yellow background and 18-point font set on the friend view must not carry over: the
        // main view keeps white and 12 points, and the colour choice shows White again.
        tab(alice.msgWinTab, TeleFrame.MAINMSGWIN, 3);
        assertEquals(Color.white, alice.msgWin.getCurrentBGColor());
        assertEquals(12, alice.msgWin.getFont().getSize());
        assertEquals("White", alice.mwinCBar.bcChoice.getSelectedItem());
    }

    @Test
    public void theWindowScrollsBackAndReturnsToTheNewestLines() throws Exception {
        TeleFrame alice = open("alice");
        for (int i = 0; i < 30; i++)
            say(alice, "line " + i);
        waitFor("all lines", () -> saw(alice, "From alice: line 29"));
        waitFor("painted", () -> view(alice, "mainvec").size() == 30);
        Scrollbar bar = (Scrollbar) field(alice.msgWin, "vscrollb");
        int rows = (int) field(alice.msgWin, "numcoords");     // the value counts the rows shown
        key(alice, Event.HOME);
        assertTrue(alice.suspended);
        // HOME suspends following new lines and scrolls to the top, where the value equals the
        // rows shown.
        assertEquals(rows, bar.getValue());
        key(alice, Event.DOWN);
        // DOWN moves one line: with 20 rows shown the value becomes 21.
        assertEquals(rows + 1, field(alice.msgWin, "m_vscrollVal"));
        key(alice, Event.END);
        assertFalse(alice.suspended);
        key(alice, Event.PGUP);
        assertTrue(alice.suspended);
        // PGUP from the end moves one screen up from 30 but not past the top: with 20 rows, 30 -
        // 20 = 10 is raised to 20.
        assertEquals(Math.max(rows, 30 - rows), bar.getValue());
        // Dragging the bar to 30, the newest line, ends the suspension.
        bar.setValue(30);
        post(bar, new Event(bar, Event.SCROLL_ABSOLUTE, 30));
        assertFalse(alice.suspended);
    }

    @Test
    public void aUrlIsShownListedPointedAtAndOpened() throws Exception {
        TeleFrame alice = open("alice", "defaultURL=http://example.org/");
        Browser browser = opened.lastElement();
        TeleFrame bob = open("bob");
        say(bob, "look at http://example.com/page now");
        // Two items: the defaultURL at index 0 and the URL found in bob's line at index 1.
        waitFor("listed", () -> alice.urlb.countItems() == 2);
        assertEquals("http://example.com/page", alice.urlb.getItem(1));
        Vector urls = (Vector) field(alice.msgWin, "tempURLvec");
        URLinline line = null;
        // Keeps the last non-null entry that holds at least one URL.
        for (Object o : urls)
            if (o != null && ((URLinline) o).getURLcount() > 0)
                line = (URLinline) o;
        // Aims 3 pixels right of where the URL starts and 3 pixels above its row's y coordinate,
        // so the point falls on the link.
        int x = line.getStartX(0) + 3, y = ((int[]) field(alice.msgWin, "ycoords"))[line.getYCoord()] - 3;
        post(alice.msgWin, new Event(alice.msgWin, 0, Event.MOUSE_MOVE, x, y, 0, 0));
        assertEquals("[ Current Channel: Main ]  http://example.com/page", field(alice.statbar, "StatusString"));
        post(alice.msgWin, new Event(alice.msgWin, 0, Event.MOUSE_DOWN, x, y, 0, 0));
        assertEquals("http://example.com/page launch", browser.shown.lastElement());
        // Picking the list's first item opens the defaultURL with target Launch, capitalised
        // unlike the click in the text.
        alice.urlb.select(0);
        post(alice.urlb, new Event(alice.urlb, Event.ACTION_EVENT, alice.urlb.getItem(0)));
        assertEquals("http://example.org/ Launch", browser.shown.lastElement());
    }

    @Test
    public void theTreeFontAndColoursAreSet() throws Exception {
        TeleFrame alice = open("alice");
        Tree tree = alice.usertree;
        menu(alice, "Tree Control");
        Font chosen = setFont(alice);
        assertEquals(chosen, tree.getFont());
        // Pressing Set also hides the font dialog.
        assertFalse(alice.fontshowing);
        pick(alice.treeCBar.bcChoice, "Yellow");
        pick(alice.treeCBar.fcChoice, "Red");
        assertEquals(Color.yellow, tree.getBackground());
        assertEquals(Color.red, tree.getForeground());
    }
}
