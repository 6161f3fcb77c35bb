/*
 * Drives the drawing board through AWT events posted to its toolbar and DrawPanel, then reads the
 * panel's visuals vector to see what was drawn locally or received from another user's board.
 * board opens the board from the main toolbar and waits for it to show. drag posts a down, a drag
 * and an up at the given points. holds looks for a shape class in visuals. Checks across users
 * poll with waitFor, because shapes pass through the server before they appear.
 */
package unnamed;

import com.welmerel.toolb.toolbar;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import org.junit.Test;

import static org.junit.Assert.*;

/** Job 13: the Drawing Board. */
public class BoardTest extends Tele {
    static WhiteBoard board(TeleFrame tf) throws Exception {
        // The main toolbar's icons are 20 pixels square; the drawing toolbar's are 32.
        press(tf.tlb, TeleFrame.DBOARD, 20);
        waitFor("board open", () -> tf.boardframe != null && tf.boardframe.isShowing());
        return tf.boardframe;
    }

    static void drag(DrawPanel dp, int x1, int y1, int x2, int y2) throws Exception {
        post(dp, new Event(dp, 0, Event.MOUSE_DOWN, x1, y1, 0, 0));
        post(dp, new Event(dp, 0, Event.MOUSE_DRAG, x2, y2, 0, 0));
        post(dp, new Event(dp, 0, Event.MOUSE_UP, x2, y2, 0, 0));
    }

    static boolean holds(DrawPanel dp, Class<?> shape) {
        for (Object o : dp.visuals)
            if (shape.isInstance(o))
                return true;
        return false;
    }

    @Test
    public void eachToolButtonSelectsItsTool() throws Exception {
        WhiteBoard wb = board(open("alice"));
        toolbar bar = (toolbar) field(wb, "drawtoolbar");
        // Buttons 2 to 5 give ovals and rectangles, each hollow then filled, so an even index
        // means hollow: button 4 is a hollow rectangle and 5 a filled one.
        int[] modes = {DrawPanel.POINTS, DrawPanel.LINES, DrawPanel.OVALS, DrawPanel.OVALS,
            DrawPanel.RECTS, DrawPanel.RECTS, DrawPanel.ERASE};
        for (int i = 0; i < modes.length; i++) {
            press(bar, i, 32);
            assertEquals("button " + i, modes[i], wb.dp.mode);
            assertEquals(i, bar.lastDown());
            if (i >= 2 && i <= 5)
                assertEquals("button " + i, i % 2 == 0, field(wb.dp, "m_hollow"));
        }
        // After the loop the tool is erase (button 6); button 4 then draws one rectangle so that
        // Clear has something to remove.
        drag(wb.dp, 10, 10, 40, 40);
        press(bar, 4, 32);
        drag(wb.dp, 10, 10, 40, 40);
        press(bar, 7, 32);                                  // Clear
        assertTrue(wb.dp.visuals.isEmpty());
        // Clear empties the board but leaves the last tool button selected.
        assertEquals(4, bar.lastDown());
        press(bar, 8, 32);                                  // Font
        assertEquals(DrawPanel.TEXT, wb.dp.mode);
        assertTrue(((java.awt.Frame) field(wb, "fd")).isShowing());
    }

    @Test
    public void shapesReachTheOthersAndALaterUserGetsTheDrawing() throws Exception {
        TeleFrame alice = open("alice");
        WhiteBoard wa = board(alice);
        toolbar bar = (toolbar) field(wa, "drawtoolbar");
        // The blue checkbox is the first component in the board's third component, and posting
        // TRUE to it picks blue.
        java.awt.Checkbox blue = (java.awt.Checkbox) ((java.awt.Container) wa.getComponent(2)).getComponent(0);
        post(blue, new Event(blue, Event.ACTION_EVENT, Boolean.TRUE));
        press(bar, 5, 32);
        drag(wa.dp, 20, 20, 60, 50);                        // a filled blue rectangle, alone on the board
        TeleFrame bob = open("bob");
        WhiteBoard wb = board(bob);
        // bob opens his board only after the rectangle was drawn, so this checks that a later user
        // receives the existing drawing.
        waitFor("bob gets the rectangle drawn before", () -> holds(wb.dp, Rect.class));
        assertEquals(java.awt.Color.blue, ((Rect) wb.dp.visuals.elementAt(0)).cc);
        press(bar, 2, 32);
        drag(wa.dp, 70, 70, 90, 95);
        waitFor("bob gets the oval", () -> holds(wb.dp, Oval.class));
        press(bar, 8, 32);                                  // Font, then Set: text in that font
        java.awt.Button set = (java.awt.Button) field(field(wa, "fd"), "ok");
        post(set, new Event(set, Event.ACTION_EVENT, "Set"));
        // The first click places the text, the two key releases type it, and the second click ends
        // it; only after that is bob expected to hold the string.
        post(wa.dp, new Event(wa.dp, 0, Event.MOUSE_DOWN, 30, 120, 0, 0));
        for (char c : "hi".toCharArray())
            post(wa.dp, new Event(wa.dp, 0, Event.KEY_RELEASE, 0, 0, c, 0));
        post(wa.dp, new Event(wa.dp, 0, Event.MOUSE_DOWN, 30, 160, 0, 0));
        waitFor("bob gets the text", () -> holds(wb.dp, DispString.class));
        post(wb, new Event(wb, Event.ACTION_EVENT, "Close"));
        // This is checked right away, since post waits until the event has been handled.
        assertFalse(bob.boardshowing);
        assertFalse(wb.isShowing());
        drag(wa.dp, 5, 5, 8, 8);
        // Something that must not arrive cannot be waited for, so a fixed pause comes before
        // checking that bob got no line.
        Thread.sleep(2500);
        assertFalse(holds(wb.dp, Line.class));
    }

    @Test
    public void aShapeArrivingInTextModeBeforeAFontIsSetLeavesTheBoardWorking() throws Exception {
        WhiteBoard wa = board(open("alice")), wb = board(open("bob"));
        toolbar bar = (toolbar) field(wa, "drawtoolbar"), bobs = (toolbar) field(wb, "drawtoolbar");
        press(bar, 1, 32);
        drag(wa.dp, 10, 10, 40, 40);                        // a line, then Font with no Set
        waitFor("bob gets the line", () -> holds(wb.dp, Line.class));
        // Font is pressed but Set is not, so alice's panel is in text mode with no font chosen
        // when bob's shapes arrive.
        press(bar, 8, 32);
        press(bobs, 3, 32);
        drag(wb.dp, 50, 50, 80, 80);                        // bob's filled oval
        waitFor("alice gets the oval", () -> holds(wa.dp, Oval.class));
        press(bobs, 5, 32);
        drag(wb.dp, 90, 90, 120, 120);
        // The second shape still arriving shows that the first one did not stop alice's board.
        waitFor("alice still gets bob's shapes", () -> holds(wa.dp, Rect.class));
    }

    @Test
    public void aScrolledBoardDrawsAndShowsAtItsOffset() throws Exception {
        WhiteBoard wa = board(open("alice"));
        DrawPanel dp = wa.dp;
        EventQueue.invokeAndWait(() -> dp.vscrollb.setValue(3));
        // The posted scroll event makes the panel take up the new position, and the test expects a
        // vertical offset of 48.
        post(dp.vscrollb, new Event(dp.vscrollb, Event.SCROLL_LINE_DOWN, null));
        assertEquals(48, dp.virtualy());
        press((toolbar) field(wa, "drawtoolbar"), 5, 32);
        drag(dp, 20, 20, 60, 60);
        // Shapes are stored in board coordinates: screen y 20 plus offset 48 gives 68.
        assertEquals(68, ((Rect) dp.visuals.elementAt(0)).yy);
        BufferedImage shown = new BufferedImage(dp.size().width, dp.size().height, BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> dp.paint(shown.getGraphics()));
        // Painting subtracts the offset again, so screen point (40,40) lies inside the filled
        // rectangle and shows its colour, RGB 0.
        assertEquals(0, shown.getRGB(40, 40) & 0xffffff);
    }

    @Test
    public void withoutTheServersConsentTheBoardCloses() throws Exception {
        TeleFrame carol = open("carol");
        press(carol.tlb, TeleFrame.DBOARD, 20);
        // carol's options do not allow the board, so it closes at once: it is not marked showing,
        // its frame is hidden and no board thread is started.
        assertFalse(carol.boardshowing);
        assertFalse(carol.boardframe.isShowing());
        assertNull(carol.boardframe.dbThread);
        assertTrue(saw(carol, "<< You may not use the drawing board. >>"));
    }
}
