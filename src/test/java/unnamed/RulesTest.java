/*
 * Tests the rules several jobs rest on, directly on their classes, with a running TeleFrame where
 * a window or server is needed. URLinline finds links in one displayed line and marks those split
 * across lines. Message wrapping is checked against the width left of the message scrollbar. Board
 * lines posted to the server are checked field by field before they reach another board.
 * UserOptions reads rights from flags given in the server's order, and FriendTracker keeps pals by
 * name.
 */
package unnamed;

import com.welmerel.webComm.webComm;
import java.awt.Color;
import java.net.URLEncoder;
import java.util.Vector;
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules the jobs rest on: URL detection, line wrapping, board commands, rights, pals. */
public class RulesTest extends Tele {
    @Test
    public void urlsAreFoundInAnyCaseAndEndAtTheFirstCharacterNoUrlHas() throws Exception {
        MessageWindow mw = open("carol").msgWin;
        // The comma after "x.y" ends the second URL, and an upper-case scheme still matches.
        URLinline l = new URLinline(0, "see HTTP://a.b/c?d=1 and ftp://x.y, ok", "", false, mw);
        assertEquals(2, l.getURLcount());
        assertEquals("HTTP://a.b/c?d=1", l.getURL(0));
        assertEquals("ftp://x.y", l.getURL(1));
        // A URL's start x is the pixel width of the text before it.
        assertEquals(mw.utils.getStrWidth("see "), l.getStartX(0));
        // The second string is the whole message; this line ends in the middle of a URL, so that
        // URL both begins here and continues on.
        URLinline first = new URLinline(1, "go to http://long.exa", "go to http://long.example.com/x", false, mw);
        assertTrue(first.continues() && first.begins());
        // The true flag marks a continuation line, whose leading text is the remainder of the
        // split URL, which ends on this line.
        URLinline rest = new URLinline(0, "mple.com/x", "go to http://long.example.com/x", true, mw);
        assertEquals("mple.com/x", rest.getURL(0));
        assertTrue(rest.ends() && !rest.continues());
        assertEquals(0, new URLinline(0, "no links here", "", false, mw).getURLcount());
    }

    @Test
    public void longLinesWrapAtSpacesToTheWindowsWidth() throws Exception {
        TeleFrame alice = open("alice");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++)                            // 200 characters, under alice's 254
            text.append("word").append(i).append(' ');
        String said = "From alice: " + text.toString().trim();
        say(alice, text.toString());
        waitFor("wrapped", () -> ((Vector) field(alice.msgWin, "mainvec")).size() > 1);
        Vector lines = (Vector) field(alice.msgWin, "mainvec");
        int left = ((java.awt.Scrollbar) field(alice.msgWin, "vscrollb")).location().x;
        StringBuilder joined = new StringBuilder();
        for (int i = lines.size() - 1; i >= 0; i--) {          // index 0 is the newest, bottom line
            MessageStor m = (MessageStor) lines.elementAt(i);
            // Each piece must fit left of the scrollbar, not merely inside the panel.
            assertTrue(alice.msgWin.utils.getStrWidth(m.telemsg) <= left);
            // Every piece keeps the full message it came from.
            assertEquals(said, m.getFull());
            joined.append(joined.length() > 0 ? " " : "").append(m.telemsg);
        }
        assertEquals(said, joined.toString());
        String under = "a";                                     // ends under the scrollbar, not past the panel
        // Adds words until the text is just past the scrollbar's left edge but, as checked next,
        // still narrower than the panel; a wrap at the panel width would give one line, and a wrap
        // at the scrollbar gives two.
        while (alice.msgWin.utils.getStrWidth("From alice: " + under) <= left)
            under += " a";
        assertTrue(alice.msgWin.utils.getStrWidth("From alice: " + under) < alice.msgWin.size().width);
        int before = lines.size();
        say(alice, under);
        waitFor("wrapped left of the scrollbar", () -> lines.size() == before + 2);
    }

    @Test
    public void boardCommandsAreCheckedFieldByField() throws Exception {
        TeleFrame alice = open("alice");
        TeleFrame bob = open("bob");
        DrawPanel dp = BoardTest.board(alice).dp;
        BoardTest.board(bob);
        // bob's own frame serves as the callback, and his URL prefix and secure suffix send the
        // lines as his board would.
        webComm comm = new webComm(bob);
        comm.postRequest(bob.urlPrefix + "sendboard?", bob.secureSfx + "&data=" + URLEncoder.encode(
            "rect\t255\t0\t1\t2\t3\n"                                        // too few fields
            + "line\t\t1\t5\t6\t7\t8\n"                                      // no colour
            + "line\t16711680\t1\t5\t6\t7\t8\n"
            + "text\t65280\t1\t10\t20\t0\t0\thello board\tDialog\t14\t1\n"
            + "point\t255\t1\t30\t40\t30\t40\n"                                // as forwardPoint sends it
            + "oval\t0\t0\t1\t2\t3\t4\textra\n"));                           // too many
        // Only three of the six lines are valid, so three shapes arrive, in this order: the red
        // line, the text and the point.
        waitFor("alice gets the shapes", () -> dp.visuals.size() == 3);
        // A point arrives as a Line whose x2 is -1.
        assertEquals(-1, ((Line) dp.visuals.elementAt(2)).x2);
        Line line = (Line) dp.visuals.elementAt(0);
        // The colour field is a decimal integer; the test expects this one to give red and the
        // text's to give green.
        assertEquals(Color.red, line.cc);
        assertEquals(8, line.y2);
        DispString s = (DispString) dp.visuals.elementAt(1);
        assertEquals("hello board", s.text);
        assertEquals(Color.green, s.cc);
        assertEquals(14, s.font.getSize());
        // The last text field, 1, is the font style, Font.BOLD.
        assertEquals(java.awt.Font.BOLD, s.font.getStyle());
    }

    @Test
    public void rightsComeFromTheirOptionsInTheServersOrder() {
        // The eight flags follow the user name, and the last value is the input length limit; "x"
        // is not a number and gives 254.
        UserOptions o = new UserOptions(null, "u", "Y", "Y", "N", "Y", "N", "Y", "Y", "Y", "x");
        assertTrue(o.hasAxs(TeleFrame.FORGET));      // CHANOP
        assertTrue(o.hasAxs(TeleFrame.INVITE));      // FORGET
        assertFalse(o.hasAxs(TeleFrame.SQUELCH));    // CONFER
        assertTrue(o.hasAxs(TeleFrame.FRIEND));      // MSGOP
        assertFalse(o.hasAxs(TeleFrame.IGNORE));     // PUBLIC
        assertTrue(o.hasAxs(TeleFrame.CHAT));        // PRIVINFO
        assertFalse(o.hasAxs(TeleFrame.WHISPER));
        assertEquals(254, o.getMaxInpLen());
        assertEquals(40, new UserOptions(null, "u", "y", "", "", "", "", "", "", "", "40").getMaxInpLen());
        // Only an upper-case "Y" grants a right: the lower-case "y" in the first flag leaves
        // FORGET off.
        assertFalse(new UserOptions(null, "u", "y", "", "", "", "", "", "", "", "40").hasAxs(TeleFrame.FORGET));
    }

    @Test
    public void palsAreKeptOncePerNameWithTheirLatestStart() {
        FriendTracker f = new FriendTracker();
        f.UpdateFriend("bob", 3);
        // A second update for the same name replaces its start id instead of adding an entry.
        f.UpdateFriend("bob", 7);
        f.UpdateFriend("carol", 1);
        assertEquals(7, f.GetFriendStartID("bob"));
        f.RemoveFriend("bob");
        assertFalse(f.isFriend("bob"));
        assertTrue(f.isFriend("carol"));
        // Names must match in case.
        assertFalse(f.isFriend("Carol"));
        // An unknown or removed name gives -1.
        assertEquals(-1, f.GetFriendStartID("bob"));
    }
}
